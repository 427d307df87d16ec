/*
 * Int constants naming view ids with the mintegral_ prefix. Layouts assign these ids to views, and
 * code finds the views by them. The private constructor prevents instances.
 */
package com.application.livewallpaper;

public final class R$id {
    /**
     * Ids for the button containers and several close controls.
     */
    public static final int mintegral_bt_container = 2131362207;
    public static final int mintegral_bt_container_root = 2131362208;
    public static final int mintegral_close = 2131362209;
    public static final int mintegral_close_imageview = 2131362210;
    public static final int mintegral_interstitial_iv_close = 2131362211;
    public static final int mintegral_interstitial_pb = 2131362212;
    public static final int mintegral_interstitial_wv = 2131362213;
    /**
     * The iv_ ids from adbanner to vastok cover the app icon and its background, the hot tag, a
     * close control, and the vast close and OK controls.
     */
    public static final int mintegral_iv_adbanner = 2131362214;
    public static final int mintegral_iv_appicon = 2131362215;
    public static final int mintegral_iv_close = 2131362216;
    public static final int mintegral_iv_hottag = 2131362217;
    public static final int mintegral_iv_icon = 2131362218;
    public static final int mintegral_iv_iconbg = 2131362219;
    public static final int mintegral_iv_vastclose = 2131362220;
    public static final int mintegral_iv_vastok = 2131362221;
    /**
     * The jscommon_ ids name a check box, an OK button and a web content view.
     */
    public static final int mintegral_jscommon_checkBox = 2131362222;
    public static final int mintegral_jscommon_okbutton = 2131362223;
    public static final int mintegral_jscommon_webcontent = 2131362224;
    public static final int mintegral_left = 2131362225;
    public static final int mintegral_ll_bottomlayout = 2131362226;
    public static final int mintegral_middle = 2131362227;
    /**
     * The playercommon_ ids share their prefix with the player view layout among the layout
     * constants.
     */
    public static final int mintegral_playercommon_ll_loading = 2131362228;
    public static final int mintegral_playercommon_ll_sur_container = 2131362229;
    public static final int mintegral_playercommon_rl_root = 2131362230;
    public static final int mintegral_right = 2131362231;
    /**
     * The rl_ ids mark the body, bottom and top containers, the content area, and a close control
     * shown while playing.
     */
    public static final int mintegral_rl_bodycontainer = 2131362232;
    public static final int mintegral_rl_bottomcontainer = 2131362233;
    public static final int mintegral_rl_content = 2131362234;
    public static final int mintegral_rl_playing_close = 2131362235;
    public static final int mintegral_rl_topcontainer = 2131362236;
    public static final int mintegral_sound_switch = 2131362237;
    public static final int mintegral_sv_starlevel = 2131362238;
    public static final int mintegral_temp_container = 2131362239;
    /**
     * The tv_ ids cover the ad tag, the app description and title, the CTA, a description,
     * install, sound, and the vast tag and title.
     */
    public static final int mintegral_tv_adtag = 2131362240;
    public static final int mintegral_tv_appdesc = 2131362241;
    public static final int mintegral_tv_apptitle = 2131362242;
    public static final int mintegral_tv_cta = 2131362243;
    public static final int mintegral_tv_desc = 2131362244;
    public static final int mintegral_tv_install = 2131362245;
    public static final int mintegral_tv_sound = 2131362246;
    public static final int mintegral_tv_vasttag = 2131362247;
    public static final int mintegral_tv_vasttitle = 2131362248;
    public static final int mintegral_vfpv = 2131362249;
    /**
     * Ids for the video alert view's cancel and confirm buttons, content view and title view,
     * matching the alert view layout constant.
     */
    public static final int mintegral_video_common_alertview_cancel_button = 2131362250;
    public static final int mintegral_video_common_alertview_confirm_button = 2131362251;
    public static final int mintegral_video_common_alertview_contentview = 2131362252;
    public static final int mintegral_video_common_alertview_titleview = 2131362253;
    /**
     * The video_templete_ ids name a container, a progress bar, a video view and a web view
     * parent; the spelling templete is part of the names as written.
     */
    public static final int mintegral_video_templete_container = 2131362254;
    public static final int mintegral_video_templete_progressbar = 2131362255;
    public static final int mintegral_video_templete_videoview = 2131362256;
    public static final int mintegral_video_templete_webview_parent = 2131362257;
    /**
     * Bottom line, shadow and ctaroot ids, then the windwv_ close and content ids.
     */
    public static final int mintegral_view_bottomline = 2131362258;
    public static final int mintegral_view_shadow = 2131362259;
    public static final int mintegral_viewgroup_ctaroot = 2131362260;
    public static final int mintegral_windwv_close = 2131362261;
    public static final int mintegral_windwv_content_rl = 2131362262;

    private R$id() {
    }
}
