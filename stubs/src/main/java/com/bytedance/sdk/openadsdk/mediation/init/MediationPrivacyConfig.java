// Stand-in for the CSJ ad SDK (com.bytedance.sdk.openadsdk): serves placeholder ads; not the real SDK.
package com.bytedance.sdk.openadsdk.mediation.init;

/**
 * 聚合广告的隐私设置，应用按需覆盖。
 */
public abstract class MediationPrivacyConfig {

    public boolean isProgrammaticRecommend() {
        return true;
    }

    public boolean isLimitPersonalAds() {
        return false;
    }
}
