// Stand-in for the CSJ ad SDK (com.bytedance.sdk.openadsdk): serves placeholder ads; not the real SDK.
package com.bytedance.sdk.openadsdk;

/**
 * 广告错误信息。
 */
public class CSJAdError {
    private final int code;
    private final String msg;

    CSJAdError(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
