/*
 * Declares no constants; the private constructor prevents any instance.
 */
package com.application.livewallpaper;

public final class R$interpolator {
    private R$interpolator() {
    }
}
