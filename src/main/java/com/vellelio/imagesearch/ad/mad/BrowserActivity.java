/*
 * Shows a web page in an embedded WebView, taking the URL, the title and a flag that blocks
 * copying of the URL from the launching Intent. A WebViewClient shows the progress bar while a
 * page loads and then hides it. When a page finishes, the client copies the page title into the
 * action bar and injects JavaScript that passes the document HTML to the JS object registered as
 * "local_obj". Links whose scheme is not web or ftp become Intents and are handed to other apps.
 * The menu offers up-navigation, copying the URL and reload, and Back walks the WebView history
 * before closing.
 */
package com.vellelio.imagesearch.ad.mad;

import android.content.ActivityNotFoundException;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.vellelio.imagesearch.R;
import com.vellelio.imagesearch.databinding.ActivityBrowserBinding;
import com.vellelio.imagesearch.util.Constant;

import java.net.URISyntaxException;

public class BrowserActivity extends AppCompatActivity {
    /**
     * Intent extra keys read in onCreate; callers such as BrowserBannerView, TextAdView and
     * EmbedAdView set only the URL and title.
     */
    public static final String KEY_URL = "url";
    public static final String KEY_TITLE = "title";
    /**
     * When this extra is true, the copy menu item does nothing, so the launched URL never reaches
     * the clipboard; it defaults to false when absent.
     */
    public static final String KEY_Hide_URL = "hide_url";
    private WebView webView;
    /**
     * Set only from the Intent in onCreate, so it keeps the first URL even after the user follows
     * links; the copy action copies this address, not the current page.
     */
    private String url;
    private String content;
    private Boolean hide_url = false;
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityBrowserBinding browserBinding = ActivityBrowserBinding.inflate(getLayoutInflater());
        setContentView(browserBinding.getRoot());
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        progressBar = browserBinding.browserProgressBar;
        Intent intent = getIntent();
        String title = intent.getStringExtra(KEY_TITLE);
        url = intent.getStringExtra(KEY_URL);
        hide_url = intent.getBooleanExtra(KEY_Hide_URL, false);
        setTitle(title);
        webView = browserBinding.webView;
        // JavaScript must be on for the javascript: URL loaded in onPageFinished to run and reach
        // the "local_obj" bridge registered below; the application context keeps the bridge from
        // holding this activity.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.addJavascriptInterface(new JS(getApplicationContext()), "local_obj");
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true tells the WebView the link was handed to another app, so the
                // WebView does not load it.
                if (shouldOverrideUrlLoadingByApp(url)) {
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }
            @Override
            public void onLoadResource(WebView webView, String s) {
                //逐次执行，加载一个资源
                super.onLoadResource(webView, s);
            }
            @Override
            public void onPageFinished(WebView view, String url) {//页面已经加载完毕
                // Pages whose title contains this host keep the previous title, so a short-lived
                // redirect page does not replace it.
                if(!webView.getTitle().contains("click.taobao.com")){//让淘宝的闪现链接不要充当了Activity的title了
                    setTitle(webView.getTitle());
                }
                progressBar.setVisibility(View.GONE);
                // Wraps the html element's innerHTML in '<head>' and '</head>' and hands it to
                // JS.showSource, which copies the text of a matching pre block to the clipboard.
                view.loadUrl("javascript:window.local_obj.showSource('<head>'+" + "document.getElementsByTagName('html')[0].innerHTML+'</head>');");
                super.onPageFinished(view, url);
            }
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                progressBar.setVisibility(View.VISIBLE);
            }

        });
        webView.loadUrl(url);
    }
    /**
     * Reads the same HTML through evaluateJavascript instead of the bridge; the callback receives
     * the result as a JSON-encoded string and only logs it.
     */
    private void evaluateHTML(WebView webView) {
        webView.evaluateJavascript("javascript:document.getElementsByTagName('html')[0].innerHTML;", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                Constant.printLog(value);
            }
        });
    }

    private boolean shouldOverrideUrlLoadingByApp(String url) {
        // Any URL starting with "http" (which covers https) or "ftp" stays in the WebView; other
        // schemes such as intent: are parsed as Intents.
        if (!url.startsWith("http") && !url.startsWith("https") && !url.startsWith("ftp")) {
            Intent intent;
            try {
                // URI_INTENT_SCHEME also parses intent: URIs with their extras; a malformed URI
                // returns false, so the WebView handles the link itself.
                intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
            } catch (URISyntaxException e) {
                return false;
            }
            // BROWSABLE plus a cleared component and selector mean the link cannot name a specific
            // component; only activities that accept browsable links can be resolved.
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setComponent(null);
            intent.setSelector(null);
            try {
                startActivity(intent);
                return true;
            } catch (ActivityNotFoundException e) {
                // No app handles the link: a toast asks the user to install it and false lets the
                // WebView try to load the URL.
                Toast.makeText(getApplicationContext(), "请先安装该应用", Toast.LENGTH_SHORT).show();
                return false;
            }
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        if (webView != null) {
            // Back steps through the page history first; only when none is left does it pause the
            // WebView and close the activity.
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                webView.onPause();
                finish();
            }
        } else {
            webView.onPause();
            finish();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_browser, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        int id = item.getItemId();
        // Up arrow enabled in onCreate; it closes the page without walking the history.
        if (id == android.R.id.home) {
            finish();
            return true;
        } else if (id == R.id.action_copy) {
            // When hide_url is set the item is still consumed, so nothing is copied and no other
            // handler runs.
            if (!hide_url){
                clipboard.setText(url);
            }
            return true;
        } else if (id == R.id.action_refresh) {
            webView.reload();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

}
