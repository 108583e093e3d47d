// Stand-in for the CSJ ad SDK's logger (com.bytedance.sdk.component.utils.Logger); not the real SDK.
package com.bytedance.sdk.component.utils;

import android.util.Log;

/**
 * SDK 日志工具。
 */
public final class Logger {
    private static final String TAG = "TTAdSdk";

    private Logger() {
    }

    public static void logThrowable(Throwable throwable) {
        Log.w(TAG, throwable);
    }
}
