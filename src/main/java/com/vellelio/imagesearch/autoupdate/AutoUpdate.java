/*
 * Checks whether a newer build of the app exists by reading a remote LeanCloud config record and
 * comparing its version code with the installed package's, then can offer a download dialog.
 * checkUpdate fetches the config once and caches it in the static config field. parseData then
 * fills the static newApp and oldApp and reports the comparison to a callback. checkUpdateByUI
 * depends on those two statics: when either is still null, it runs checkUpdate first and re-enters
 * itself from the callback.
 */
package com.vellelio.imagesearch.autoupdate;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import cn.leancloud.LCObject;
import cn.leancloud.LCQuery;
import cn.leancloud.LeanCloud;

import com.vellelio.imagesearch.model.AppConfig;
import com.vellelio.imagesearch.util.Constant;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.List;

/**
 * All state is static, so a result fetched once is shared by every caller in the process.
 */
public class AutoUpdate {
    public static AppInfo oldApp;
    public static AppInfo newApp;

    /**
     * Cached parsed config; once it is set, later checks skip the network query and only redo the
     * version comparison.
     */
    public static AppConfig config;

    public interface CheckUpdateCallback {

        void onCheckUpdateCallback(boolean hasUpdate, AppInfo newAppInfo, AppInfo oldAppInfo);
    }

    /**
     * The callback runs only once a config is available: when the query returns an empty list or
     * fails, it is never invoked.
     */
    public static void checkUpdate(final Context context, final CheckUpdateCallback cpCallback) {

        if(config != null){
            parseData(config,context,cpCallback);
            return;
        }

        LeanCloud.initializeSecurely(context, Constant.AppID, Constant.ServerUrl);

        // Rows are filtered by the platform value "yyb" and only the first match is used, so the
        // order of returned rows decides which config applies when several match.
        LCQuery<LCObject> query = new LCQuery<>(Constant.TableAppConfig);
        query.whereEqualTo("platform", "yyb");
        query.findInBackground().subscribe(new Observer<List<LCObject>>() {
            public void onSubscribe(Disposable disposable) {}
            public void onNext(List<LCObject> appConfigList) {
                if(appConfigList == null || appConfigList.size() == 0) return;

                config = AppConfig.parse(appConfigList.get(0));
                parseData(config,context,cpCallback);
            }
            public void onError(Throwable throwable) {}
            public void onComplete() {}
        });
    }

    /**
     * hasUpdate is true only when the remote version code is strictly greater: remote 12 against
     * installed 11 gives true, while 11 against 11 gives false.
     */
    private static void parseData(AppConfig appConfig,Context context,CheckUpdateCallback cpCallback){
        newApp = new AppInfo();
        newApp.setApkUrl(appConfig.getUpdateApkUrl());
        newApp.setChangeLog(appConfig.getUpdateLog());
        newApp.setSize(appConfig.getUpdateApkSize());
        newApp.setVersion(appConfig.getUpdateApkVersion());
        newApp.setVersionCode(appConfig.getUpdateVersionCode());
        newApp.setName(appConfig.getUpdateAppName());

        oldApp = getCurrentAppInfo(context);

        if (null != cpCallback)
            cpCallback.onCheckUpdateCallback(newApp.getVersionCode() > oldApp.getVersionCode(), newApp, oldApp);
    }

    public static void checkUpdateByUI(final Context context) {

        // parseData sets both statics together, so after the callback re-enters here this branch
        // is skipped and the comparison below runs.
        if(newApp == null || oldApp == null){
            // The check may answer later: the dialog is then offered from its callback.
            checkUpdate(context, (hasUpdate, newAppInfo, oldAppInfo) -> checkUpdateByUI(context));
            return;
        }
        if (newApp == null){
            return;
        }

        if (newApp.getVersionCode() > oldApp.getVersionCode()) {
            ConfirmDialogActivity.show(
                context,
                ConfirmDialogActivity.TYPE_DOWNLOAD,
                new Object[] { oldApp.getVersion(), newApp.getVersion(), newApp.getSize() },
                newApp.getChangeLog(),
                new ConfirmDialogActivity.OnActionListener() {

                    @Override
                    public void onAction() {
                        Intent i = new Intent(context, DownloadService.class);
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // These extra keys must match the ones DownloadService reads in onStart.
                        i.putExtra("appname", newApp.getName());
                        i.putExtra("appurl", newApp.getApkUrl());
                        context.startService(i);
                        trackClick(context, "update");
                        Constant.printLog("AutoUpdate_update");
                    }

                    @Override
                    public void onIgnoreUpdate() {
                        trackClick(context, "ignore");
                        Constant.printLog("AutoUpdate_ignore");
                    }

                    @Override
                    public void onNotUpdate() {
                        trackClick(context, "notUpdate");
                        Constant.printLog("AutoUpdate_notUpdate");
                    }

                    @Override
                    public void onClose() {
                        trackClick(context, "open");
                        Constant.printLog("AutoUpdate_close");
                    }
                }
            );
        }
    }

    /**
     * Builds an AppInfo for the installed package from its version name, version code and
     * application label; the change log, size and URL are not set here.
     */
    private static AppInfo getCurrentAppInfo(Context context) {
        PackageInfo info = null;
        PackageManager pm = context.getPackageManager();
        try {
            info = pm.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        AppInfo appInfo = new AppInfo();
        appInfo.setVersion(info.versionName);
        appInfo.setVersionCode(info.versionCode);
        appInfo.setName(pm.getApplicationLabel(info.applicationInfo).toString());
        return appInfo;
    }

    public static void trackClick(Context context, String action) {}
}
