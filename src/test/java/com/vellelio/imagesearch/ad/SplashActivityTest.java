/*
 * Drives SplashActivity through its launch paths: first run with the privacy dialog, later runs
 * from a saved config, no ad fill, ads switched off mid-launch, a restored instance and a failing
 * config query. Before each test, preferences, the saved config file and the static
 * Constant.appConfig are cleared, so every test starts as a first run unless it stores an
 * agreement or a config itself. Background answers are posted to the main looper, so results are
 * awaited with TestSupport.waitFor or by idling the shadow looper. Each path must end by starting
 * MainActivity, except disagreeing, which finishes without starting anything.
 */
package com.vellelio.imagesearch.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.preference.PreferenceManager;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.vellelio.imagesearch.LcRows;
import com.vellelio.imagesearch.R;
import com.vellelio.imagesearch.TestSupport;
import com.vellelio.imagesearch.ad.mad.BrowserActivity;
import com.vellelio.imagesearch.model.AppConfig;
import com.vellelio.imagesearch.ui.activity.MainActivity;
import com.vellelio.imagesearch.ui.activity.UserPrivacyPolicyDialog;
import com.vellelio.imagesearch.util.Constant;
import com.vellelio.imagesearch.util.DataLoadUtil;
import com.vellelio.imagesearch.util.DataSaveFileUtil;
import com.vellelio.imagesearch.util.PreferencesUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

import io.reactivex.plugins.RxJavaPlugins;

import java.lang.reflect.Constructor;
import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    static {
        // Referencing TestSupport runs its static initializer, which calls StubServers.start();
        // this block runs before any test method, so the servers are up before the app's Constant
        // class reads its addresses.
        TestSupport.servers();
    }

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void firstRun() {
        // The agreement flag read by PreferencesUtil is kept here; commit() writes the clear
        // synchronously, so it is done before the activity is built.
        PreferenceManager.getDefaultSharedPreferences(app).edit().clear().commit();
        app.deleteFile(DataSaveFileUtil.AppConfigFileName);
        // The in-memory config is static and outlives a test, so it has to be cleared next to the
        // file or the next test would start with it.
        Constant.appConfig = null;
    }

    @Test
    public void firstRunAgreeGoesThroughSplashAdToMainWithTheLoadedConfig() {
        // setup() runs create, start, resume and visible; with no agreement stored, the privacy
        // dialog is already showing when it returns.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof UserPrivacyPolicyDialog);
        assertTrue(dialog.isShowing());

        dialog.findViewById(R.id.button_agree).performClick();
        assertTrue(PreferencesUtil.getUserAgree(app));
        assertFalse(dialog.isShowing());
        ViewGroup container = splash.findViewById(R.id.splash_container);
        // After agreeing, the splash ad is loaded in the background and added to splash_container,
        // so the test waits for a child view before looking for the next activity.
        TestSupport.waitFor(() -> container.getChildCount() > 0);
        Intent next = nextStarted(splash);

        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // By now the config fetched during launch has replaced the in-memory one.
        assertEquals("yyb", Constant.appConfig.getPlatform());
        Constant.appConfig = null;
        // Clearing the in-memory config and reading it back with initAppConfig shows that the
        // fetched config was also written to the file: its update version code 120 comes back from
        // disk.
        DataLoadUtil.initAppConfig(app);
        assertEquals(120, Constant.appConfig.getUpdateVersionCode());

        // MainActivity is built from the very intent the splash started, so whatever that intent
        // carries takes part.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        Menu menu = ((BottomNavigationView) main.findViewById(R.id.nav_view)).getMenu();
        assertEquals(4, menu.size());
        assertEquals("首页", menu.getItem(0).getTitle().toString());
        assertEquals("我的", menu.getItem(3).getTitle().toString());
    }

    @Test
    public void dialogLinksOpenBrowserAndDisagreeClosesTheApp() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // onKeyDown returns true for BACK and the dialog keeps showing, so the back key consumes
        // the event without dismissing it.
        assertTrue(dialog.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(dialog.isShowing());

        TextView content = dialog.findViewById(R.id.upp_txt_content);
        Spanned text = (Spanned) content.getText();
        Set<String> opened = new HashSet<>();
        // Every ClickableSpan in the text is clicked in turn; each click must start
        // BrowserActivity with hide_url set, and the collected URLs must equal exactly the two
        // asset pages, so a missing or extra link fails the set comparison.
        for (ClickableSpan link : text.getSpans(0, text.length(), ClickableSpan.class)) {
            link.onClick(content);
            Intent browser = shadowOf(splash).getNextStartedActivity();
            assertEquals(BrowserActivity.class.getName(), browser.getComponent().getClassName());
            assertTrue(browser.getBooleanExtra("hide_url", false));
            opened.add(browser.getStringExtra("url"));
        }
        assertEquals(Set.of("file:///android_asset/UserAgreement.html", "file:///android_asset/PrivacyPolicy.html"), opened);

        dialog.findViewById(R.id.button_disagree).performClick();
        assertTrue(splash.isFinishing());
        assertFalse(PreferencesUtil.getUserAgree(app));
        // Idling three seconds of looper time checks that no delayed start of MainActivity is
        // still queued after disagreeing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void laterRunSkipsDialogStartsFromSavedConfigAndWithoutAdsGoesOnAfterASecond() {
        PreferencesUtil.setUserAgree(app);
        AppConfig saved = new AppConfig();
        saved.setPlatform("saved");
        DataSaveFileUtil.saveDataByObject(app, DataSaveFileUtil.AppConfigFileName, saved);

        // create() alone already loads the saved config into Constant.appConfig, before any
        // network answer arrives.
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).create();
        assertEquals("saved", Constant.appConfig.getPlatform());
        SplashActivity splash = controller.start().resume().visible().get();
        assertNull(ShadowDialog.getLatestDialog());

        // The saved config turns no ads on, so nothing is added to the container; nothing has
        // started after 800 ms of looper time, and MainActivity starts only once nextStarted lets
        // the looper run further.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertEquals(MainActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
        assertEquals(0, ((ViewGroup) splash.findViewById(R.id.splash_container)).getChildCount());

        // The config fetched later replaces the saved one in memory, and initAppConfig then reads
        // the same platform from the file, so the fetch also overwrote it.
        TestSupport.waitFor(() -> "yyb".equals(Constant.appConfig.getPlatform()));
        DataLoadUtil.initAppConfig(app);
        assertEquals("yyb", Constant.appConfig.getPlatform());
    }

    @Test
    @Config(shadows = NoSplashAdFill.class, instrumentedPackages = "com.bytedance.sdk.openadsdk")
    public void laterRunGoesToMainWhenNoSplashAdLoads() {
        PreferencesUtil.setUserAgree(app);
        LcRows.loadConfig();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
    }

    @Test
    public void adsTurnedOffBeforeTheSplashAdRendersStillLeadToMain() {
        PreferencesUtil.setUserAgree(app);
        AppConfig remote = LcRows.loadConfig();
        remote.setShowAD(false);
        // Only create() runs here, so the config update lands between creation and start.
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).create();
        // The remote config arrives first and turns the ads off.
        DataLoadUtil.updateAppConfig(app, remote);
        SplashActivity splash = controller.start().resume().visible().get();
        assertEquals(MainActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
    }

    @Test
    public void restoredSplashAndFailedConfigQueryStillLeadToMain() {
        PreferencesUtil.setUserAgree(app);
        AppConfig saved = new AppConfig();
        DataSaveFileUtil.saveDataByObject(app, DataSaveFileUtil.AppConfigFileName, saved);
        // A non-null saved-state Bundle makes this a recreated activity; even without start or
        // resume it must still move on to MainActivity.
        SplashActivity restored = Robolectric.buildActivity(SplashActivity.class).create(new Bundle()).get();
        assertEquals(MainActivity.class.getName(), nextStarted(restored).getComponent().getClassName());

        app.deleteFile(DataSaveFileUtil.AppConfigFileName);
        Constant.appConfig = null;
        // With no saved config and every config query from SplashActivity's inner observers
        // failing on the main thread, launch has no config at all and must still reach
        // MainActivity.
        TestSupport.failQueriesOf(SplashActivity.class);
        try {
            SplashActivity offline = Robolectric.buildActivity(SplashActivity.class).setup().get();
            assertEquals(MainActivity.class.getName(), nextStarted(offline).getComponent().getClassName());
        } finally {
            // Reset in finally, so the failing subscribe hook cannot leak into later tests in the
            // same process.
            RxJavaPlugins.reset();
        }
    }

    /** The ad network finds no splash ad to show. */
    @Implements(className = "com.bytedance.sdk.openadsdk.PlaceholderAdNative")
    public static class NoSplashAdFill {
        /**
         * Instead of loading, it calls onSplashLoadFail at once on the caller's thread with code
         * 20001; the (int, String) constructor is reached through reflection with setAccessible,
         * so this works even when that constructor is not public.
         */
        @Implementation
        protected void loadSplashAd(AdSlot adSlot, TTAdNative.CSJSplashAdListener listener, int timeout) throws Exception {
            Constructor<CSJAdError> error = CSJAdError.class.getDeclaredConstructor(int.class, String.class);
            error.setAccessible(true);
            listener.onSplashLoadFail(error.newInstance(20001, "no fill"));
        }
    }

    private static Intent nextStarted(Activity activity) {
        // getNextStartedActivity removes the intent it returns, so the one-element array keeps the
        // value the condition saw rather than calling it a second time.
        Intent[] next = new Intent[1];
        TestSupport.waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }
}
