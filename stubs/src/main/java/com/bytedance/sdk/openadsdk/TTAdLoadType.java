// Stand-in for the CSJ ad SDK (com.bytedance.sdk.openadsdk): serves placeholder ads; not the real SDK.
package com.bytedance.sdk.openadsdk;

/**
 * 加载类型：正常加载或预加载。
 */
public enum TTAdLoadType {
    LOAD, PRELOAD
}
