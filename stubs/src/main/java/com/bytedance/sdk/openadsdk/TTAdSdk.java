// Stand-in for the CSJ ad SDK (com.bytedance.sdk.openadsdk): serves placeholder ads; not the real SDK.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

/**
 * SDK 入口：init 记录配置，start 立即回调结果，getAdManager 返回广告管理器。
 */
public final class TTAdSdk {

    public interface Callback {
        void success();

        void fail(int code, String message);
    }

    private static TTAdConfig config;
    private static final TTAdManager adManager = new TTAdManager();

    private TTAdSdk() {
    }

    public static void init(Context context, TTAdConfig ttAdConfig) {
        config = ttAdConfig;
    }

    /**
     * 同步回调：已 init 则 success，否则 fail。
     */
    public static void start(Callback callback) {
        if (callback == null) return;
        if (config == null) {
            callback.fail(4000, "TTAdSdk.init has not been called");
        } else {
            callback.success();
        }
    }

    public static TTAdManager getAdManager() {
        return adManager;
    }
}
