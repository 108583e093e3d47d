/*
 * Represents one ad row fetched from LeanCloud, with every field kept as a plain string. parseList
 * turns each fetched LCObject into JSON and maps that JSON onto this class, giving one object per
 * row.
 */
package com.vellelio.imagesearch.ad.mad;

import cn.leancloud.LCObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * An own ad read from the MAD table. type holds one of the TYPE values.
 */
public class MAD implements Serializable {
    /**
     * Each constant keeps its lower-case text in value, so HALF_EMBED.value is "half_embed", which
     * is the form the type field holds.
     */
    public enum TYPE {
        TEXT("text"), BANNER("banner"), HALF_EMBED("half_embed"), FULL_EMBED("full_embed");

        public final String value;

        TYPE(String value) {
            this.value = value;
        }
    }

    private String type;
    private String title;
    private String subtitle;
    private String img;
    private String url;
    private String apk;

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getImg() {
        return img;
    }

    public String getUrl() {
        return url;
    }

    public String getApk() {
        return apk;
    }

    /**
     * Keeps the input order with one MAD per LCObject, and an empty input gives an empty list.
     */
    public static List<MAD> parseList(List<LCObject> list) {
        List<MAD> result = new ArrayList<>();
        for (LCObject object : list) {
            result.add(object.toJSONObject().toJavaObject(MAD.class));
        }
        return result;
    }
}
