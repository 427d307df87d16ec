/*
 * Int constants naming animation resources with the mintegral_ prefix; the private constructor
 * prevents instances.
 */
package com.application.livewallpaper;

public final class R$anim {
    public static final int mintegral_anim_scale = 2130772001;
    public static final int mintegral_reward_activity_open = 2130772002;
    public static final int mintegral_reward_activity_stay = 2130772003;

    private R$anim() {
    }
}
