/*
 * A tappable image banner that opens a link in BrowserActivity. The constructor builds a single
 * fixed-height ImageView child, routes its clicks to onAdClicked, and loads the image through
 * Glide straight away.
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

public class BrowserBannerView extends FrameLayout {
    private Context context;
    private ImageView imgBanner;
    private String text;
    private String img;
    private String click;
    private int refresh = 20;


    public BrowserBannerView(Activity activity, String text, String img, String click) {
        super(activity);
        context = activity;
        this.text = text;
        this.img = img;
        this.click = click;
        imgBanner = new ImageView(activity);
        imgBanner.setScaleType(ImageView.ScaleType.FIT_XY);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // The same params object is applied to this frame and to the image, so both get a height
        // of 100 pixels; FIT_XY stretches the picture to fill it.
        layoutParams.height = 100;
        setLayoutParams(layoutParams);
        imgBanner.setLayoutParams(layoutParams);
        imgBanner.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onAdClicked();
            }
        });
        addView(imgBanner);
        loadData();
    }

    public void loadData() {
        loadImage(img, imgBanner);
    }

    public void onAdClicked() {
        Intent intent = new Intent(context, BrowserActivity.class);
        // The click URL and banner text become the browser's page and title; KEY_Hide_URL is not
        // set, so the browser lets the user copy this URL.
        intent.putExtra(BrowserActivity.KEY_URL, click);
        intent.putExtra(BrowserActivity.KEY_TITLE, text);
        // NEW_TASK lets the start work from any context, not only an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);

        MatchAD.trackClick(context, "browserBanner");

    }

    /**
     * Glide shows pic_loading while the image loads and pic_failed if the load fails; the request
     * follows the lifecycle of the context.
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
