/*
 * Holds the remote app settings read from a LeanCloud object: update-prompt details, slogan and
 * feedback text, ad switches, and keyword and tag lists. parse turns the object into JSON and
 * binds it onto this class by property name through the setters, so each stored key must match a
 * property name here to be filled. The class is Serializable, so a whole instance can be written
 * into an Intent extra or a Bundle.
 */
package com.vellelio.imagesearch.model;

import cn.leancloud.LCObject;

import java.io.Serializable;
import java.util.List;

public class AppConfig implements Serializable {

    /**
     * Like every field here, this stays at its Java default (null, false or 0) unless parse finds
     * a matching key.
     */
    private String platform;

    private String updateAppName;
    private String updateLog;
    private String updateApkVersion;

    /**
     * Kept as an int, unlike the string version name above it, so it can be compared numerically.
     */
    private int updateVersionCode;
    private String updateApkSize;
    private String updateApkUrl;
    private boolean updateForced;

    private String slogan;
    private String feedbackLink;

    /**
     * Five independent ad switches; nothing in this class combines them, so each one is read on
     * its own.
     */
    private boolean showAD;
    private boolean showBannerAD;
    private boolean showFlowAD;
    private boolean showMAD;
    private boolean showEmbedAD;

    /**
     * These lists are null, not empty, when the stored object lacks the key, so callers need a
     * null check before iterating.
     */
    private List<String> bannedKeys;
    private List<String> hotKeys;
    private List<String> defaultTags;
    private List<String> moreTags;


    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getUpdateAppName() {
        return updateAppName;
    }

    public void setUpdateAppName(String updateAppName) {
        this.updateAppName = updateAppName;
    }

    public String getUpdateApkVersion() {
        return updateApkVersion;
    }

    public void setUpdateApkVersion(String updateApkVersion) {
        this.updateApkVersion = updateApkVersion;
    }

    public int getUpdateVersionCode() {
        return updateVersionCode;
    }

    public void setUpdateVersionCode(int updateVersionCode) {
        this.updateVersionCode = updateVersionCode;
    }

    public String getUpdateApkSize() {
        return updateApkSize;
    }

    public void setUpdateApkSize(String updateApkSize) {
        this.updateApkSize = updateApkSize;
    }

    public String getUpdateApkUrl() {
        return updateApkUrl;
    }

    public void setUpdateApkUrl(String updateApkUrl) {
        this.updateApkUrl = updateApkUrl;
    }

    public String getUpdateLog() {
        return updateLog;
    }

    public void setUpdateLog(String updateLog) {
        this.updateLog = updateLog;
    }

    public boolean isUpdateForced() {
        return updateForced;
    }

    public void setUpdateForced(boolean updateForced) {
        this.updateForced = updateForced;
    }

    public String getSlogan() {
        return slogan;
    }

    public void setSlogan(String slogan) {
        this.slogan = slogan;
    }

    public String getFeedbackLink() {
        return feedbackLink;
    }

    public void setFeedbackLink(String feedbackLink) {
        this.feedbackLink = feedbackLink;
    }

    public boolean isShowAD() {
        return showAD;
    }

    public void setShowAD(boolean showAD) {
        this.showAD = showAD;
    }

    public boolean isShowBannerAD() {
        return showBannerAD;
    }

    public void setShowBannerAD(boolean showBannerAD) {
        this.showBannerAD = showBannerAD;
    }

    public boolean isShowFlowAD() {
        return showFlowAD;
    }

    public void setShowFlowAD(boolean showFlowAD) {
        this.showFlowAD = showFlowAD;
    }

    public boolean isShowMAD() {
        return showMAD;
    }

    public void setShowMAD(boolean showMAD) {
        this.showMAD = showMAD;
    }

    public boolean isShowEmbedAD() {
        return showEmbedAD;
    }

    public void setShowEmbedAD(boolean showEmbedAD) {
        this.showEmbedAD = showEmbedAD;
    }

    public List<String> getBannedKeys() {
        return bannedKeys;
    }

    public void setBannedKeys(List<String> bannedKeys) {
        this.bannedKeys = bannedKeys;
    }

    public List<String> getHotKeys() {
        return hotKeys;
    }

    public void setHotKeys(List<String> hotKeys) {
        this.hotKeys = hotKeys;
    }

    public List<String> getDefaultTags() {
        return defaultTags;
    }

    public void setDefaultTags(List<String> defaultTags) {
        this.defaultTags = defaultTags;
    }

    public List<String> getMoreTags() {
        return moreTags;
    }

    public void setMoreTags(List<String> moreTags) {
        this.moreTags = moreTags;
    }

    /**
     * Works through the library's JSON mapping: a stored key with a different name, or a value
     * that can't convert to the property's type, won't reach the field. A null object throws
     * NullPointerException on the first call.
     */
    public static AppConfig parse(LCObject object) {
        return object.toJSONObject().toJavaObject(AppConfig.class);
    }
}
