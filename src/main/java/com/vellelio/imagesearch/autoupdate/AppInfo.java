/*
 * Plain mutable holder for an app build's details: display name, version text, numeric
 * versionCode, size text, change log and APK download URL. Each one is written through its setter
 * and read through its getter.
 */
package com.vellelio.imagesearch.autoupdate;

/**
 * Version details of an app build, the installed one or the one offered for update.
 */
public class AppInfo {
    private String name;
    private String version;
    /**
     * Stays 0 until setVersionCode is called. version holds the readable form, and this holds the
     * int.
     */
    private int versionCode;
    private String size;
    private String changeLog;
    private String apkUrl;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getChangeLog() {
        return changeLog;
    }

    public void setChangeLog(String changeLog) {
        this.changeLog = changeLog;
    }

    public String getApkUrl() {
        return apkUrl;
    }

    public void setApkUrl(String apkUrl) {
        this.apkUrl = apkUrl;
    }
}
