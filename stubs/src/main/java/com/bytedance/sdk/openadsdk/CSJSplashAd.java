// Stand-in for the CSJ ad SDK (com.bytedance.sdk.openadsdk): serves placeholder ads; not the real SDK.
package com.bytedance.sdk.openadsdk;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;

/**
 * 开屏广告：showSplashView 放入占位框，倒计时结束后回调关闭。
 */
public class CSJSplashAd {

    public interface SplashAdListener {
        void onSplashAdShow(CSJSplashAd ad);

        void onSplashAdClick(CSJSplashAd ad);

        void onSplashAdClose(CSJSplashAd ad, int closeType);
    }

    /** 倒计时（毫秒） */
    private static final long COUNTDOWN_MILLIS = 1000;

    private final View splashView;
    private final MediationBaseManager mediationManager;
    private SplashAdListener splashAdListener;
    private boolean closed;

    CSJSplashAd(View splashView, String codeId) {
        this.splashView = splashView;
        this.mediationManager = new MediationBaseManager(codeId);
        splashView.setOnClickListener(v -> {
            if (splashAdListener != null) {
                splashAdListener.onSplashAdClick(this);
            }
        });
    }

    public void setSplashAdListener(SplashAdListener listener) {
        this.splashAdListener = listener;
    }

    public void showSplashView(ViewGroup container) {
        ViewParent parent = splashView.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(splashView);
        }
        container.removeAllViews();
        container.addView(splashView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (splashAdListener != null) {
            splashAdListener.onSplashAdShow(this);
        }
        PlaceholderAdNative.mainHandler().postDelayed(() -> {
            if (closed) return;
            closed = true;
            if (splashAdListener != null) {
                splashAdListener.onSplashAdClose(this, 0);
            }
        }, COUNTDOWN_MILLIS);
    }

    public MediationBaseManager getMediationManager() {
        return mediationManager;
    }
}
