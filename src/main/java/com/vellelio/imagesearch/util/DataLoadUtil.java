/*
 * Loads and saves the app's local data through DataSaveFileUtil and keeps Constant.appConfig in
 * step with the saved config file. initAppConfig must run first at startup, since it records the
 * application context and the cached config that Constant and the tag and hot key loaders read.
 */
package com.vellelio.imagesearch.util;

import android.content.Context;

import com.vellelio.imagesearch.model.AppConfig;
import com.vellelio.imagesearch.model.Image;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地数据加载：配置、标签、热门关键词和收藏
 */
public class DataLoadUtil {

    // 读取本地缓存的配置
    public static void initAppConfig(Context context) {
        Constant.context = context.getApplicationContext();
        // A missing or unreadable file yields null, which leaves the ad checks false until
        // updateAppConfig supplies a config.
        Constant.appConfig = (AppConfig) DataSaveFileUtil.getDataByObject(context, null, DataSaveFileUtil.AppConfigFileName);
    }

    public static void updateAppConfig(Context context, AppConfig appConfig) {
        Constant.appConfig = appConfig;
        DataSaveFileUtil.saveDataByObject(context, DataSaveFileUtil.AppConfigFileName, appConfig);
    }

    /**
     * The saved tags, else the config's default tags, else an empty list.
     */
    public static List<String> loadDefaultTags(Context context) {
        List<String> tags = DataSaveFileUtil.getDataByObjectList(context, DataSaveFileUtil.MineTagsFileName);
        if (EmptyUtils.isNotEmpty(tags)) {
            return tags;
        }
        if (Constant.appConfig != null && Constant.appConfig.getDefaultTags() != null) {
            return Constant.appConfig.getDefaultTags();
        }
        return new ArrayList<>();
    }

    public static List<String> loadHotKey() {
        if (Constant.appConfig != null && Constant.appConfig.getHotKeys() != null) {
            return Constant.appConfig.getHotKeys();
        }
        return new ArrayList<>();
    }

    public static ArrayList<Image> loadFavoriteList(Context context) {
        List<Image> list = DataSaveFileUtil.getDataByObjectList(context, DataSaveFileUtil.FavoriteFileName);
        // Copies into a new ArrayList, so callers get the concrete, changeable type that
        // saveFavoriteList takes, and an empty list when no file exists.
        return list == null ? new ArrayList<>() : new ArrayList<>(list);
    }

    public static void saveFavoriteList(Context context, ArrayList<Image> list) {
        DataSaveFileUtil.saveDataByObject(context, DataSaveFileUtil.FavoriteFileName, list);
    }
}
