/*
 * Int constants naming the two mintegral_ themes, reward and transparent.
 */
package com.application.livewallpaper;

public final class R$style {
    public static final int mintegral_reward_theme = 2131821139;
    public static final int mintegral_transparent_theme = 2131821140;

    private R$style() {
    }
}
