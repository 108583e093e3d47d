/*
 * Loads ad records from a LeanCloud table and hands out random picks from them. loadMADData
 * queries the rows whose show flag is true and parses them into MAD objects. It sorts them by type
 * into four static lists shared by all callers and sets a slogan from a text ad that has no link
 * or download. The static getters wrap a random entry in TextAdView or EmbedAdView, or return null
 * when nothing fits. They see ads only after the background query has delivered. The instance
 * method showBannerAd adds a banner view to the container given to the constructor.
 */
package com.vellelio.imagesearch.ad.mad;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.leancloud.LCObject;
import cn.leancloud.LCQuery;

import com.vellelio.imagesearch.util.Constant;
import com.vellelio.imagesearch.util.EmptyUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class MatchAD {
    private ViewGroup container;
    /**
     * Filled only by loadMADData and never cleared here, so every further call appends the same
     * rows again.
     */
    private static List<MAD> textAdList = new ArrayList<>();
    private static List<MAD> bannerAdList = new ArrayList<>();
    private static List<MAD> halfEmbedAdList = new ArrayList<>();
    private static List<MAD> fullEmbedAdList = new ArrayList<>();

    public MatchAD(ViewGroup container) {
        this.container = container;
    }

    //加载要显示的广告并按类型分组，再用一条不可点击的文字广告作为标语
    public static void loadMADData(TextView appLogoSlogan) {
        // With these ads switched off, no query runs, the lists stay empty and every getter
        // returns null.
        if (!Constant.appConfig.isShowMAD()) {
            return;
        }
        LCQuery<LCObject> lcQueryMAD = new LCQuery<>(Constant.TableMAD);
        lcQueryMAD.whereEqualTo("show", true);
        // The query runs in the background and onNext receives the whole result at once; onError
        // is empty, so a failed query leaves the lists as they were.
        lcQueryMAD.findInBackground().subscribe(new Observer<List<LCObject>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(List<LCObject> list) {
                if (null == list || list.size() == 0) {
                    return;
                }
                List<MAD> madList = MAD.parseList(list);
                for (MAD mad : madList) {
                    String type = mad.getType();
                    // Types other than these four strings are dropped.
                    switch (type) {
                        case "banner":
                            bannerAdList.add(mad);
                            break;
                        case "text":
                            textAdList.add(mad);
                            break;
                        case "full_embed":
                            fullEmbedAdList.add(mad);
                            break;
                        case "half_embed":
                            halfEmbedAdList.add(mad);
                            break;
                    }
                }
                // false picks an ad with neither apk nor URL, so the slogan is never a clickable
                // ad; when no such ad exists the TextView keeps its text.
                TextAdView textAdView = getTextAd(false);
                if (null != textAdView) {
                    appLogoSlogan.setText(textAdView.getTitle());
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Picks from all text ads whether or not they have a target; null when none have loaded.
     */
    public static TextAdView getTextAd() {
        if (EmptyUtils.isNotEmpty(textAdList)) {
            Random random = new Random();
            int index = random.nextInt(textAdList.size());
            MAD mad = textAdList.get(index);
            return new TextAdView(mad);
        }
        return null;

    }

    /**
     * An ad with an apk or a URL counts as clickable. Example: with three text ads where only one
     * has a URL, true always returns that one, and false returns one of the other two at random.
     */
    public static TextAdView getTextAd(boolean isHaveClick) {
        if (EmptyUtils.isEmpty(textAdList)) {
            return null;
        }
        List<MAD> textADListWithClick = new ArrayList<>();
        List<MAD> textADListWithoutClick = new ArrayList<>();
        for (MAD mad : textAdList) {
            if (!EmptyUtils.isNotEmpty(mad.getApk()) && !EmptyUtils.isNotEmpty(mad.getUrl())) {
                textADListWithoutClick.add(mad);
            } else {
                textADListWithClick.add(mad);
            }
        }
        if (isHaveClick) {
            if (textADListWithClick.size() < 1) {
                return null;
            }
            Random random = new Random();
            int index = random.nextInt(textADListWithClick.size());
            return new TextAdView(textADListWithClick.get(index));
        } else {
            if (textADListWithoutClick.size() < 1) {
                return null;
            }
            Random random = new Random();
            int index = random.nextInt(textADListWithoutClick.size());
            return new TextAdView(textADListWithoutClick.get(index));
        }
    }

    /**
     * Returns null when no text ads are loaded, and an empty list when every text ad has an apk or
     * URL.
     */
    public static List<String> getTextADListWithNoClick(){
        List<String> stringList = new ArrayList<>();
        if (EmptyUtils.isEmpty(textAdList)) {
            return null;
        }
        for (MAD mad:textAdList){
            if (EmptyUtils.isEmpty(mad.getApk()) && EmptyUtils.isEmpty(mad.getUrl())){
                stringList.add(mad.getTitle());
            }
        }
        return stringList;
    }

    private void showBannerAd(Activity activity) {
        // A null activity or no banner ads adds nothing to the container.
        if (null != activity && !EmptyUtils.isEmpty(bannerAdList)) {
            Random random = new Random();
            MAD mad = bannerAdList.get(random.nextInt(bannerAdList.size()));
            //如果有下载地址就显示下载Banner
            if (EmptyUtils.isNotEmpty(mad.getApk())) {
                List<Map<String, String>> urls = new ArrayList<>();
                Map<String, String> map = new HashMap<>();
                map.put("pic_url", mad.getImg());
                map.put("apk_url", mad.getApk());
                map.put("apk_name", mad.getSubtitle());
                urls.add(map);
                DownloadBannerView downloadBannerView = new DownloadBannerView(activity, urls);
                container.addView(downloadBannerView);
            } else if (EmptyUtils.isNotEmpty(mad.getUrl())) {
                BrowserBannerView browserBannerView = new BrowserBannerView(activity, mad.getTitle(), mad.getImg(), mad.getUrl());
                container.addView(browserBannerView);
            }

        }
    }

    public static EmbedAdView getHalfEmbedAd() {
        // Both a loaded ad and the embed switch in the app config are needed; otherwise null.
        if (EmptyUtils.isNotEmpty(halfEmbedAdList) && Constant.appConfig.isShowEmbedAD()) {
            Random random = new Random();
            int index = random.nextInt(halfEmbedAdList.size());
            MAD mad = halfEmbedAdList.get(index);
            return new EmbedAdView(mad);
        }
        return null;
    }

    public static EmbedAdView getFullEmbedAd() {
        // Same rule as getHalfEmbedAd, drawing from the full-width list.
        if (EmptyUtils.isNotEmpty(fullEmbedAdList) && Constant.appConfig.isShowEmbedAD()) {
            Random random = new Random();
            int index = random.nextInt(fullEmbedAdList.size());
            MAD mad = fullEmbedAdList.get(index);
            return new EmbedAdView(mad);
        }
        return null;
    }


    public static void trackClick(Context context, String type) {
    }

}
