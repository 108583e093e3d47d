/*
 * Builds the settings screen from the general preferences XML and attaches handlers to three
 * entries. A theme change applies the night mode at once and reinitializes the ad loader. The
 * agreement and privacy entries open bundled HTML pages in the in-app browser with the address bar
 * hidden. An install-permission helper opens the system screen for unknown sources with request
 * code 1234, and onActivityResult checks that same code and shows a toast saying whether this app
 * may now install packages.
 */
package com.vellelio.imagesearch.ui.user;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.ContextCompat;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import com.vellelio.imagesearch.R;
import com.vellelio.imagesearch.ad.TTAdLoader;
import com.vellelio.imagesearch.ad.mad.BrowserActivity;

public class PrefsFragment extends PreferenceFragmentCompat {

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        setPreferencesFromResource(R.xml.pref_general, rootKey);

        // 应用主题设置
        Preference themePreference = findPreference("theme");
        if (themePreference != null) {
            // The stored value must be a numeric string, because it is parsed as an int and passed
            // to setDefaultNightMode; returning true lets the preference library save the new
            // value.
            themePreference.setOnPreferenceChangeListener((preference, newValue) -> {
                AppCompatDelegate.setDefaultNightMode(Integer.parseInt(newValue.toString()));
                // getActivity() is dereferenced here, so this relies on the fragment still being
                // attached when the listener fires.
                TTAdLoader.reInit(getActivity().getApplication(), getActivity());
                return true;
            });
        }
        // 用户协议
        Preference userAgreement = findPreference("user_agreement");
        if (userAgreement != null) {
            userAgreement.setOnPreferenceClickListener(preference -> {
                goBrowserActivity("file:///android_asset/UserAgreement.html");
                // Returning false leaves the click unconsumed, so any default handling of the
                // preference still runs after the browser is started.
                return false;
            });
        }
        // 隐私
        Preference privacyPolicy = findPreference("privacy_policy");
        if (privacyPolicy != null) {
            privacyPolicy.setOnPreferenceClickListener(preference -> {
                goBrowserActivity("file:///android_asset/PrivacyPolicy.html");
                return false;
            });
        }

    }

    /**
     * 跳转到浏览器界面
     *
     * @param url 地址
     */
    private void goBrowserActivity(String url) {
        Intent intent = new Intent(getContext(), BrowserActivity.class);
        intent.putExtra("url", url);
        // The browser activity receives the page under the url key and the hide_url flag as a
        // boolean extra.
        intent.putExtra("hide_url", true);
        startActivity(intent);
    }

    /**
     * 默认跳转到安装授权页面
     */
    private void requestInstallApp() {
        if (ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.REQUEST_INSTALL_PACKAGES)
                != PackageManager.PERMISSION_GRANTED) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
            // Code 1234 must match the check in onActivityResult, or the result toast is never
            // shown.
            startActivityForResult(intent, 1234);
        }
    }

    /**
     * 跳转到授权界面后会回调
     *
     * @param requestCode 返回编码
     * @param resultCode  返回状态
     * @param data        返回数据
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1234) {
            // Reads the permission state from the package manager rather than from resultCode or
            // data, so the toast reflects the current setting whatever the settings screen
            // returned.
            if (!getContext().getPackageManager().canRequestPackageInstalls()) {
                Toast.makeText(getContext(), "授权未通过", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getContext(), "授权通过", Toast.LENGTH_SHORT).show();
            }
        }
    }

}
