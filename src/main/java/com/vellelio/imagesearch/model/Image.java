package com.vellelio.imagesearch.model;

import cn.leancloud.LCObject;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.vellelio.imagesearch.ad.mad.EmbedAdView;
import com.vellelio.imagesearch.ad.mad.MatchAD;
import com.vellelio.imagesearch.util.EmptyUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * One row of an image list: an image, a CSJ feed ad (TYPE_AD) or an own embed ad (TYPE_MAD).
 * Two images are equal when their covers are equal, which the saved favourites rely on.
 */
public class Image implements Serializable {
    public enum TYPE {
        TYPE_IMAGE(0), TYPE_AD(1), TYPE_MAD(2);

        int value;

        TYPE(int value) {
            this.value = value;
        }

        public int type() {
            return this.value;
        }
    }

    private TYPE type;
    private String title;
    private String cover;
    private String from;
    private String objectId;
    private int span = 1;
    /**
     * Ad views are never serialized, so they are null on any deserialized copy.
     */
    private transient TTNativeExpressAd adView;
    private transient EmbedAdView embedAdView;

    public Image(TYPE type, String title, String cover) {
        this.type = type;
        this.title = title;
        this.cover = cover;
    }

    public TYPE getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getCover() {
        return cover;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public int getSpan() {
        return span;
    }

    public void setSpan(int span) {
        this.span = span;
    }

    public TTNativeExpressAd getAdView() {
        return adView;
    }

    public void setAdView(TTNativeExpressAd adView) {
        this.adView = adView;
    }

    public EmbedAdView getEmbedAdView() {
        return embedAdView;
    }

    public void setEmbedAdView(EmbedAdView embedAdView) {
        this.embedAdView = embedAdView;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Image)) return false;
        return Objects.equals(cover, ((Image) o).cover);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(cover);
    }

    /**
     * Maps Image rows to TYPE_IMAGE entries. With withEmbedAd, a half embed ad (when one is
     * available) follows every 7th image.
     */
    public static ArrayList<Image> parseList(List<LCObject> list, boolean withEmbedAd) {
        ArrayList<Image> result = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            LCObject object = list.get(i);
            Image image = new Image(TYPE.TYPE_IMAGE, object.getString("title"), object.getString("cover"));
            image.setFrom(object.getString("from"));
            image.setObjectId(object.getObjectId());
            result.add(image);

            // 每 7 张图片后插入一条广告
            if (withEmbedAd && (i + 1) % 7 == 0) {
                EmbedAdView embedAdView = MatchAD.getHalfEmbedAd();
                if (EmptyUtils.isNotEmpty(embedAdView)) {
                    Image adImg = new Image(TYPE.TYPE_MAD, embedAdView.getTitle(), embedAdView.getImg());
                    adImg.setEmbedAdView(embedAdView);
                    adImg.setSpan(embedAdView.getSpanSize());
                    result.add(adImg);
                }
            }
        }
        return result;
    }
}
