/*
 * Models image categories as a two-level tree built from flat LeanCloud records. parseCatalogList
 * converts every record, keeps those without a parent as top-level entries, and gives each one a
 * children list framed by a HEAD row and a FOOT row around its matching records. The TYPE enum
 * tags each row so a list adapter can pick a layout for it. The attached ad view is transient, so
 * Java serialization leaves it out.
 */
package com.vellelio.imagesearch.model;

import cn.leancloud.LCObject;

import com.vellelio.imagesearch.ad.mad.EmbedAdView;
import com.vellelio.imagesearch.util.EmptyUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Catalog implements Serializable {
    /**
     * The int carried by each constant is what type() returns, usable as a view-type id.
     */
    public enum TYPE {
        TYPE_HEAD(0), TYPE_CATALOG(1), TYPE_AD(2), TYPE_MAD(3), TYPE_FOOT(4);

        int value;

        TYPE(int value) {
            this.value = value;
        }

        public int type() {
            return this.value;
        }
    }

    private TYPE type;
    private String name;
    private String parent;
    private String cover;
    private Catalog parentCatalog;
    private List<Catalog> children;
    /**
     * transient: a deserialized copy has this as null, so any ad view has to be attached again.
     */
    private transient EmbedAdView embedAdView;

    public Catalog(TYPE type,  String name, String cover) {
        this.type = type;
        this.name = name;
        this.cover = cover;
    }

    public TYPE getType() {
        return type;
    }

    public void setType(TYPE type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getParent() {
        return parent;
    }

    public void setParent(String parent) {
        this.parent = parent;
    }

    public Catalog getParentCatalog() {
        return parentCatalog;
    }

    public void setParentCatalog(Catalog parentCatalog) {
        this.parentCatalog = parentCatalog;
    }

    public List<Catalog> getChildren() {
        return children;
    }

    public void setChildren(List<Catalog> children) {
        this.children = children;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    /**
     * The input list must be non-null. Children are matched to roots by parent equal to the root's
     * name. For example, records A (no parent), B (parent A) and C (parent Z) give [A] with
     * A.children = [HEAD "A", B, FOOT]; C is left out because no root is named Z. Each root scans
     * all records, so two roots with the same name both receive the same child objects.
     */
    public static ArrayList<Catalog> parseCatalogList(List<LCObject> list) {
        ArrayList<Catalog> temList = new ArrayList<>();
        for (LCObject object : list) {
            Catalog catalog = object.toJSONObject().toJavaObject(Catalog.class);
            catalog.setType(TYPE.TYPE_CATALOG);
            temList.add(catalog);
        }

        ArrayList<Catalog> result = new ArrayList<>();

        for (Catalog catalog : temList) {
            // A parent that EmptyUtils treats as empty marks a top-level catalog.
            if (EmptyUtils.isEmpty(catalog.getParent()))
                result.add(catalog);
        }

        for (Catalog catalog : result) {
            List<Catalog> children = new ArrayList<>();
            children.add(new Catalog(TYPE.TYPE_HEAD, catalog.getName(), null));
            for (Catalog item : temList) {
                // The null check comes first because calling equals on a null parent would throw.
                if (item.getParent() != null && item.getParent().equals(catalog.getName()))
                    children.add(item);
            }
            children.add(new Catalog(TYPE.TYPE_FOOT, null, null));
            catalog.setChildren(children);
        }

        return result;
    }

    public EmbedAdView getEmbedAdView() {
        return embedAdView;
    }

    public void setEmbedAdView(EmbedAdView embedAdView) {
        this.embedAdView = embedAdView;
    }
}
