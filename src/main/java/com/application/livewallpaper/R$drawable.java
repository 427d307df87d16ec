/*
 * Int constants naming drawable resources with the mintegral_ prefix. They cover close buttons,
 * the cm_ controls, interstitial and reward screens, and the video alert view. The private
 * constructor prevents instances.
 */
package com.application.livewallpaper;

public final class R$drawable {
    /**
     * Close images for the banner and for the generic close button, with its own background
     * resource.
     */
    public static final int mintegral_banner_close = 2131231068;
    public static final int mintegral_close = 2131231069;
    public static final int mintegral_close_background = 2131231070;
    /**
     * The backward, exits, forward and refresh controls each come as a base name with nor and
     * selected variants. Backward and forward also have a disabled variant.
     */
    public static final int mintegral_cm_backward = 2131231071;
    public static final int mintegral_cm_backward_disabled = 2131231072;
    public static final int mintegral_cm_backward_nor = 2131231073;
    public static final int mintegral_cm_backward_selected = 2131231074;
    public static final int mintegral_cm_end_animation = 2131231075;
    public static final int mintegral_cm_exits = 2131231076;
    public static final int mintegral_cm_exits_nor = 2131231077;
    public static final int mintegral_cm_exits_selected = 2131231078;
    public static final int mintegral_cm_forward = 2131231079;
    public static final int mintegral_cm_forward_disabled = 2131231080;
    public static final int mintegral_cm_forward_nor = 2131231081;
    public static final int mintegral_cm_forward_selected = 2131231082;
    public static final int mintegral_cm_head = 2131231083;
    public static final int mintegral_cm_highlight = 2131231084;
    public static final int mintegral_cm_progress = 2131231085;
    public static final int mintegral_cm_refresh = 2131231086;
    public static final int mintegral_cm_refresh_nor = 2131231087;
    public static final int mintegral_cm_refresh_selected = 2131231088;
    public static final int mintegral_cm_tail = 2131231089;
    /**
     * Interstitial close and over images, then the loading background.
     */
    public static final int mintegral_interstitial_close = 2131231090;
    public static final int mintegral_interstitial_over = 2131231091;
    public static final int mintegral_loading_bg = 2131231092;
    /**
     * Reward screen images: close and sound on and off icons, end card shapes and logo, the
     * progress shape, and the close and OK icons for the vast end card.
     */
    public static final int mintegral_reward_activity_ad_end_land_des_rl_hot = 2131231093;
    public static final int mintegral_reward_close = 2131231094;
    public static final int mintegral_reward_end_close_shape_oval = 2131231095;
    public static final int mintegral_reward_end_land_shape = 2131231096;
    public static final int mintegral_reward_end_pager_logo = 2131231097;
    public static final int mintegral_reward_end_shape_oval = 2131231098;
    public static final int mintegral_reward_shape_end_pager = 2131231099;
    public static final int mintegral_reward_shape_progress = 2131231100;
    public static final int mintegral_reward_sound_close = 2131231101;
    public static final int mintegral_reward_sound_open = 2131231102;
    public static final int mintegral_reward_vast_end_close = 2131231103;
    public static final int mintegral_reward_vast_end_ok = 2131231104;
    /**
     * Alert view backgrounds follow a base, nor and pressed pattern for both cancel and confirm.
     * They are followed by the full, full_while and half star images.
     */
    public static final int mintegral_video_common_alertview_bg = 2131231105;
    public static final int mintegral_video_common_alertview_cancel_bg = 2131231106;
    public static final int mintegral_video_common_alertview_cancel_bg_nor = 2131231107;
    public static final int mintegral_video_common_alertview_cancel_bg_pressed = 2131231108;
    public static final int mintegral_video_common_alertview_confirm_bg = 2131231109;
    public static final int mintegral_video_common_alertview_confirm_bg_nor = 2131231110;
    public static final int mintegral_video_common_alertview_confirm_bg_pressed = 2131231111;
    public static final int mintegral_video_common_full_star = 2131231112;
    public static final int mintegral_video_common_full_while_star = 2131231113;
    public static final int mintegral_video_common_half_star = 2131231114;

    private R$drawable() {
    }
}
