// Stand-in for the CSJ ad SDK (com.bytedance.sdk.openadsdk): serves placeholder ads; not the real SDK.
package com.bytedance.sdk.openadsdk.mediation.manager;

/**
 * 聚合广告管理器：报告展示中广告的占位 ecpm 信息。
 */
public class MediationBaseManager {
    private final MediationAdEcpmInfo showEcpm;

    public MediationBaseManager(String slotId) {
        this.showEcpm = new MediationAdEcpmInfo("0", "pangle", slotId);
    }

    public MediationAdEcpmInfo getShowEcpm() {
        return showEcpm;
    }
}
