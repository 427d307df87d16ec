// Stand-in for the Mintegral ad SDK's RewardCampaignsResourceManager, as far as its anonymous
// Runnable ($3) uses it: the compiler-made accessor access$3400 (preload a reward template into a
// web view) and the field d.
package com.mintegral.msdk.reward.resource;

import com.mintegral.msdk.base.entity.CampaignEx;
import com.mintegral.msdk.mtgjscommon.windvane.WindVaneWebView;
import com.mintegral.msdk.videocommon.d.c_2;

import java.util.List;

public class RewardCampaignsResourceManager {
    /** Whether templates are preloaded for playback at once. */
    boolean d;

    static void access$3400(RewardCampaignsResourceManager manager, WindVaneWebView webView, String templateUrl,
                            int index, CampaignEx campaign, List campaigns, String localTemplate, String unitId,
                            c_2 setting, String extra, boolean playAtOnce) {
        manager.preloadTemplate(webView, localTemplate != null ? "file://" + localTemplate : templateUrl);
    }

    private void preloadTemplate(WindVaneWebView webView, String url) {
        if (webView != null && url != null) {
            webView.loadUrl(url);
        }
    }
}
