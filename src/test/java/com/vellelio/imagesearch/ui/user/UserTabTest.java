/*
 * Robolectric tests that open the main screen, switch to the User tab and tap its rows, checking
 * which activity each row starts, with what extras, and what the settings, feedback and about
 * screens then show. Every test reaches the tab through the static helper openUserTab and taps
 * rows with tapInfoRow. nextStarted takes the next intent from the shadow application's
 * started-activity queue and checks its target class. openSettings chains all three to reach
 * PrefsFragment. setUp loads config through LcRows and replaces AutoUpdate.config, and tearDown
 * puts the process-wide default night mode back.
 */
package com.vellelio.imagesearch.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.vellelio.imagesearch.LcRows;
import com.vellelio.imagesearch.R;
import com.vellelio.imagesearch.TestSupport;
import com.vellelio.imagesearch.ad.TTAdLoader;
import com.vellelio.imagesearch.ad.mad.BrowserActivity;
import com.vellelio.imagesearch.autoupdate.AutoUpdate;
import com.vellelio.imagesearch.model.AppConfig;
import com.vellelio.imagesearch.ui.activity.AboutActivity;
import com.vellelio.imagesearch.ui.activity.FeedbackActivity;
import com.vellelio.imagesearch.ui.activity.MainActivity;
import com.vellelio.imagesearch.ui.activity.SettingsActivity;
import com.vellelio.imagesearch.util.Constant;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collection;


@RunWith(RobolectricTestRunner.class)
public class UserTabTest {
    static {
        // Runs once, when the class is loaded, before any test method or setUp.
        TestSupport.servers();
    }

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        LcRows.loadConfig();
        // Each test starts with AutoUpdate.config holding a fresh AppConfig whose only set field
        // is update version code 119, so nothing an earlier test stored there carries over.
        AppConfig noUpdate = new AppConfig();
        noUpdate.setUpdateVersionCode(119);
        AutoUpdate.config = noUpdate;
    }

    @After
    public void tearDown() {
        // The default night mode is static and process-wide; the theme test leaves MODE_NIGHT_YES,
        // which later tests in the same JVM would otherwise inherit.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
    }

    /** Starts the app's main screen and selects the User tab; returns its fragment. */
    public static UserFragment openUserTab() {
        // setup() drives the activity through create, start and resume so its views and navigation
        // host exist before the tab is selected.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationView) main.findViewById(R.id.nav_view)).setSelectedItemId(R.id.navigation_user);
        // Selecting the tab only queues the fragment transaction; idling the main looper commits
        // it so the lookup below finds the new destination.
        shadowOf(Looper.getMainLooper()).idle();
        // The primary navigation fragment of the nav host's child manager is the current
        // destination; if the User tab did not become current, the cast throws ClassCastException.
        return (UserFragment) main.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment_activity_main)
                .getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /**
     * Row positions the tests rely on: 0 opens settings, 1 feedback, 3 about.
     */
    public static void tapInfoRow(UserFragment user, int row) {
        ListView list = user.requireView().findViewById(R.id.listView_Info);
        // The row view comes fresh from the adapter and is not attached to the list;
        // performItemClick only needs it to pass to the item click listener, with position and id
        // both set to row.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        // Idles the main looper so whatever the click posted, such as an activity start, has run
        // before the caller checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Each call consumes one intent from the shadow queue, so two calls in a row see two different
     * starts; it fails when nothing was started.
     */
    private Intent nextStarted(Class<?> expected) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private PrefsFragment openSettings() {
        tapInfoRow(openUserTab(), 0);
        // Building SettingsActivity from the intent the row actually fired carries its extras into
        // the activity, as a real launch would.
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, nextStarted(SettingsActivity.class))
                .setup().get();
        return (PrefsFragment) settings.getSupportFragmentManager().findFragmentById(R.id.settings);
    }

    @Test
    public void chosenThemeAppliesAtOnceReinitsAdsAndAppliesAtNextStart() {
        // A theme change recreates every live activity; those that earlier tests in this JVM left
        // open are not part of this one.
        ((Collection<?>) ReflectionHelpers.getStaticField(AppCompatDelegate.class, "sActivityDelegates")).clear();
        PrefsFragment prefs = openSettings();
        // Clears TTAdLoader's static inited flag before the theme is picked, so the createAdNative
        // check below runs against whatever initialisation the theme change itself performs.
        ReflectionHelpers.setStaticField(TTAdLoader.class, "inited", false);
        prefs.findPreference("theme").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Position 2 in the theme list is the choice the next assertion expects to give
        // MODE_NIGHT_YES.
        dialog.getListView().performItemClick(null, 2, 2);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        assertNotNull(TTAdLoader.createAdNative(app));

        // Resetting the mode and then launching a new MainActivity shows that the saved choice is
        // read again at startup, not just kept in the static field.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
    }

    @Test
    public void agreementAndPolicyOpenBundledPagesWithHiddenUrl() throws Exception {
        PrefsFragment prefs = openSettings();
        // Pairs of preference key and the asset file that preference should open.
        String[][] docs = {{"user_agreement", "UserAgreement.html"}, {"privacy_policy", "PrivacyPolicy.html"}};
        for (String[] doc : docs) {
            prefs.findPreference(doc[0]).performClick();
            Intent intent = nextStarted(BrowserActivity.class);
            assertEquals("file:///android_asset/" + doc[1], intent.getStringExtra("url"));
            assertTrue(intent.getBooleanExtra("hide_url", false));
            // AssetManager.open throws IOException for a missing asset, which fails the test
            // through the throws clause.
            try (InputStream in = app.getAssets().open(doc[1])) {
                assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("<html"));
            }
        }
    }

    @Test
    public void feedbackOpensConfigLinkAndNothingWithoutConfigOrLink() {
        UserFragment user = openUserTab();
        tapInfoRow(user, 1);
        Intent intent = nextStarted(FeedbackActivity.class);
        // Compares against Constant.appConfig as it is at the time of the assertion, not a fixed
        // URL.
        assertEquals(Constant.appConfig.getFeedbackLink(), intent.getStringExtra("url"));
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class, intent).setup().get();
        assertEquals("用户反馈", feedback.getTitle().toString());
        // Checks the page the activity actually loaded, through the shadow WebView's last loaded
        // URL.
        assertEquals(Constant.ServerUrl + "/files/feedback.html",
                shadowOf((WebView) feedback.findViewById(R.id.webView)).getLastLoadedUrl());

        // A config with no feedback link and then no config at all must both leave the tap without
        // an effect; tapInfoRow throwing would fail the test.
        Constant.appConfig.setFeedbackLink(null);
        tapInfoRow(user, 1);
        // Null here means the queue is empty; the earlier start was already taken by nextStarted.
        assertNull(shadowOf(app).getNextStartedActivity());
        Constant.appConfig = null;
        tapInfoRow(user, 1);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void aboutShowsVersionAndIcpOpensItsAddress() {
        UserFragment user = openUserTab();
        tapInfoRow(user, 3);
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, nextStarted(AboutActivity.class)).setup().get();
        assertEquals("版本：1.1.9", ((TextView) about.findViewById(R.id.about_version)).getText().toString());

        // The ICP text sits in the User fragment's own view, not in AboutActivity.
        user.requireView().findViewById(R.id.text_icp).performClick();
        Intent view = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse("https://beian.miit.gov.cn/"), view.getData());
    }
}
