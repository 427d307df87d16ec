/*
 * Int constants naming layout resources with the mintegral_ prefix; the private constructor
 * prevents instances.
 */
package com.application.livewallpaper;

public final class R$layout {
    /**
     * Layouts for the button container, close image view, interstitial activity, authority layout,
     * loading dialog and view, and the more offer activity.
     */
    public static final int mintegral_bt_container = 2131558526;
    public static final int mintegral_close_imageview_layout = 2131558527;
    public static final int mintegral_interstitial_activity = 2131558528;
    public static final int mintegral_jscommon_authoritylayout = 2131558529;
    public static final int mintegral_loading_dialog = 2131558530;
    public static final int mintegral_loading_view = 2131558531;
    public static final int mintegral_more_offer_activity = 2131558532;
    /**
     * Player view, reward video templates in normal and transparent forms, the clickable CTA, end
     * cards in h5, native hor, native land and vast forms, the video view item, and the video
     * alert view.
     */
    public static final int mintegral_playercommon_player_view = 2131558533;
    public static final int mintegral_reward_activity_video_templete = 2131558534;
    public static final int mintegral_reward_activity_video_templete_transparent = 2131558535;
    public static final int mintegral_reward_clickable_cta = 2131558536;
    public static final int mintegral_reward_endcard_h5 = 2131558537;
    public static final int mintegral_reward_endcard_native_hor = 2131558538;
    public static final int mintegral_reward_endcard_native_land = 2131558539;
    public static final int mintegral_reward_endcard_vast = 2131558540;
    public static final int mintegral_reward_videoview_item = 2131558541;
    public static final int mintegral_video_common_alertview = 2131558542;

    private R$layout() {
    }
}
