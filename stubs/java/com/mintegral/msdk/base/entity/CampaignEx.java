// Stand-in for the Mintegral ad SDK's CampaignEx (an ad campaign): only its reward template mode,
// whose d() is the template's URL.
package com.mintegral.msdk.base.entity;

public class CampaignEx {
    private RewardTemplateMode rewardTemplateMode;

    public RewardTemplateMode getRewardTemplateMode() {
        return rewardTemplateMode;
    }

    public static class RewardTemplateMode {
        private String templateUrl;

        public String d() {
            return templateUrl;
        }
    }
}
