/*
 * Callback reporting either a result string with data or a failure.
 */
package com.application.livewallpaper;

public interface ResultCallback {
    void onResult(String result, String data);
    void onFailure();
}
