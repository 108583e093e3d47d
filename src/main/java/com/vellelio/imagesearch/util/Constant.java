/*
 * Holds the app-wide state and helpers: the current AppConfig that DataLoadUtil fills in, server
 * addresses read from system properties with local defaults, table names, unit conversions, one
 * shared toast and Glide image loading. The ad checks and the update prompt read the shared
 * appConfig and context fields. They give positive answers only after DataLoadUtil.initAppConfig
 * or updateAppConfig has run, and until then canShowAD is false and no update toast appears.
 */
package com.vellelio.imagesearch.util;

import android.content.Context;
import android.util.Log;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.vellelio.imagesearch.BuildConfig;
import com.vellelio.imagesearch.R;
import com.vellelio.imagesearch.model.AppConfig;
import com.vellelio.imagesearch.model.Image;

/**
 * 全局常量与工具方法
 */
public class Constant {
    private static final String TAG = "ImageSearch";

    // 当前生效的配置，可能为空
    public static AppConfig appConfig;

    public static final String AppID = "vellelioImageSearch";
    // 数据服务与搜图服务地址，测试和启动命令通过系统属性指定
    public static final String ServerUrl = System.getProperty("imagesearch.server.url", "http://127.0.0.1:3000");
    public static final String SoImageUrl = System.getProperty("imagesearch.soimage.url", "http://127.0.0.1:3001");

    public static final String TableAppConfig = "AppConfig";
    public static final String TableCatalog = "Catalog";
    public static final String TableMAD = "MAD";
    public static final String TableImage = "Image";
    public static final String TableKey = "Key";

    // 应用上下文，由 DataLoadUtil.initAppConfig 记录
    static Context context;
    // 全局toast
    private static Toast toast;

    public static boolean canShowAD() {
        return appConfig != null && appConfig.isShowAD();
    }

    public static boolean canShowBannerAD() {
        // Short-circuit order matters: canShowAD has already checked appConfig for null, so the
        // banner flag is read only on a config that exists, and a banner shows only when both the
        // general and the banner flag are set.
        return canShowAD() && appConfig.isShowBannerAD();
    }

    public static boolean canShowFlowAD() {
        return canShowAD() && appConfig.isShowFlowAD();
    }

    public static int PxToDp(Context context, int px) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to nearest for non-negative input: at density
        // 2.75, 100 px gives 36.36 + 0.5 = 36.86, which truncates to 36 dp.
        return (int) (px / density + 0.5f);
    }

    public static int dpToPx(Context context, int dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Same rounding the other way: 10 dp at density 2.75 is 27.5 + 0.5 = 28 px.
        return (int) (dp * density + 0.5f);
    }

    public static void printLog(String msg) {
        Log.d(TAG, msg);
    }

    /**
     * Shows msg in the one global toast: a toast still on screen is cancelled and replaced.
     */
    public static void printToast(Context context, String msg) {
        if (toast != null) {
            toast.cancel();
        }
        // The application context is used so the toast kept in the static field refers to the
        // application rather than to the caller's activity.
        toast = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT);
        toast.show();
    }

    public static void loadImage(Context context, Image image, ImageView imageView) {
        load(context, buildGlideUrl(image), imageView);
    }

    public static void loadImage(Context context, String url, ImageView imageView) {
        load(context, url, imageView);
    }

    private static void load(Context context, Object model, ImageView imageView) {
        Glide.with(context)
                .load(model)
                .placeholder(R.mipmap.pic_loading)
                .error(R.mipmap.pic_failed)
                .into(imageView);
    }

    /**
     * The cover URL, sent with the source page as Referer when the image has one.
     */
    public static GlideUrl buildGlideUrl(Image image) {
        if (EmptyUtils.isNotEmpty(image.getFrom())) {
            return new GlideUrl(image.getCover(), new LazyHeaders.Builder()
                    .addHeader("Referer", image.getFrom())
                    .build());
        }
        return new GlideUrl(image.getCover());
    }

    /**
     * When the config offers a newer version than this build, asks the user to update from the
     * app store. Needs a context recorded earlier; without one nothing is shown.
     */
    public static void showUpdateByAppStoreMsg(AppConfig config) {
        // Prompts only for a strictly higher code: update code 12 against build 11 shows the
        // toast, while 11 against 11 does not.
        if (config != null && config.getUpdateVersionCode() > BuildConfig.VERSION_CODE && context != null) {
            printToast(context, "发现新版本，请到应用商店更新");
        }
    }
}
