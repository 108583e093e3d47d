/*
 * Checks MatchAD, which loads ad rows from the server into static lists and hands them out. Rows
 * without a link become the splash slogan and the search hint, the other rows become text, embed
 * and banner ads, and clicking one either opens BrowserActivity or starts DownloadService. The
 * lists are static and outlive a test, so the tests look for particular entries instead of exact
 * list sizes.
 */
package com.vellelio.imagesearch.ad.mad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.vellelio.imagesearch.R;
import com.vellelio.imagesearch.TestSupport;
import com.vellelio.imagesearch.LcRows;
import com.vellelio.imagesearch.ad.SplashActivity;
import com.vellelio.imagesearch.autoupdate.DownloadService;
import com.vellelio.imagesearch.ui.activity.MainActivity;
import com.vellelio.imagesearch.util.Constant;
import com.vellelio.imagesearch.util.PreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MatchADTest {
    static {
        TestSupport.servers();
    }

    /**
     * The text of the linkless row; waiting until a TextView shows it tells the test that
     * loadMADData has finished.
     */
    private static final String SLOGAN_AD = "发现每一张好图";
    private final Application app = RuntimeEnvironment.getApplication();

    private void loadAds() {
        // Gives MatchAD a config under which ads are loaded, then waits for the load through the
        // slogan view it fills.
        LcRows.loadConfig();
        TextView slogan = new TextView(app);
        MatchAD.loadMADData(slogan);
        TestSupport.waitFor(() -> SLOGAN_AD.equals(slogan.getText().toString()));
    }

    @Test
    public void linklessTextAdBecomesSplashSloganAndSearchHint() {
        PreferencesUtil.setUserAgree(app);
        // With the agreement stored, the splash loads the ads itself and puts the linkless text
        // into its slogan.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TextView slogan = splash.findViewById(R.id.app_logo_slogan);
        TestSupport.waitFor(() -> SLOGAN_AD.equals(slogan.getText().toString()));

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationView) main.findViewById(R.id.nav_view)).setSelectedItemId(R.id.navigation_search);
        // The search tab's view is created after navigation, so the test waits until its edit
        // field exists before reading the hint.
        TestSupport.waitFor(() -> main.findViewById(R.id.main_search_edit) != null);
        assertEquals(SLOGAN_AD, ((EditText) main.findViewById(R.id.main_search_edit)).getHint().toString());
    }

    @Test
    public void shownRowsGroupByTypeAndEmbedAdsFollowShowEmbedAD() throws Exception {
        loadAds();
        List<String> linkless = MatchAD.getTextADListWithNoClick();
        assertTrue(linkless.contains(SLOGAN_AD));
        // The linkless list holds the slogan but not the title of the linked text ad.
        assertFalse(linkless.contains("每日精选壁纸"));
        assertEquals("每日精选壁纸", MatchAD.getTextAd(true).getTitle());
        assertEquals("摄影技巧", MatchAD.getHalfEmbedAd().getTitle());
        // The half embed ad spans 1 grid column and the full one spans 2.
        assertEquals(1, MatchAD.getHalfEmbedAd().getSpanSize());
        assertEquals("图片搜索", MatchAD.getFullEmbedAd().getTitle());
        assertEquals(2, MatchAD.getFullEmbedAd().getSpanSize());
        // bannerAdList is private and static, so it is read through reflection; every banner row
        // loaded must carry the banner title.
        Field banners = MatchAD.class.getDeclaredField("bannerAdList");
        banners.setAccessible(true);
        for (MAD mad : (List<MAD>) banners.get(null)) {
            assertEquals("高清壁纸合集", mad.getTitle());
        }

        // Turning showEmbedAD off makes both embed getters return null, although the rows stay
        // loaded.
        Constant.appConfig.setShowEmbedAD(false);
        assertNull(MatchAD.getHalfEmbedAd());
        assertNull(MatchAD.getFullEmbedAd());
    }

    @Test
    public void showMADOffLoadsNothing() {
        LcRows.loadConfig();
        List<String> before = MatchAD.getTextADListWithNoClick();
        // Earlier tests may already have filled the static list, so the slogan's occurrences are
        // counted before and after rather than expecting an empty list.
        int count = before == null ? 0 : Collections.frequency(before, SLOGAN_AD);
        Constant.appConfig.setShowMAD(false);
        TextView slogan = new TextView(app);
        slogan.setText("slogan");
        MatchAD.loadMADData(slogan);
        LcRows.loadConfig();
        List<String> after = MatchAD.getTextADListWithNoClick();
        assertEquals(count, after == null ? 0 : Collections.frequency(after, SLOGAN_AD));
        // With showMAD off, loadMADData adds no rows and leaves the view's text alone.
        assertEquals("slogan", slogan.getText().toString());
    }

    @Test
    public void clicksDownloadTheApkOrOpenTheUrl() {
        loadAds();
        ShadowApplication shadowApp = shadowOf(app);
        // A text ad without a link starts neither an activity nor a service on click.
        MatchAD.getTextAd(false).onAdClick(app);
        assertNull(shadowApp.getNextStartedActivity());
        assertNull(shadowApp.getNextStartedService());

        // The linked text ad opens BrowserActivity with its page URL and title.
        MatchAD.getTextAd(true).onAdClick(app);
        Intent page = shadowApp.getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(Constant.SoImageUrl + "/page/mad-text", page.getStringExtra(BrowserActivity.KEY_URL));
        assertEquals("每日精选壁纸", page.getStringExtra(BrowserActivity.KEY_TITLE));

        // The full embed row links to an APK, so its click starts DownloadService with the app
        // name and APK URL and shows a toast naming the app.
        MatchAD.getFullEmbedAd().onAdClick(app);
        Intent download = shadowApp.getNextStartedService();
        assertEquals(DownloadService.class.getName(), download.getComponent().getClassName());
        assertEquals("imagesearch", download.getStringExtra("appname"));
        assertEquals(Constant.ServerUrl + "/files/imagesearch.apk", download.getStringExtra("appurl"));
        assertEquals("正在下载 imagesearch", ShadowToast.getTextOfLatestToast());

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The banner view's first child is the clickable image; a click opens its page URL in
        // BrowserActivity.
        new BrowserBannerView(activity, "高清壁纸合集", Constant.SoImageUrl + "/img/mad-banner.png",
                Constant.SoImageUrl + "/page/mad-banner").getChildAt(0).performClick();
        page = shadowApp.getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(Constant.SoImageUrl + "/page/mad-banner", page.getStringExtra(BrowserActivity.KEY_URL));

        // A download banner takes a list of maps with pic_url, apk_url and apk_name; clicking it
        // starts DownloadService with apk_name as the app name.
        FrameLayout banner = new DownloadBannerView(activity, List.of(Map.of(
                "pic_url", Constant.SoImageUrl + "/img/mad-banner.png",
                "apk_url", Constant.ServerUrl + "/files/imagesearch.apk", "apk_name", "壁纸")));
        banner.getChildAt(0).performClick();
        download = shadowApp.getNextStartedService();
        assertEquals(DownloadService.class.getName(), download.getComponent().getClassName());
        assertEquals("壁纸", download.getStringExtra("appname"));
        assertEquals(Constant.ServerUrl + "/files/imagesearch.apk", download.getStringExtra("appurl"));
    }
}
