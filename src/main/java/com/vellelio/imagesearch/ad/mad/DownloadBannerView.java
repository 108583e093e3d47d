/*
 * A tappable image banner that starts an app download through DownloadService. It takes a list of
 * maps with "pic_url", "apk_url" and "apk_name" keys and uses the entry at index. Nothing in the
 * class changes index, so that entry is the first. The constructor loads that entry's picture. A
 * click sends its name and download URL as "appname" and "appurl" extras.
 */
package com.vellelio.imagesearch.ad.mad;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.vellelio.imagesearch.R;
import com.vellelio.imagesearch.autoupdate.DownloadService;

import java.util.List;
import java.util.Map;

public class DownloadBannerView extends FrameLayout {

    private Context context;
    private ImageView imgBanner;
    private List<Map<String,String>> urlList;
    /**
     * Never assigned, so it stays 0 and both the image and the click use the list's first map.
     */
    private int index;
    private int refresh = 20;

    public DownloadBannerView(Activity activity, List<Map<String,String>> urlList) {
        super(activity);
        context = activity;
        this.urlList = urlList;
        imgBanner = new ImageView(activity);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        imgBanner.setLayoutParams(layoutParams);
        // The params object is shared with the ImageView, so the 100-pixel height set after
        // setLayoutParams still applies when the view is measured.
        layoutParams.height = 100;
        imgBanner.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onAdClicked();
            }
        });
        addView(imgBanner);
        // A null or empty list leaves the ImageView without any image, not even the loading
        // placeholder.
        if (urlList !=null && urlList.size()>0){
            loadImage(urlList.get(index).get("pic_url"),imgBanner);
        }
    }


    private void onAdClicked() {
        Intent intent = new Intent(context, DownloadService.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // With a null list the service still starts, just without name or URL extras.
        if (urlList!=null){
            intent.putExtra("appname", urlList.get(index).get("apk_name"));
            intent.putExtra("appurl", urlList.get(index).get("apk_url"));
        }
        context.startService(intent);
        MatchAD.trackClick(context,"downloadBanner");
    }

    /**
     * Glide shows pic_loading during the load and pic_failed on error.
     */
    public void loadImage(String url, ImageView view) {
        Glide.with(context)
                .load(url)
                .placeholder(R.mipmap.pic_loading)
                .error(R.mipmap.pic_failed)
                .into(view);
    }

    public void setRefresh(int refresh) {
        this.refresh = refresh;
    }
}
