// Stand-in for the LeanCloud Android SDK entry point (cn.leancloud.LeanCloud, absent from storage-core): hands on to storage-core with callbacks on the main thread; not the real SDK.
package cn.leancloud;

import android.content.Context;

import cn.leancloud.core.AppConfiguration;

import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Android 入口：回调切到主线程，不用本地缓存，再初始化 storage-core。
 */
public class LeanCloud {
    private static boolean initialized = false;

    public static synchronized void initializeSecurely(Context context, String appId, String serverUrl) {
        if (initialized) return;
        initialized = true;
        AppConfiguration.config(true, () -> AndroidSchedulers.mainThread());
        AppConfiguration.setEnableLocalCache(false);
        cn.leancloud.core.LeanCloud.initialize(appId, null, serverUrl);
    }
}
