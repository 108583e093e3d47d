/*
 * Runs the app headless under Robolectric, from its real launcher intent through to MainActivity,
 * and prints what it finds. After TestSupport.servers runs, each activity is built and taken
 * through setup. The loop then waits for that activity to start another and builds the next one
 * from the started intent. It ends on the first MainActivity, after which the loaded config and
 * the bottom navigation's tab titles are printed.
 */
package com.vellelio.imagesearch;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.Menu;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.vellelio.imagesearch.util.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start command's runner, not a test (tools/start.sh runs it by name): launches the manifest's
 * launcher activity as Android's launcher would, agrees in the privacy dialog as a first-run user
 * does, and follows the app until MainActivity shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        TestSupport.servers();
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = launch(intent);
        // Expects the launcher activity's setup to have shown a dialog with an agree button.
        ShadowDialog.getLatestDialog().findViewById(R.id.button_agree).performClick();
        while (!(activity instanceof com.vellelio.imagesearch.ui.activity.MainActivity)) {
            Activity current = activity;
            Intent[] next = new Intent[1];
            // The lambda cannot assign a local, so the started intent is kept in a one-slot array.
            TestSupport.waitFor(() -> (next[0] = shadowOf(current).getNextStartedActivity()) != null);
            activity = launch(next[0]);
        }
        System.out.println("AppConfig row loaded: platform " + Constant.appConfig.getPlatform()
                + ", default tags " + Constant.appConfig.getDefaultTags());
        Menu menu = ((BottomNavigationView) activity.findViewById(R.id.nav_view)).getMenu();
        for (int i = 0; i < menu.size(); i++) {
            System.out.println("Tab: " + menu.getItem(i).getTitle());
        }
    }

    private static Activity launch(Intent intent) throws ClassNotFoundException {
        // The intent must name an explicit component; its class name is loaded and checked to be
        // an Activity.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class);
        System.out.println("Activity: " + type.getSimpleName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
