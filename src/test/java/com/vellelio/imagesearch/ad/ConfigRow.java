package com.vellelio.imagesearch.ad;

import android.content.Context;

import cn.leancloud.LCObject;

import com.vellelio.imagesearch.TestSupport;
import com.vellelio.imagesearch.model.AppConfig;
import com.vellelio.imagesearch.util.DataLoadUtil;
import com.vellelio.imagesearch.util.LCQueryUtil;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Loads the stand-in's AppConfig row as the splash does, making it Constant.appConfig. */
public final class ConfigRow {
    private ConfigRow() {
    }

    public static AppConfig load() {
        Context app = RuntimeEnvironment.getApplication();
        List<LCObject> rows = new ArrayList<>();
        boolean[] done = new boolean[1];
        LCQueryUtil.queryAppConfig(app, new Observer<List<LCObject>>() {
            public void onSubscribe(Disposable d) {
            }

            public void onNext(List<LCObject> list) {
                rows.addAll(list);
            }

            public void onError(Throwable e) {
                done[0] = true;
            }

            public void onComplete() {
                done[0] = true;
            }
        });
        TestSupport.waitFor(() -> done[0]);
        AppConfig config = AppConfig.parse(rows.get(0));
        DataLoadUtil.updateAppConfig(app, config);
        return config;
    }
}
