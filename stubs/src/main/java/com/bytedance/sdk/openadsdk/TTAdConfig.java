// Stand-in for the CSJ ad SDK (com.bytedance.sdk.openadsdk): serves placeholder ads; not the real SDK.
package com.bytedance.sdk.openadsdk;

/**
 * SDK 初始化配置。
 */
public class TTAdConfig {
    String appId;
    String appName;
    boolean useMediation;
    boolean debug;
    int themeStatus;
    boolean supportMultiProcess;
    TTCustomController customController;

    private TTAdConfig() {
    }

    public static class Builder {
        private final TTAdConfig config = new TTAdConfig();

        public Builder appId(String appId) {
            config.appId = appId;
            return this;
        }

        public Builder appName(String appName) {
            config.appName = appName;
            return this;
        }

        public Builder useMediation(boolean useMediation) {
            config.useMediation = useMediation;
            return this;
        }

        public Builder debug(boolean debug) {
            config.debug = debug;
            return this;
        }

        public Builder themeStatus(int themeStatus) {
            config.themeStatus = themeStatus;
            return this;
        }

        public Builder supportMultiProcess(boolean supportMultiProcess) {
            config.supportMultiProcess = supportMultiProcess;
            return this;
        }

        public Builder customController(TTCustomController customController) {
            config.customController = customController;
            return this;
        }

        public TTAdConfig build() {
            return config;
        }
    }
}
