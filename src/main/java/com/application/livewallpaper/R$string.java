/*
 * Int constants naming string resources for mintegral_ reward screens: app title and description,
 * CTA button text, end card texts and install text.
 */
package com.application.livewallpaper;

public final class R$string {
    public static final int mintegral_reward_appdesc = 2131755214;
    public static final int mintegral_reward_apptitle = 2131755215;
    public static final int mintegral_reward_clickable_cta_btntext = 2131755216;
    public static final int mintegral_reward_endcard_ad = 2131755217;
    public static final int mintegral_reward_endcard_vast_notice = 2131755218;
    public static final int mintegral_reward_install = 2131755219;

    private R$string() {
    }
}
