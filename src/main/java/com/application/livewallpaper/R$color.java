/*
 * Int constants naming color resources with the mintegral_ prefix, grouped by the screen element
 * their names mention; the private constructor prevents instances.
 */
package com.application.livewallpaper;

public final class R$color {
    /**
     * Each name has its own value, and the values rise by one in the listed order, from 2131099809
     * here to 2131099831 for the last alert view color.
     */
    public static final int mintegral_interstitial_black = 2131099809;
    public static final int mintegral_interstitial_white = 2131099810;
    /**
     * Colors for reward screens, including end cards in several layouts, the mini card and the CTA
     * background.
     */
    public static final int mintegral_reward_black = 2131099811;
    public static final int mintegral_reward_cta_bg = 2131099812;
    public static final int mintegral_reward_desc_textcolor = 2131099813;
    public static final int mintegral_reward_endcard_hor_bg = 2131099814;
    public static final int mintegral_reward_endcard_land_bg = 2131099815;
    public static final int mintegral_reward_endcard_line_bg = 2131099816;
    public static final int mintegral_reward_endcard_vast_bg = 2131099817;
    public static final int mintegral_reward_kiloo_background = 2131099818;
    public static final int mintegral_reward_minicard_bg = 2131099819;
    public static final int mintegral_reward_six_black_transparent = 2131099820;
    public static final int mintegral_reward_title_textcolor = 2131099821;
    public static final int mintegral_reward_white = 2131099822;
    /**
     * Colors for the shared video alert view: its background, title and content text, and each
     * button's default and pressed background and text color.
     */
    public static final int mintegral_video_common_alertview_bg = 2131099823;
    public static final int mintegral_video_common_alertview_cancel_button_bg_default = 2131099824;
    public static final int mintegral_video_common_alertview_cancel_button_bg_pressed = 2131099825;
    public static final int mintegral_video_common_alertview_cancel_button_textcolor = 2131099826;
    public static final int mintegral_video_common_alertview_confirm_button_bg_default = 2131099827;
    public static final int mintegral_video_common_alertview_confirm_button_bg_pressed = 2131099828;
    public static final int mintegral_video_common_alertview_confirm_button_textcolor = 2131099829;
    public static final int mintegral_video_common_alertview_content_textcolor = 2131099830;
    public static final int mintegral_video_common_alertview_title_textcolor = 2131099831;

    private R$color() {
    }
}
