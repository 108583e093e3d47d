package com.vellelio.imagesearch.util;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.preference.PreferenceManager;

/**
 * 默认 SharedPreferences 读写，与设置页的 "theme" 共用同一存储
 */
public class PreferencesUtil {
    private static final String KEY_USER_AGREE = "user_agree";
    private static final String KEY_IGNORE_COPYRIGHT = "ignore_copyright";
    private static final String KEY_THEME = "theme";

    private static SharedPreferences getPreferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static boolean getUserAgree(Context context) {
        return getPreferences(context).getBoolean(KEY_USER_AGREE, false);
    }

    public static void setUserAgree(Context context) {
        // apply() writes to disk in the background, while the getters see the new value at once.
        getPreferences(context).edit().putBoolean(KEY_USER_AGREE, true).apply();
    }

    public static boolean getIgnoreCopyright(Context context) {
        return getPreferences(context).getBoolean(KEY_IGNORE_COPYRIGHT, false);
    }

    public static void setIgnoreCopyright(Context context) {
        getPreferences(context).edit().putBoolean(KEY_IGNORE_COPYRIGHT, true).apply();
    }

    /**
     * The saved night mode; the ListPreference stores it as text.
     */
    public static int getTheme(Context context) {
        String theme = getPreferences(context).getString(KEY_THEME,
                String.valueOf(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM));
        // The stored text must be an integer. With nothing stored, the MODE_NIGHT_FOLLOW_SYSTEM
        // constant passes through as its own string and is parsed back.
        return Integer.parseInt(theme);
    }
}
