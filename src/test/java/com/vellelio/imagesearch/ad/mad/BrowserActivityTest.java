/*
 * Opens BrowserActivity with a URL, a title and a hide-URL flag, and checks through ShadowWebView
 * what it does with its WebView: loading, progress bar and title, the copy and refresh menu items,
 * back navigation, and links with other schemes. It also checks the JS bridge that copies a page's
 * pre block to the clipboard. Before each test the clipboard holds "before", so any test can tell
 * whether something was copied.
 */
package com.vellelio.imagesearch.ad.mad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ComponentName;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.vellelio.imagesearch.R;
import com.vellelio.imagesearch.TestSupport;
import com.vellelio.imagesearch.util.Constant;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class BrowserActivityTest {
    static {
        TestSupport.servers();
    }

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The page lives on the server under Constant.SoImageUrl; the field is built per test
     * instance, after the static block has started the servers.
     */
    private final String url = Constant.SoImageUrl + "/page/mad-text";
    private ClipboardManager clipboard;

    @Before
    public void setUp() {
        clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("Label", "before"));
    }

    /**
     * Builds the activity with the three extras it reads: KEY_URL, KEY_TITLE and KEY_Hide_URL.
     */
    private BrowserActivity open(boolean hideUrl) {
        Intent intent = new Intent(app, BrowserActivity.class)
                .putExtra(BrowserActivity.KEY_URL, url)
                .putExtra(BrowserActivity.KEY_TITLE, "每日精选壁纸")
                .putExtra(BrowserActivity.KEY_Hide_URL, hideUrl);
        return Robolectric.buildActivity(BrowserActivity.class, intent).setup().get();
    }

    private String clip() {
        // Reads the first item of the primary clip as text.
        return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
    }

    @Test
    public void loadsUrlWithTitleAndProgressAndItsMenuCopiesAndRefreshes() {
        BrowserActivity browser = open(false);
        WebView webView = browser.findViewById(R.id.webView);
        ShadowWebView shadow = shadowOf(webView);
        assertEquals(url, shadow.getLastLoadedUrl());
        // Until a page finishes, the activity shows the title passed in the intent.
        assertEquals("每日精选壁纸", browser.getTitle().toString());

        View progress = browser.findViewById(R.id.browser_progressBar);
        // The shadow WebView does not load pages, so the test calls the client's callbacks itself:
        // starting shows the progress bar, and finishing hides it.
        shadow.getWebViewClient().onPageStarted(webView, url, null);
        assertEquals(View.VISIBLE, progress.getVisibility());
        String pageTitle = webView.getTitle();
        shadow.getWebViewClient().onPageFinished(webView, url);
        assertEquals(View.GONE, progress.getVisibility());
        // On finish, the activity takes its title from the WebView and loads a javascript: URL
        // that hands the page source to showSource on the "local_obj" interface, which must be a
        // JS instance.
        assertEquals(pageTitle, browser.getTitle().toString());
        assertTrue(shadow.getLastLoadedUrl().startsWith("javascript:window.local_obj.showSource("));
        assertTrue(shadow.getJavascriptInterface("local_obj") instanceof JS);

        // Copy returns true and puts the loaded URL on the clipboard; refresh calls reload exactly
        // once.
        assertTrue(browser.onOptionsItemSelected(new RoboMenuItem(R.id.action_copy)));
        assertEquals(url, clip());
        browser.onOptionsItemSelected(new RoboMenuItem(R.id.action_refresh));
        assertEquals(1, shadow.getReloadInvocations());
    }

    @Test
    public void hiddenUrlIsNotCopiedAndUpFinishes() {
        BrowserActivity browser = open(true);
        browser.onOptionsItemSelected(new RoboMenuItem(R.id.action_copy));
        // With the URL hidden, copying leaves the clipboard as it was, and home finishes the
        // activity.
        assertEquals("before", clip());
        browser.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(browser.isFinishing());
    }

    @Test
    public void backGoesThroughHistoryElseFinishes() {
        BrowserActivity browser = open(false);
        ShadowWebView shadow = shadowOf((WebView) browser.findViewById(R.id.webView));
        shadow.setCanGoBack(true);
        // While the WebView can go back, back steps through its history and the activity stays
        // open; once it cannot, back finishes the activity and goBack is not called again.
        browser.onBackPressed();
        assertEquals(1, shadow.getGoBackInvocations());
        assertFalse(browser.isFinishing());
        shadow.setCanGoBack(false);
        browser.onBackPressed();
        assertEquals(1, shadow.getGoBackInvocations());
        assertTrue(browser.isFinishing());
    }

    @Test
    public void otherSchemesGoToTheirAppOrAskToInstallIt() {
        BrowserActivity browser = open(false);
        WebView webView = browser.findViewById(R.id.webView);
        WebViewClient client = shadowOf(webView).getWebViewClient();
        // With checkActivities(true), starting an intent that no activity resolves throws, which
        // is what drives the install prompt for an unhandled scheme.
        shadowOf(app).checkActivities(true);

        // http links return false and start nothing, so the WebView loads them itself.
        assertFalse(client.shouldOverrideUrlLoading(webView, "http://127.0.0.1/next"));
        assertNull(shadowOf(browser).getNextStartedActivity());

        // A weixin link with no app to handle it also returns false and shows the toast asking to
        // install the app.
        assertFalse(client.shouldOverrideUrlLoading(webView, "weixin://dl/chat"));
        assertEquals("请先安装该应用", ShadowToast.getTextOfLatestToast());

        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_BROWSABLE);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("weixin");
        ComponentName wechat = new ComponentName("com.tencent.mm", "com.tencent.mm.Ui");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(wechat);
        // Registering an activity with a VIEW filter carrying the BROWSABLE and DEFAULT categories
        // for the weixin scheme makes the link resolve.
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(wechat, filter);
        // Now the client returns true and starts a BROWSABLE intent carrying the link as its data.
        assertTrue(client.shouldOverrideUrlLoading(webView, "weixin://dl/chat"));
        Intent started = shadowOf(browser).getNextStartedActivity();
        assertEquals("weixin://dl/chat", started.getDataString());
        assertTrue(started.hasCategory(Intent.CATEGORY_BROWSABLE));
    }

    @Test
    public void jsCopiesThePreBlockTextOnly() {
        JS js = new JS(app);
        // A page with no pre block leaves the clipboard unchanged.
        js.showSource("<head><title>x</title></head><body>no block</body>");
        assertEquals("before", clip());
        // Only the text inside the pre block is copied, without the surrounding markup.
        js.showSource("<head></head><body><pre style=\"word-wrap: break-word; white-space: pre-wrap;\">"
                + "{\"code\":\"a1b2\"}</pre></body>");
        assertEquals("{\"code\":\"a1b2\"}", clip());
    }
}
