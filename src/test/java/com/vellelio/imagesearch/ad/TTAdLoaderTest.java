/*
 * Checks TTAdLoader and the ad switches on Constant: feed ads merged into a catalog page's grid,
 * SDK start-up gated by showAD, a preloaded banner moved between containers, and how the canShow
 * flags combine. The tests take the config from LcRows.loadConfig() and change that object in
 * place to flip the flags.
 */
package com.vellelio.imagesearch.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.vellelio.imagesearch.LcRows;
import com.vellelio.imagesearch.R;
import com.vellelio.imagesearch.TestSupport;
import com.vellelio.imagesearch.model.AppConfig;
import com.vellelio.imagesearch.model.Image;
import com.vellelio.imagesearch.ui.activity.CatalogPhotoActivity;
import com.vellelio.imagesearch.util.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TTAdLoaderTest {
    static {
        TestSupport.servers();
    }

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void feedAdsJoinAPageOfCatalogImagesAsFullRows() {
        LcRows.loadConfig();
        TTAdLoader.init(app, app, null);
        Intent intent = new Intent(app, CatalogPhotoActivity.class).putExtra(CatalogPhotoActivity.KEY_CATALOG, "山川");
        // The catalog screen loads its first page of images and merges feed ads into it in the
        // background.
        CatalogPhotoActivity activity = Robolectric.buildActivity(CatalogPhotoActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // The condition is exactly two, so a third ad row would also run the wait out and fail.
        TestSupport.waitFor(() -> feedAds(list) == 2);
        // More than 20 items shows that the ads joined a page of images rather than replacing it.
        assertTrue(list.getAdapter().getItemCount() > 20);

        GridLayoutManager grid = (GridLayoutManager) list.getLayoutManager();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            boolean ad = list.getAdapter().getItemViewType(i) == Image.TYPE.TYPE_AD.type();
            // Every ad row spans 2 columns and every image row 1, so the lookup is checked at each
            // position.
            assertEquals(ad ? 2 : 1, grid.getSpanSizeLookup().getSpanSize(i));
        }
    }

    private static int feedAds(RecyclerView list) {
        int ads = 0;
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            ads += list.getAdapter().getItemViewType(i) == Image.TYPE.TYPE_AD.type() ? 1 : 0;
        }
        return ads;
    }

    @Test
    public void initStartsTheSdkAndCallsBackOnlyWithAdsOn() {
        AppConfig config = LcRows.loadConfig();
        config.setShowAD(false);
        // reInit runs with ads off, then init must neither call back nor start anything.
        TTAdLoader.reInit(app, app);
        boolean[] called = new boolean[1];
        TTAdLoader.init(app, app, () -> called[0] = true);
        assertFalse(called[0]);
        config.setShowAD(true);
        // Switching showAD on afterwards without another init still gives no ad native.
        assertNull(TTAdLoader.createAdNative(app));

        TTAdLoader.init(app, app, () -> called[0] = true);
        // With ads on, the callback has already run by the time init returns.
        assertTrue(called[0]);
        assertNotNull(TTAdLoader.createAdNative(app));
    }

    @Test
    public void preloadedBannerGoesIntoTheContainerAndDestroysThePreviousAd() {
        AppConfig config = LcRows.loadConfig();
        TTAdLoader.init(app, app, null);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout first = container(activity);
        FrameLayout second = container(activity);

        TTAdLoader.preLoadBannerAd(activity);
        // Idling the main looper runs the preload's callbacks, so the banner is ready before it is
        // shown.
        shadowOf(Looper.getMainLooper()).idle();
        TTNativeExpressAd old = TTAdLoader.showPreLoadBannerAd(activity, null, first);
        assertSame(old.getExpressAdView(), first.getChildAt(0));
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        assertEquals(width, first.getLayoutParams().width);
        // The container takes the screen width and a 300:45 height; for example, a width of 320
        // gives 320 * 45 / 300 = 48.
        assertEquals(width * 45 / 300, first.getLayoutParams().height);

        TTAdLoader.preLoadBannerAd(activity);
        shadowOf(Looper.getMainLooper()).idle();
        // Passing the previously shown ad as old makes it go away: the first container is emptied
        // while the new ad goes into the second.
        TTNativeExpressAd ad = TTAdLoader.showPreLoadBannerAd(activity, old, second);
        assertNotSame(old, ad);
        assertSame(ad.getExpressAdView(), second.getChildAt(0));
        assertEquals(0, first.getChildCount());

        config.setShowBannerAD(false);
        assertNull(TTAdLoader.buildBannerAdslot(activity, second, "code", TTAdLoadType.LOAD, 1));
        // With banners off, both the slot builder and the show call return null, and the ad
        // already in the container stays there.
        assertNull(TTAdLoader.showPreLoadBannerAd(activity, ad, second));
        assertSame(ad.getExpressAdView(), second.getChildAt(0));
    }

    private static FrameLayout container(Activity activity) {
        FrameLayout container = new FrameLayout(activity);
        // Each container gets 1x1 layout params, so the show call has params to overwrite with the
        // computed size.
        container.setLayoutParams(new ViewGroup.LayoutParams(1, 1));
        return container;
    }

    @Test
    public void adFlagsNeedAConfigWithShowADOn() {
        Constant.appConfig = null;
        // With no config, every flag is false.
        assertFalse(Constant.canShowAD() || Constant.canShowBannerAD() || Constant.canShowFlowAD());

        AppConfig config = new AppConfig();
        config.setShowBannerAD(true);
        config.setShowFlowAD(true);
        Constant.appConfig = config;
        // Banner and flow set on but showAD off still gives false for all three, so showAD gates
        // the others.
        assertFalse(Constant.canShowAD() || Constant.canShowBannerAD() || Constant.canShowFlowAD());

        config.setShowAD(true);
        config.setShowFlowAD(false);
        assertTrue(Constant.canShowAD() && Constant.canShowBannerAD());
        assertFalse(Constant.canShowFlowAD());

        config.setShowBannerAD(false);
        config.setShowFlowAD(true);
        // With showAD on, banner and flow follow their own settings independently.
        assertTrue(Constant.canShowFlowAD());
        assertFalse(Constant.canShowBannerAD());
    }
}
