/*
 * Shows the preference screen inside activity_settings, with an up arrow that closes the activity.
 */
package com.vellelio.imagesearch.ui.activity;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.vellelio.imagesearch.R;
import com.vellelio.imagesearch.ui.user.PrefsFragment;

/**
 * @desc 设置：承载PrefsFragment
 */
public class SettingsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        setTitle(R.string.title_activity_setting);
        // A recreated activity gets its fragment back from the fragment manager.
        if (savedInstanceState == null) {
            // On a fresh start, places a new PrefsFragment in the settings container.
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.settings, new PrefsFragment())
                    .commit();
        }
        ActionBar actionBar = getSupportActionBar();
        // Checked because the theme may provide no action bar.
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // finish returns to whatever launched this screen instead of navigating to a parent.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
