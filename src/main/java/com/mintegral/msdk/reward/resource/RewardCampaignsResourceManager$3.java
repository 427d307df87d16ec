/*
 * Deferred task that preloads a reward template into a web view. It holds a manager, web view,
 * campaign, campaign list, unit id, setting object and extra string. When run, it logs a line and
 * then passes all of them to a static accessor on the manager. Along with them it sends the
 * campaign's template-mode d() value, that value's result from FfmpegRunner's singleton, a zero
 * and the manager's d field.
 */
package com.mintegral.msdk.reward.resource;

import com.mintegral.msdk.base.entity.CampaignEx;
import com.mintegral.msdk.base.utils.g_2;
import com.mintegral.msdk.mtgjscommon.windvane.WindVaneWebView;
import com.mintegral.msdk.videocommon.download.FfmpegRunner;
import com.mintegral.msdk.videocommon.d.c_2;

import java.util.List;

final class RewardCampaignsResourceManager$3
  implements Runnable
{
  final RewardCampaignsResourceManager manager;
  final WindVaneWebView webView;
  final CampaignEx campaign;
  final List campaignList;
  final String unitId;
  final c_2 setting;
  final String extra;

  /**
   * Nothing is checked here, so the campaign must return a non-null reward template mode, or run()
   * throws NullPointerException.
   */
  RewardCampaignsResourceManager$3(RewardCampaignsResourceManager manager, WindVaneWebView webView, CampaignEx campaign, List campaignList, String unitId, c_2 setting, String extra)
  {
    this.manager = manager;
    this.webView = webView;
    this.campaign = campaign;
    this.campaignList = campaignList;
    this.unitId = unitId;
    this.setting = setting;
    this.extra = extra;
  }
  
  @Override
  public final void run()
  {
    // The manager's d field is read when the task runs, not when it is built.
    g_2.a("RewardCampaignsResourceManager_test", "开始预加载播放模板 55");
    // Preload the reward template into the web view, using the downloaded template resource
    RewardCampaignsResourceManager.access$3400(this.manager, this.webView, this.campaign.getRewardTemplateMode().d(), 0, this.campaign, this.campaignList, FfmpegRunner.a().a(this.campaign.getRewardTemplateMode().d()), this.unitId, this.setting, this.extra, this.manager.d);
  }
}
