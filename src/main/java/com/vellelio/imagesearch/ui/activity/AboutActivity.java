/*
 * Shows the about screen: it inflates its view binding, turns on the action bar's Up arrow, writes
 * a fixed version label, and closes itself when Up is pressed.
 */
package com.vellelio.imagesearch.ui.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.vellelio.imagesearch.databinding.ActivityAboutBinding;
import com.vellelio.imagesearch.util.Constant;

/**
 * @desc 应用介绍
 */
public class AboutActivity extends AppCompatActivity {

    private ActivityAboutBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ActivityAboutBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
        }

        TextView aboutVersionTxt = binding.aboutVersion;
        // The version text is a fixed literal and is not read from the installed package.
        aboutVersionTxt.setText("版本：" + "1.1.9");
        // Tapping the version label only shows a toast.
        aboutVersionTxt.setOnClickListener(view -> Constant.printToast(getApplicationContext(), "yyb"));



        // Zero elevation removes the shadow under the action bar.
        getSupportActionBar().setElevation(0);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up arrow arrives as android.R.id.home; finishing returns to the previous screen on
        // the back stack.
        if (item.getItemId() == android.R.id.home) {
            this.finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

}
