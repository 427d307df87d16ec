/*
 * Single no-argument callback; MultiPhotoFragment runs it after background image saving ends.
 */
package com.application.livewallpaper;

public interface CompletionCallback {
    void complete();
}
