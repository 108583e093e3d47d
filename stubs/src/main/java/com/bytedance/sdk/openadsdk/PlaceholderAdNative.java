// Stand-in for the CSJ ad SDK (com.bytedance.sdk.openadsdk): serves placeholder ads; not the real SDK.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * TTAdNative 的占位实现：不联网，在主线程回调占位广告（灰底的“广告”文字框）。
 */
class PlaceholderAdNative implements TTAdNative {
    private final Context context;

    PlaceholderAdNative(Context context) {
        this.context = context;
    }

    @Override
    public void loadSplashAd(AdSlot adSlot, CSJSplashAdListener listener, int timeout) {
        // Ignores the timeout and never calls either failure callback: load and render success are
        // posted together on the main looper, whereas the real SDK fetches over the network and
        // can fail.
        mainHandler().post(() -> {
            CSJSplashAd ad = new CSJSplashAd(adBox(context), adSlot.codeId);
            listener.onSplashLoadSuccess(ad);
            listener.onSplashRenderSuccess(ad);
        });
    }

    @Override
    public void loadBannerExpressAd(AdSlot adSlot, NativeExpressAdListener listener) {
        loadExpressAds(adSlot, listener);
    }

    @Override
    public void loadNativeExpressAd(AdSlot adSlot, NativeExpressAdListener listener) {
        loadExpressAds(adSlot, listener);
    }

    private void loadExpressAds(AdSlot adSlot, NativeExpressAdListener listener) {
        mainHandler().post(() -> {
            List<TTNativeExpressAd> ads = new ArrayList<>();
            for (int i = 0; i < adSlot.adCount; i++) {
                ads.add(new TTNativeExpressAd(adBox(context), adSlot));
            }
            listener.onNativeExpressAdLoad(ads);
        });
    }

    /**
     * 占位广告视图。
     */
    static TextView adBox(Context context) {
        TextView box = new TextView(context);
        box.setText("广告");
        box.setContentDescription("广告");
        box.setGravity(Gravity.CENTER);
        box.setBackgroundColor(Color.LTGRAY);
        box.setTextColor(Color.DKGRAY);
        box.setMinHeight((int) (48 * context.getResources().getDisplayMetrics().density));
        return box;
    }

    static Handler mainHandler() {
        return new Handler(Looper.getMainLooper());
    }
}
