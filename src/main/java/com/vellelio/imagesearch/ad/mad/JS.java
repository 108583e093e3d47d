/*
 * A JavaScript bridge that BrowserActivity registers on its WebView as "local_obj" and calls after
 * each finished page. showSource logs the page HTML and passes it to getMesg. getMesg copies the
 * inner text of the first pre element with the given style attribute to the clipboard.
 */
package com.vellelio.imagesearch.ad.mad;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.webkit.JavascriptInterface;

import com.vellelio.imagesearch.util.Constant;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class JS {
    Context context;
    ClipData clipData;
    ClipboardManager cm;
    Pattern pattern;
    Matcher matcher;
    public JS(Context applicationContext) {
        context = applicationContext;
        cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
    } 
    @JavascriptInterface 
    public void showSource(String html) {
        Constant.printLog(html);
        getMesg(html);
    } 
  
    public void getMesg(String html) { 
        // The style attribute must match character for character; DOTALL lets the lazy group span
        // line breaks and stop at the first </pre>. Without a match the clipboard is left
        // unchanged.
        pattern = Pattern.compile("<pre style=\"word-wrap: break-word; white-space: pre-wrap;\">(.*?)</pre>", Pattern.DOTALL);
        matcher = pattern.matcher(html); 
        if (matcher.find()) { 
            clipData = ClipData.newPlainText("Label", matcher.group(1));
            cm.setPrimaryClip(clipData);
        } 
    } 
}
