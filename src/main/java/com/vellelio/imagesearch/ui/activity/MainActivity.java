/*
 * Hosts the navigation graph and ties it to both the action bar and the bottom navigation. It
 * first applies the saved night mode, then inflates the layout. It takes the NavController from
 * the NavHostFragment and lets NavigationUI switch destinations and update the title.
 */
package com.vellelio.imagesearch.ui.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.navigation.ui.AppBarConfiguration;
import androidx.navigation.ui.NavigationUI;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.vellelio.imagesearch.R;
import com.vellelio.imagesearch.util.PreferencesUtil;

/**
 * The main screen: four top-level tabs (home, search, catalog, user) in a bottom navigation bar.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 应用保存的主题设置
        AppCompatDelegate.setDefaultNightMode(PreferencesUtil.getTheme(this));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        BottomNavigationView navView = findViewById(R.id.nav_view);
        // Every tab is top level, so none of them shows an up arrow.
        AppBarConfiguration appBarConfiguration = new AppBarConfiguration.Builder(
                R.id.navigation_home, R.id.navigation_search, R.id.navigation_catalog, R.id.navigation_user)
                .build();
        // The container with this id must be a NavHostFragment; otherwise this cast or the next
        // call fails.
        NavHostFragment navHostFragment = (NavHostFragment) getSupportFragmentManager()
                .findFragmentById(R.id.nav_host_fragment_activity_main);
        NavController navController = navHostFragment.getNavController();
        // Lets the action bar title follow the current destination, using the top-level set built
        // above.
        NavigationUI.setupActionBarWithNavController(this, navController, appBarConfiguration);
        // Selecting a bottom item navigates to the destination with the matching id.
        NavigationUI.setupWithNavController(navView, navController);
    }
}
