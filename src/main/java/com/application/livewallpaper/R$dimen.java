/*
 * Int constants naming dimension resources for the mintegral_ video alert view; the private
 * constructor prevents instances.
 */
package com.application.livewallpaper;

public final class R$dimen {
    /**
     * Sizes for the alert view's padding, its buttons' height, width, radius, text size and top
     * margin, its content and title text, and the content view's width bounds.
     */
    public static final int mintegral_video_common_alertview_bg_padding = 2131165385;
    public static final int mintegral_video_common_alertview_button_height = 2131165386;
    public static final int mintegral_video_common_alertview_button_margintop = 2131165387;
    public static final int mintegral_video_common_alertview_button_radius = 2131165388;
    public static final int mintegral_video_common_alertview_button_textsize = 2131165389;
    public static final int mintegral_video_common_alertview_button_width = 2131165390;
    public static final int mintegral_video_common_alertview_content_margintop = 2131165391;
    public static final int mintegral_video_common_alertview_content_size = 2131165392;
    public static final int mintegral_video_common_alertview_contentview_maxwidth = 2131165393;
    public static final int mintegral_video_common_alertview_contentview_minwidth = 2131165394;
    public static final int mintegral_video_common_alertview_title_size = 2131165395;

    private R$dimen() {
    }
}
