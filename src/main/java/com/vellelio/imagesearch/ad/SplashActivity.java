/*
 * Shows a launch screen that waits for privacy consent, loads the app config from cache and then
 * from a remote query, and shows a splash ad before opening MainActivity. Consent comes from
 * PreferencesUtil or from the consent dialog, after which onDialogDismiss picks the flow up again.
 * Once a config is available, initAD either starts the ad SDK through TTAdLoader and loads the
 * splash ad, or schedules a direct jump. Each exit path ends in goMainActivity, which the
 * hasGoneMain flag limits to one launch and which does nothing until consent is given. A click on
 * the ad sets mForceGoMain, so onResume leaves for the main page when the user comes back.
 */
package com.vellelio.imagesearch.ad;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import cn.leancloud.LCObject;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;
import com.vellelio.imagesearch.ad.mad.MatchAD;
import com.vellelio.imagesearch.databinding.ActivitySplashBinding;
import com.vellelio.imagesearch.model.AppConfig;
import com.vellelio.imagesearch.ui.activity.MainActivity;
import com.vellelio.imagesearch.ui.activity.UserPrivacyPolicyDialog;
import com.vellelio.imagesearch.util.Constant;
import com.vellelio.imagesearch.util.DataLoadUtil;
import com.vellelio.imagesearch.util.LCQueryUtil;
import com.vellelio.imagesearch.util.PreferencesUtil;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.List;

/**
 * 开屏广告加载界面
 * 点击广告后标记强制跳转，回到前台时直接进入主页面
 */
public class SplashActivity extends Activity {
    private static final String TAG = "SplashActivity";

    private static final int RESULT_CODE = 1905;

    private FrameLayout container;
    /**
     * Set when the splash ad fails to load or render, so onDialogDismiss knows no ad is coming and
     * schedules the jump itself.
     */
    private boolean splashAdLoadFailed = false;

    /**
     * Guards goMainActivity against a second launch, since ad close, failures, delayed posts and
     * onResume can all call it.
     */
    private boolean hasGoneMain = false;

    /**
     * Rendered ad kept until it may be shown; if it rendered while the consent dialog was open,
     * onDialogDismiss shows it.
     */
    private CSJSplashAd csjSplashAd;
    private ActivitySplashBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ActivitySplashBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        container = binding.splashContainer;

        // A recreated activity restores its state and, like a fresh start, runs the privacy check,
        // so the config and ad flow goes on to the main page.
        if (savedInstanceState != null) {
            onRestoreInstanceState(savedInstanceState);
        }
        showUserPrivacyPolicy();
    }

    /**
     * Cached consent flag, read in showUserPrivacyPolicy and re-read in onDialogDismiss; it is
     * checked before an ad is shown or the main page opened.
     */
    private boolean agree;

    private void showUserPrivacyPolicy() {
        agree = PreferencesUtil.getUserAgree(this);
        if (!agree) {
            // Without consent nothing loads yet; the flow resumes in onDialogDismiss.
            new UserPrivacyPolicyDialog(this).show();
        } else {
            initAppConfig();
        }
    }

    /**
     * The cached config lets ads start at once; the remote result, or its failure, starts them only
     * when no cached config existed, so initAD runs at most once per call here.
     */
    private void initAppConfig() {
        DataLoadUtil.initAppConfig(getApplicationContext());
        if (null != Constant.appConfig) {
            initAD();
        }
        LCQueryUtil.queryAppConfig(this, new Observer<List<LCObject>>() {
            @Override
            public void onSubscribe(Disposable d) {}
            @Override
            public void onNext(List<LCObject> appConfigList) {
                // Only the first returned record is used; a null or empty list changes nothing.
                if (appConfigList != null && appConfigList.size() != 0) {
                    AppConfig oldAppConfig = Constant.appConfig;
                    AppConfig newAppConfig = AppConfig.parse(appConfigList.get(0));
                    DataLoadUtil.updateAppConfig(getApplicationContext(), newAppConfig);
                    // With no cached config the ad flow has not started yet, so the fresh config
                    // starts it now.
                    if (null == oldAppConfig) {
                        initAD();
                    }
                    // 加载醒目广告数据
                    MatchAD.loadMADData(binding.appLogoSlogan);
                }
            }

            @Override
            public void onError(Throwable throwable) {
                // Without a cached config nothing has started the ads or the way to the main page.
                if (null == Constant.appConfig) {
                    initAD();
                }
            }

            @Override
            public void onComplete() {}
        });
    }

    private void initAD() {
        if (Constant.canShowAD()) {
            // loadSplashAd runs only from TTAdLoader's init success callback.
            TTAdLoader.init(this.getApplication(), this, () -> loadSplashAd(this));
        } else {
            if (agree) {
                // The one-second delay keeps the splash visible before the jump; without consent
                // the dialog path posts it instead.
                new Handler().postDelayed(this::goMainActivity, 1000);
            }
        }
    }

    private void loadSplashAd(Activity context) {
        TTAdNative mTTAdNative = TTAdLoader.getAdManager().createAdNative(context);

        // The 4000 is the timeout argument handed to the SDK; each failure callback leads straight
        // to goMainActivity.
        mTTAdNative.loadSplashAd(buildSplashAdslot(), new TTAdNative.CSJSplashAdListener() {
            // Loading alone is not used; the ad is kept only once it has rendered.
            @Override
            public void onSplashLoadSuccess(CSJSplashAd ad) {}

            @Override
            public void onSplashLoadFail(CSJAdError error) {
                Constant.printLog("开屏广告加载失败：" + error.getMsg());
                splashAdLoadFailed = true;
                goMainActivity();
            }

            @Override
            public void onSplashRenderSuccess(CSJSplashAd ad) {
                Constant.printLog("开屏广告渲染成功");
                csjSplashAd = ad;
                // Before consent the ad is only stored, and onDialogDismiss shows it later.
                if (agree) {
                    showSplashAd();
                }
            }

            @Override
            public void onSplashRenderFail(CSJSplashAd ad, CSJAdError error) {
                Constant.printLog("开屏广告渲染失败：" + error.getMsg());
                splashAdLoadFailed = true;
                // Like a load failure, a render failure goes to the main page at once if the user agreed.
                goMainActivity();
            }
        }, 4000);
    }

    private AdSlot buildSplashAdslot() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int expressViewWidth = dm.widthPixels;
        // Full width and 85% of the height, e.g. a 1080x2400 px screen gives 1080x2040 px before
        // Constant.PxToDp is applied to both.
        int expressViewHeight = (int)(dm.heightPixels * 0.85);

        return new AdSlot.Builder()
                .setCodeId("YOUR_SPLASH_AD_CODE_ID")
                .setExpressViewAcceptedSize(Constant.PxToDp(this,expressViewWidth), Constant.PxToDp(this, expressViewHeight))
                .build();
    }

    private void showSplashAd() {
        if (null != csjSplashAd && null != container && Constant.canShowAD()) {
            //设置广告互动监听回调
            csjSplashAd.setSplashAdListener(new CSJSplashAd.SplashAdListener() {
                @Override
                public void onSplashAdShow(CSJSplashAd ad) {
                    MediationBaseManager manager = ad.getMediationManager();
                    if (manager != null) {
                        if (manager.getShowEcpm() != null) {
                            MediationAdEcpmInfo showEcpm = manager.getShowEcpm();
                            String ecpm = showEcpm.getEcpm();
                            String sdkNameStr = showEcpm.getSdkName();
                            String slotId = showEcpm.getSlotId();
                            Constant.printLog("广告展示：" + sdkNameStr + "  " +
                                    slotId + "  " + ecpm);
                        }
                    }
                }

                @Override
                public void onSplashAdClick(CSJSplashAd ad) {
                    Constant.printLog("广告点击");
                    // A click may open a landing page that sends this activity to the background;
                    // the flag makes onResume go to the main page on return.
                    mForceGoMain = true;
                }

                @Override
                public void onSplashAdClose(CSJSplashAd ad, int closeType) {
                    Constant.printLog("广告关闭");
                    goMainActivity();
                }
            });
            //展示广告
            csjSplashAd.showSplashView(container);
        } else {
            // Ads turned off meanwhile: nothing would close the splash, so go on now.
            goMainActivity();
        }
    }

    /**
     * Opens MainActivity once. Without consent it clears hasGoneMain again so a later call can
     * still go through: a load failure before consent does nothing here, and onDialogDismiss later
     * posts the jump.
     */
    private void goMainActivity() {
        if (hasGoneMain) return;
        hasGoneMain = true;
        if (agree) {
            // 跳转主界面
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            finish();
            // Also set here so that onStop clears the ad container after finish.
            mForceGoMain = true;
        } else {
            hasGoneMain = false;
        }
    }

    /**
     * initAppConfig runs before agree is re-read, so its no-ad branch still sees the old value and
     * posts nothing; the else-if below posts the delayed jump instead. An ad that rendered
     * meanwhile is shown now.
     */
    public void onDialogDismiss() {
        initAppConfig();
        agree = PreferencesUtil.getUserAgree(this);
        if (null != csjSplashAd) {
            showSplashAd();
        } else if (!Constant.canShowAD() || splashAdLoadFailed) {
            new Handler().postDelayed(this::goMainActivity, 1000);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back and home key events are consumed, so they do not reach the default handling while
        // the splash is up.
        if ((keyCode == KeyEvent.KEYCODE_BACK) || (keyCode == KeyEvent.KEYCODE_HOME)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Set on ad click or after the jump; it drives onResume and onStop.
     */
    private boolean mForceGoMain;
    protected void onResume() {
        //判断是否该跳转到主页面
        if (mForceGoMain) {
            goMainActivity();
        }
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mForceGoMain) {
            // Drops the splash ad view once the activity is leaving for the main page.
            container.removeAllViews();
        }
    }
}
