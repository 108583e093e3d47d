/*
 * Covers the home screen of MainActivity, which shows one tab per tag, taken from the defaults or
 * from tags saved under MineTagsFileName before the activity is built. Each tab fragment keeps its
 * rows in its own TabViewModel, and the activity-scoped HomeViewModel lists the fragments. The
 * helpers re-read tab(0) because navigation or a tag edit may have replaced it. The tests follow
 * image paging from a random start, feed-ad rows from TTAdLoader, refresh, leaving and returning
 * to home, tag edits and activity recreation. Tests that delay the main-thread scheduler reset it
 * in finally.
 */
package com.vellelio.imagesearch.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;
import com.vellelio.imagesearch.LcRows;
import com.vellelio.imagesearch.R;
import com.vellelio.imagesearch.TestSupport;
import com.vellelio.imagesearch.ad.TTAdLoader;
import com.vellelio.imagesearch.model.Image;
import com.vellelio.imagesearch.ui.activity.MainActivity;
import com.vellelio.imagesearch.ui.activity.ShowImageActivity;
import com.vellelio.imagesearch.ui.search.SearchFragment;
import com.vellelio.imagesearch.util.Constant;
import com.vellelio.imagesearch.util.DataSaveFileUtil;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class HomeTabsTest {
    static {
        // Runs once when the class is loaded, ahead of every @Before and test method.
        TestSupport.servers();
    }

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by openHome or by a test that builds the activity itself; every helper below reads from
     * it.
     */
    private MainActivity main;

    @Before
    public void setUp() {
        LcRows.loadConfig();
    }

    private void openHome(String... savedTags) {
        if (savedTags.length > 0) {
            // Written before the activity is built, so the activity starts with these tags instead
            // of the defaults.
            DataSaveFileUtil.saveDataByObject(app, DataSaveFileUtil.MineTagsFileName, new ArrayList<>(List.of(savedTags)));
        }
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private void refresh(Fragment tab) throws Exception {
        SwipeRefreshLayout refresh = tab.getView().findViewById(R.id.swipe_refresh_widget);
        // No swipe is driven, so the refresh listener the tab registered is read from
        // SwipeRefreshLayout's private field and called directly.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
    }

    private List<String> tabTitles() {
        TabLayout tabLayout = main.findViewById(R.id.tabLayout);
        return IntStream.range(0, tabLayout.getTabCount())
                .mapToObj(i -> tabLayout.getTabAt(i).getText().toString()).collect(Collectors.toList());
    }

    private Fragment tab(int index) {
        // Looks up the current fragment list on each call, since a tab fragment may be replaced
        // after navigation or a tag edit.
        return new ViewModelProvider(main).get(HomeViewModel.class).getFragmentList().get(index);
    }

    private ArrayList<Image> rows(Fragment tab) {
        return new ViewModelProvider(tab).get(TabViewModel.class).getDataList();
    }

    private static List<Integer> range(int from, int count) {
        // Returns consecutive integers starting at from; range(5, 3) gives 5, 6, 7.
        return IntStream.range(from, from + count).boxed().collect(Collectors.toList());
    }

    @Test
    public void homeShowsATabPerDefaultTagWithImagesAndAds() {
        boolean[] adsStarted = {false};
        // Feed ads need the loader started, so each ad test first waits for its callback.
        TTAdLoader.init(app, app, () -> adsStarted[0] = true);
        TestSupport.waitFor(() -> adsStarted[0]);
        openHome();
        assertEquals(List.of("风景", "动物", "美食"), tabTitles());

        Fragment first = tab(0);
        ArrayList<Image> rows = rows(first);
        // Waits for ad rows; once they are in, the list must hold exactly 30 photo rows, all
        // belonging to the first tag.
        TestSupport.waitFor(() -> rows.stream().anyMatch(image -> image.getType() == Image.TYPE.TYPE_AD));
        List<Image> images = rows.stream().filter(image -> image.getType() == Image.TYPE.TYPE_IMAGE).collect(Collectors.toList());
        assertEquals(30, images.size());
        assertTrue(images.stream().allMatch(image -> image.getTitle().startsWith("风景 ")));

        // The fourth photo's index counts the ad rows in front of it, and that index is what the
        // viewer receives.
        int position = rows.indexOf(images.get(3));
        RecyclerView grid = first.getView().findViewById(R.id.recyclerView);
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
        Intent viewer = shadowOf(main).getNextStartedActivity();
        assertEquals(ShowImageActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(position, viewer.getIntExtra("POSITION", -1));
        assertEquals(rows, viewer.getSerializableExtra("IMAGE_LIST"));

        // The search box on home switches the bottom navigation to the search tab.
        main.findViewById(R.id.main_search_box).performClick();
        TestSupport.waitFor(() -> true);
        assertEquals(R.id.navigation_search, ((BottomNavigationView) main.findViewById(R.id.nav_view)).getSelectedItemId());
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment_activity_main)
                .getChildFragmentManager().getPrimaryNavigationFragment() instanceof SearchFragment);
    }

    @Test
    public void homeLeftBeforeItsFirstPageFillsWithImagesAndAdsOnReturn() {
        boolean[] adsStarted = {false};
        TTAdLoader.init(app, app, () -> adsStarted[0] = true);
        TestSupport.waitFor(() -> adsStarted[0]);
        // LeanCloud answers reach the main thread a second late: the first page is still on its
        // way when the User tab opens, and on the way back the page comes after onResume.
        RxAndroidPlugins.setMainThreadSchedulerHandler(scheduler ->
                Schedulers.from(task -> new Handler(Looper.getMainLooper()).postDelayed(task, 1000)));
        ArrayList<Image> rows;
        try {
            openHome();
            ArrayList<Image> firstRows = rows(tab(0));
            BottomNavigationView navView = main.findViewById(R.id.nav_view);
            navView.setSelectedItemId(R.id.navigation_user);
            main.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment_activity_main)
                    .getChildFragmentManager().executePendingTransactions();
            // Right after the switch the first page has not arrived, yet it still lands on this
            // list while the tab is off screen.
            assertTrue(firstRows.isEmpty());
            TestSupport.waitFor(() -> !firstRows.isEmpty());

            navView.setSelectedItemId(R.id.navigation_home);
            // On return, tab(0) is looked up again and its list re-read because the fragment may
            // be new; ads and 30 photos must still appear.
            TestSupport.waitFor(() -> tab(0).isResumed());
            rows = rows(tab(0));
            TestSupport.waitFor(() -> rows.stream().anyMatch(image -> image.getType() == Image.TYPE.TYPE_AD));
        } finally {
            // Restores the normal main-thread scheduler even if a wait times out.
            RxAndroidPlugins.reset();
        }
        List<Image> images = rows.stream().filter(image -> image.getType() == Image.TYPE.TYPE_IMAGE).collect(Collectors.toList());
        assertEquals(30, images.size());
        assertTrue(images.stream().allMatch(image -> image.getTitle().startsWith("风景 ")));
    }

    @Test
    public void refreshWhileTheFirstBatchAdsArePendingFillsAgain() throws Exception {
        boolean[] adsStarted = {false};
        TTAdLoader.init(app, app, () -> adsStarted[0] = true);
        TestSupport.waitFor(() -> adsStarted[0]);
        RxAndroidPlugins.setMainThreadSchedulerHandler(scheduler ->
                Schedulers.from(task -> new Handler(Looper.getMainLooper()).postDelayed(task, 1000)));
        ArrayList<Image> rows;
        try {
            openHome();
            rows = rows(tab(0));
            // Task by task: the refresh comes while the first page's ad request is still queued.
            ShadowLooper looper = shadowOf(Looper.getMainLooper());
            // Stops as soon as the first rows exist, leaving later queued tasks unrun.
            while (rows.isEmpty()) {
                looper.runOneTask();
                Thread.sleep(5);
            }
            refresh(tab(0));
            TestSupport.waitFor(() -> rows.stream().anyMatch(image -> image.getType() == Image.TYPE.TYPE_AD));
        } finally {
            RxAndroidPlugins.reset();
        }
        // Exactly 30 photo rows means the refresh replaced the first page rather than adding a
        // second copy.
        assertEquals(30, rows.stream().filter(image -> image.getType() == Image.TYPE.TYPE_IMAGE).count());
    }

    @Test
    public void nextPageIsReportedAsInsertedRows() {
        // The unique key keeps this test's 60 saved images apart from other tests' data.
        String key = "插入" + System.nanoTime();
        LcRows.saveImages(key, 60);
        // Without feed ads, whose rows are inserted too, only the pages insert rows.
        Constant.appConfig.setShowFlowAD(false);
        openHome(key);
        ArrayList<Image> rows = rows(tab(0));
        TestSupport.waitFor(() -> LcRows.numbers(rows).size() == 30);
        RecyclerView grid = tab(0).getView().findViewById(R.id.recyclerView);
        // Row count after page 1, with no ad rows because of the config above; only rows added
        // from here on are counted.
        int firstPage = rows.size();
        int[] inserted = {0};
        grid.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                inserted[0] += itemCount;
            }
        });
        // Each pass scrolls to the last row to trigger loading, and stops once more than 30
        // numbered rows exist.
        TestSupport.waitFor(() -> {
            if (LcRows.numbers(rows).size() > 30) return true;
            grid.smoothScrollToPosition(rows.size() - 1);
            return false;
        });
        // Every added row must have come through onItemRangeInserted; a full data-set change would
        // not call it and would leave the sum short.
        assertEquals(rows.size() - firstPage, inserted[0]);
    }

    @Test
    public void editedTagsAfterLeavingHomeGetTheirOwnPages() {
        openHome();
        BottomNavigationView navView = main.findViewById(R.id.nav_view);
        navView.setSelectedItemId(R.id.navigation_user);
        // The tag edit happens only after a round trip to the user tab and back.
        TestSupport.waitFor(() -> true);
        navView.setSelectedItemId(R.id.navigation_home);
        TestSupport.waitFor(() -> tab(0).isResumed());
        main.findViewById(R.id.add_tag).performClick();
        // The tag editor itself is not run: the new tags are written directly, then the OK result
        // is delivered, and the activity must rebuild its tabs from them.
        DataSaveFileUtil.saveDataByObject(app, DataSaveFileUtil.MineTagsFileName, new ArrayList<>(List.of("动物", "美食")));
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivity(), Activity.RESULT_OK, new Intent());
        assertEquals(List.of("动物", "美食"), tabTitles());
        TestSupport.waitFor(() -> tab(0).isResumed());
    }

    @Test
    public void tabsKeepTheirTagWhenTheActivityIsRecreated() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // After recreate, each restored tab fragment must still hold its tag in its TabViewModel,
        // in default order.
        controller.recreate();
        main = controller.get();
        TestSupport.waitFor(() -> true);
        Fragment home = main.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment_activity_main)
                .getChildFragmentManager().getPrimaryNavigationFragment();
        List<String> tags = home.getChildFragmentManager().getFragments().stream()
                .map(tab -> new ViewModelProvider(tab).get(TabViewModel.class).getTitle()).collect(Collectors.toList());
        assertEquals(List.of("风景", "动物", "美食"), tags);
    }

    @Test
    public void savedTagsReplaceTheDefaultsAndATagWithoutImagesShowsTheEmptyBox() {
        // One saved tag replaces all three defaults; it has no images, so the tab shows the empty
        // text, not the error text.
        openHome("没有图片的标签");
        assertEquals(List.of("没有图片的标签"), tabTitles());

        View page = tab(0).getView();
        TestSupport.waitFor(() -> page.findViewById(R.id.error_box).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, page.findViewById(R.id.txt_empty).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.txt_error).getVisibility());
        assertTrue(rows(tab(0)).isEmpty());
    }

    @Test
    public void loadMoreContinuesFromTheRandomStartAndRefreshStartsOver() throws Exception {
        String key = "分页" + System.nanoTime();
        LcRows.saveImages(key, 90);
        openHome(key);
        Fragment tab = tab(0);
        ArrayList<Image> rows = rows(tab);
        TestSupport.waitFor(() -> LcRows.numbers(rows).size() == 30);
        int start = LcRows.numbers(rows).get(0);
        // start is random but at most 60, so a full first page fits within 90 images, and that
        // page holds 30 consecutive numbers.
        assertTrue(start <= 60);
        assertEquals(range(start, 30), LcRows.numbers(rows));

        RecyclerView grid = tab.getView().findViewById(R.id.recyclerView);
        // Page 2 holds what is left after page 1, at most 30; feed-ad rows may still arrive, so the
        // grid is scrolled to its end until it comes.
        int loaded = Math.min(60, 90 - start);
        TestSupport.waitFor(() -> {
            if (LcRows.numbers(rows).size() > 30) return true;
            grid.smoothScrollToPosition(rows.size() - 1);
            return false;
        });
        assertEquals(range(start, loaded), LcRows.numbers(rows).subList(0, loaded));

        SwipeRefreshLayout refresh = tab.getView().findViewById(R.id.swipe_refresh_widget);
        refresh(tab);
        // Refresh clears the list and turns the spinner on at once; the reload then brings 30
        // consecutive numbers from a new random start and turns it off.
        assertTrue(rows.isEmpty());
        assertTrue(refresh.isRefreshing());
        TestSupport.waitFor(() -> LcRows.numbers(rows).size() == 30);
        int again = LcRows.numbers(rows).get(0);
        assertEquals(range(again, 30), LcRows.numbers(rows));
        assertFalse(refresh.isRefreshing());
    }
}
