/*
 * Wraps the CSJ ad SDK in static helpers: a one-time init guarded by the inited flag, slot
 * builders for banner, exit-dialog banner and flow ads, and banner loading and display. The inited
 * flag is set only from the SDK start callback, and each slot builder and showPreLoadBannerAd
 * return null while it is false or while the matching Constant switch is off, so init must succeed
 * first. Banners can be loaded straight into a container or preloaded into a static queue that
 * showPreLoadBannerAd drains one ad per call. Sizes come from the screen's pixel metrics so a slot
 * and its container get matching dimensions.
 */
package com.vellelio.imagesearch.ad;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTCustomController;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot;
import com.bytedance.sdk.openadsdk.mediation.init.MediationPrivacyConfig;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;
import com.vellelio.imagesearch.util.Constant;
import com.vellelio.imagesearch.util.PreferencesUtil;

import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

/**
 * ad loader
 */
public class TTAdLoader {

    /**
     * True only after TTAdSdk.start reports success; reInit clears it. A failed start leaves it
     * false, so the next init call tries again.
     */
    private static boolean inited = false;

    /**
     * No inited check here, unlike createAdNative.
     */
    public static TTAdManager getAdManager() {
        return TTAdSdk.getAdManager();
    }

    public static TTAdNative createAdNative(Context context) {
        // Returns null when the SDK is not ready or flow ads are off, so callers must check for
        // null.
        if (inited && Constant.canShowFlowAD()) {
            return getAdManager().createAdNative(context);
        } else {
            return null;
        }
    }

    /**
     * 初始化csjad
     */
    public static void init(Application application, Context context, OnInitMediationSuccess onInitMediationSuccess) {
        // With ads off the callback is never invoked, so callers get no signal.
        if (!Constant.canShowAD()) return;

        // When already initialized, the else branch runs the callback directly on the calling
        // thread.
        if (!inited) {
            TTAdSdk.init(context, buildConfig(context));
            TTAdSdk.start(new TTAdSdk.Callback() {
                @Override
                public void success() {
                    Constant.printLog("CSJ-AD初始化成功");
                    // Set before the callback so that slot builders called from it see a ready
                    // SDK.
                    inited = true;

                    if (onInitMediationSuccess != null) {
                        onInitMediationSuccess.success();
                    }
                }

                @Override
                public void fail(int code, String message) {
                    // On failure only a log line is written; the callback is not called.
                    Constant.printLog("CSJ-AD初始化失败：" + code + "  " + message);
                }
            });
        } else {
            if (null != onInitMediationSuccess) {
                onInitMediationSuccess.success();
            }
        }
    }

    /**
     * 初始化监听
     */
    public interface OnInitMediationSuccess {
        void success();
    }

    private static TTAdConfig buildConfig(Context context) {
        PreferencesUtil.getTheme(context);
        // Mediation is enabled, and the custom controller below decides what device data the SDK
        // may read.
        return new TTAdConfig.Builder()
                .appId("YOUR_CSJ_APP_ID")
                .appName("图片搜索")
                .useMediation(true)
                .debug(false)
                .themeStatus(1)
                .supportMultiProcess(false)
                .customController(getTTCustomController())
                .build();
    }

    /**
     * 重新初始化SDK
     */
    public static void reInit(Application application, Context context) {
        // Forces a fresh SDK init and start with no callback; until start succeeds again each
        // gated builder returns null.
        inited = false;
        TTAdLoader.init(application, context, null);
    }

    /**
     * 自定义Controller，SDK将调用控制器中对应方法，判断权限，定位，获取设备等
     */
    private static TTCustomController getTTCustomController() {
        // Each permission query returns true, and the privacy config allows personalized
        // recommendation without limiting personalized ads.
        return new TTCustomController() {

            // 是否允许SDK主动使用地理位置信息
            @Override
            public boolean isCanUseLocation() {
                return true;
            }

            // 是否允许SDK主动使用手机硬件参数，如：imei
            @Override
            public boolean isCanUsePhoneState() {
                return true;
            }

            // 是否允许SDK主动使用ACCESS_WIFI_STATE权限
            @Override
            public boolean isCanUseWifiState() {
                return true;
            }

            // 是否允许SDK主动使用WRITE_EXTERNAL_STORAGE权限
            @Override
            public boolean isCanUseWriteExternal() {
                return true;
            }

            // 是否允许SDK主动使用AndroidID
            @Override
            public boolean isCanUseAndroidId() {
                return true;
            }

            @Override
            public MediationPrivacyConfig getMediationPrivacyConfig() {
                return new MediationPrivacyConfig() {
                    // 是否为用户进行个性化推荐
                    @Override
                    public boolean isProgrammaticRecommend() {
                        return true;
                    }

                    // 是否限制个性化广告
                    @Override
                    public boolean isLimitPersonalAds() {
                        return false;
                    }
                };
            }
        };
    }

    // ===================================================================================

    /**
     * 创建一个普通banner广告
     */
    public static AdSlot buildNormalBannerAdslot(Activity context, ViewGroup viewGroup, String codeID) {
        // A single ad with the LOAD type rather than PRELOAD.
        return buildBannerAdslot(context, viewGroup, codeID, TTAdLoadType.LOAD, 1);
    }

    public static AdSlot buildBannerAdslot(Activity context, ViewGroup viewGroup, String codeID, TTAdLoadType adLoad, int count) {
        // Also resizes viewGroup to the banner size as a side effect; with a null viewGroup only
        // the slot is built.
        if (inited && Constant.canShowBannerAD()) {
            ViewGroup.LayoutParams layoutParams = calBannerLayoutParams(context);
            setBannerLayoutParams(layoutParams, viewGroup);

            return new AdSlot.Builder()
                    .setCodeId(codeID)
                    .setImageAcceptedSize(layoutParams.width, layoutParams.height)
                    .setAdLoadType(adLoad)
                    .setAdCount(count)
                    .build();
        } else {
            return null;
        }
    }

    private static ViewGroup.LayoutParams calBannerLayoutParams(Activity context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int width = dm.widthPixels;
        // 宽高比 300:45
        int height = width * 45 / 300;
        return new ViewGroup.LayoutParams(width, height);
    }

    private static void setBannerLayoutParams(ViewGroup.LayoutParams layoutParams, ViewGroup viewGroup) {
        if (viewGroup == null) return;
        // viewGroup must already have layout params; they are changed in place and set again so
        // the new size takes effect.
        ViewGroup.LayoutParams params = viewGroup.getLayoutParams();
        params.width = layoutParams.width;
        params.height = layoutParams.height;
        viewGroup.setLayoutParams(params);
    }

    /**
     * Filled by preLoadBannerAd and drained first-in first-out by showPreLoadBannerAd; each
     * successful preload adds one ad.
     */
    private static final Queue<TTNativeExpressAd> preBannerAdQueue = new LinkedList<>();

    public static void preLoadBannerAd(Activity activity) {
        // Uses PRELOAD with a null container and no old ad; if the SDK is not ready the slot is
        // null and loadBannerAd does nothing.
        loadBannerAd(activity,
                TTAdLoader.buildBannerAdslot(activity, null, "YOUR_BANNER_AD_CODE_ID", TTAdLoadType.PRELOAD, 1),
                null, null, ad -> preBannerAdQueue.offer(ad));
    }

    /**
     * 加载Banner广告，成功后销毁旧广告并通过回调返回第一条广告
     */
    public static void loadBannerAd(Activity activity, AdSlot bannerAdSlot, ViewGroup bannerContainer, TTNativeExpressAd mTTAd, OnNativeExpressAdLoad onNativeExpressAdLoad) {
        // A null slot means banners are off or the SDK is not ready; the callback is then never
        // called.
        if (null == bannerAdSlot) return;

        TTAdNative mTTAdNative = TTAdLoader.getAdManager().createAdNative(activity);

        mTTAdNative.loadBannerExpressAd(bannerAdSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                Constant.printLog("Banner广告加载失败：" + message);
                if (null != bannerContainer) {
                    // Clears the container so a stale banner does not stay after a failure.
                    bannerContainer.removeAllViews();
                }
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                if (ads == null || ads.size() == 0) {
                    return;
                }
                // The previous ad is destroyed only after a replacement arrived; an empty result
                // keeps it.
                if (null != mTTAd) {
                    mTTAd.destroy();
                }
                // Only the first ad is handed on; onNativeExpressAdLoad must not be null.
                TTNativeExpressAd ad = ads.get(0);
                onNativeExpressAdLoad.onLoad(ad);
            }
        });
    }

    /**
     * 获取退出提示弹窗的广告位
     *
     * @return 返回广告位
     */
    public static AdSlot buildExitDialogBannerAdslot(Activity activity, String codeID) {
        if (inited && Constant.canShowBannerAD()) {
            // Fixed 300 dp width with the same 300:45 ratio, e.g. if dpToPx turns 300 into 900 px
            // the height is 900*45/300 = 135 px.
            int width = 300;
            int realWidth = Constant.dpToPx(activity, width);
            int realHeight = (realWidth * 45) / 300;
            return new AdSlot.Builder()
                    .setCodeId(codeID)
                    .setImageAcceptedSize(realWidth, realHeight)
                    .build();
        } else {
            return null;
        }
    }

    public interface OnNativeExpressAdLoad {
        void onLoad(TTNativeExpressAd ad);
    }

    /**
     * The old ad is destroyed only when a preloaded one replaces it; with an empty queue mTTAd is
     * returned and stays shown. Callers should keep the returned value as their current ad.
     */
    public static TTNativeExpressAd showPreLoadBannerAd(Activity activity, TTNativeExpressAd mTTAd, ViewGroup viewGroup) {
        // Returns null when banners are off or the SDK is not ready, without touching mTTAd.
        if (inited && Constant.canShowBannerAD()) {
            TTNativeExpressAd ad = preBannerAdQueue.poll();
            if (null == ad) {
                return mTTAd;
            }
            if (null != mTTAd) {
                mTTAd.destroy();
            }
            // Resizes the container the same way buildBannerAdslot does before the ad view goes
            // in.
            ViewGroup.LayoutParams layoutParams = calBannerLayoutParams(activity);
            setBannerLayoutParams(layoutParams, viewGroup);
            showBannerView(activity, viewGroup, ad);
            return ad;
        } else {
            return null;
        }
    }

    public static void showBannerView(Activity activity, ViewGroup bannerContainer, TTNativeExpressAd bannerAd) {
        // Sets listeners, moves the ad view into the container and starts rendering; does nothing
        // when the ad or the container is null.
        if (null == bannerAd || null == bannerContainer) return;

        bannerAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
            }

            @Override
            public void onAdShow(View view, int type) {
                MediationBaseManager manager = bannerAd.getMediationManager();
                if (manager != null) {
                    if (manager.getShowEcpm() != null) {
                        MediationAdEcpmInfo showEcpm = manager.getShowEcpm();
                        String ecpm = showEcpm.getEcpm();
                        String sdkNameStr = showEcpm.getSdkName();
                        String slotId = showEcpm.getSlotId();
                        Constant.printLog("展示广告信息：" + sdkNameStr + "  " +
                                slotId + "  " + ecpm);
                    }
                }
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                Constant.printLog("广告渲染失败");
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                Constant.printLog("广告渲染成功");
            }
        });
        bannerAd.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onSelected(int position, String value, boolean enforce) {
                //用户选择不喜欢原因后，移除广告展示
                bannerContainer.removeAllViews();
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onShow() {

            }
        });
        //获取广告view
        View bannerView = bannerAd.getExpressAdView();
        // 先从原父布局中移除，再放入容器
        if (null != bannerView) {
            // A view can have only one parent, and addView throws if it still has one, so it is
            // detached first.
            ViewParent viewParent = bannerView.getParent();
            if (null != viewParent) {
                ((ViewGroup)viewParent).removeView(bannerView);
            }
            bannerContainer.removeAllViews();
            bannerContainer.addView(bannerView);
        }
        //调用render开始渲染广告
        bannerAd.render();
    }

    // ========================================= 信息流广告 ===========================================

    /**
     * @param flag true=全屏宽度，高度为屏幕高度的25%  false=半屏宽度，按相同面积计算高度
     */
    private static ViewGroup.LayoutParams calFlowView20Size(Context context, boolean flag) {
        // Without a context no size is computed, and callers then skip sizing or return no slot.
        if (context == null) return null;
        int adWidth;
        int adHeight;

        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int wp = dm.widthPixels;
        int hp = dm.heightPixels;

        if (flag) {
            adHeight = hp * 25 / 100;
            adWidth  = wp;
        } else {
            adWidth = wp * 50 / 100;
            // The half-width ad keeps the full-width ad's area: on 1080x2400 px, true gives
            // 1080x600, and false gives 540 x (1080*2400*0.25/540) = 540x1200, both 648000 px².
            adHeight = (int)(wp * hp * 0.25 / adWidth);
        }
        return new ViewGroup.LayoutParams(adWidth, adHeight);
    }

    public static void setFlowView20Size(Context context, ViewGroup adFrameLayout, boolean flag) {
        // Only the width is applied; the container's height is left as it is, and adFrameLayout
        // must already have layout params.
        if (inited && Constant.canShowFlowAD()) {
            ViewGroup.LayoutParams layoutParams = calFlowView20Size(context, flag);
            if (null != layoutParams) {
                ViewGroup.LayoutParams params = adFrameLayout.getLayoutParams();
                params.width = layoutParams.width;
                adFrameLayout.setLayoutParams(params);
            }
        }
    }

    public static AdSlot getFlowView20SizeAdSlot(Context context, String flowAD, boolean flag) {
        if (inited && Constant.canShowFlowAD()) {
            ViewGroup.LayoutParams layoutParams = calFlowView20Size(context, flag);
            if (null == layoutParams) {
                return null;
            } else {
                // Requests two ads, muted through the mediation slot; only the width is given in
                // dp, and the height argument is 0.
                return new AdSlot.Builder()
                        .setCodeId(flowAD)
                        .setSupportDeepLink(true)
                        .setAdCount(2)
                        .setExpressViewAcceptedSize(Constant.PxToDp(context, layoutParams.width), 0)
                        .setAdLoadType(TTAdLoadType.LOAD)
                        .setMediationAdSlot(new MediationAdSlot.Builder().setMuted(true).build())
                        .build();
            }
        } else {
            return null;
        }
    }
}
