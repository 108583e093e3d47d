/*
 * Wraps one MAD record as an item of an embedded ad grid. getSpanSize maps the ad's type to the
 * number of columns it covers. onAdClick records the click, then starts a download of the ad's apk
 * through DownloadService. When there is no apk but a URL, it opens the URL in BrowserActivity
 * instead.
 */
package com.vellelio.imagesearch.ad.mad;

import android.content.Context;
import android.content.Intent;

import com.vellelio.imagesearch.autoupdate.DownloadService;
import com.vellelio.imagesearch.util.Constant;
import com.vellelio.imagesearch.util.EmptyUtils;

import java.io.Serializable;

public class EmbedAdView implements Serializable {

    private MAD mad;

    public EmbedAdView(MAD mad) {
        this.mad = mad;
    }

    public String getTitle() {
        return mad.getTitle();
    }

    public String getImg() {
        return mad.getImg();
    }

    public int getSpanSize() {
        // Example: a MAD whose type equals HALF_EMBED.value covers 1 column and FULL_EMBED.value
        // covers 2; any other type also falls back to 1.
        if (mad.getType().equals(MAD.TYPE.HALF_EMBED.value)) {
            return 1;
        } else if (mad.getType().equals(MAD.TYPE.FULL_EMBED.value)) {
            return 2;
        }
        return 1;
    }

    public void onAdClick(Context context) {
        MatchAD.trackClick(context, "text");
        // The apk takes priority, so an ad with both an apk and a URL only downloads; with
        // neither, only the click is tracked. The subtitle is both the toast text and the
        // download's app name.
        if (EmptyUtils.isNotEmpty(mad.getApk())) {
            Constant.printToast(context, "正在下载 " + mad.getSubtitle());
            Intent intent = new Intent(context, DownloadService.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("appname", mad.getSubtitle());
            intent.putExtra("appurl", mad.getApk());
            context.startService(intent);
        } else if (EmptyUtils.isNotEmpty(mad.getUrl())) {
            Intent intent = new Intent(context, BrowserActivity.class);
            intent.putExtra(BrowserActivity.KEY_URL, mad.getUrl());
            intent.putExtra(BrowserActivity.KEY_TITLE, mad.getTitle());
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
