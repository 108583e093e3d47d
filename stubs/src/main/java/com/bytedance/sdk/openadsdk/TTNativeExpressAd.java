// Stand-in for the CSJ ad SDK (com.bytedance.sdk.openadsdk): serves placeholder ads; not the real SDK.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;

/**
 * 模板（express）广告：视图是一个占位框，render 即渲染成功并展示。
 */
public class TTNativeExpressAd {

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    private static final int INTERACTION_TYPE_BROWSER = 2;

    private final View adView;
    private final AdSlot adSlot;
    private final MediationBaseManager mediationManager;
    private ExpressAdInteractionListener interactionListener;
    private TTAdDislike.DislikeInteractionCallback dislikeCallback;

    TTNativeExpressAd(View adView, AdSlot adSlot) {
        this.adView = adView;
        this.adSlot = adSlot;
        this.mediationManager = new MediationBaseManager(adSlot.codeId);
        adView.setOnClickListener(v -> {
            if (interactionListener != null) {
                interactionListener.onAdClicked(v, INTERACTION_TYPE_BROWSER);
            }
        });
        // 长按相当于点“不感兴趣”
        adView.setOnLongClickListener(v -> {
            if (dislikeCallback == null) return false;
            dislikeCallback.onShow();
            dislikeCallback.onSelected(0, "不感兴趣", false);
            return true;
        });
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.interactionListener = listener;
    }

    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
        this.dislikeCallback = callback;
    }

    public View getExpressAdView() {
        return adView;
    }

    /**
     * Reports render success and show at once, and only when a listener is set; the real SDK
     * renders the template asynchronously and can call onRenderFail.
     */
    public void render() {
        if (interactionListener == null) return;
        float width = adSlot.expressViewAcceptedWidth > 0 ? adSlot.expressViewAcceptedWidth : adSlot.imgAcceptedWidth;
        float height = adSlot.expressViewAcceptedHeight > 0 ? adSlot.expressViewAcceptedHeight : adSlot.imgAcceptedHeight;
        interactionListener.onRenderSuccess(adView, width, height);
        interactionListener.onAdShow(adView, INTERACTION_TYPE_BROWSER);
    }

    /**
     * 把视图从父布局移除并清掉回调；视图仍可取回（列表复用时会再取）。
     */
    public void destroy() {
        ViewParent parent = adView.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(adView);
        }
        interactionListener = null;
        dislikeCallback = null;
    }

    public MediationBaseManager getMediationManager() {
        return mediationManager;
    }
}
