/*
 * Exercises the catalog tab of MainActivity, the CatalogPhotoActivity it opens, and
 * Catalog.parseCatalogList. The tab tests drive the bottom navigation and wait for the catalog
 * query, then read the page fragment's CatalogTabViewModel list: a head, child catalogs, an ad row
 * and a foot. Tapping a child starts CatalogPhotoActivity with the child's name as its CATALOG
 * extra. That activity's view-model list is what a tapped photo hands to ShowImageActivity. Other
 * tests cover failing queries, a catalog without photos, and a view rebuilt while its query is
 * still pending.
 */
package com.vellelio.imagesearch.ui.catalog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.leancloud.LCObject;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.vellelio.imagesearch.LcRows;
import com.vellelio.imagesearch.R;
import com.vellelio.imagesearch.TestSupport;
import com.vellelio.imagesearch.ad.mad.MatchAD;
import com.vellelio.imagesearch.model.Catalog;
import com.vellelio.imagesearch.model.Image;
import com.vellelio.imagesearch.ui.activity.CatalogPhotoActivity;
import com.vellelio.imagesearch.ui.activity.CatalogPhotoViewModel;
import com.vellelio.imagesearch.ui.activity.MainActivity;
import com.vellelio.imagesearch.ui.activity.ShowImageActivity;
import com.vellelio.imagesearch.ui.adapter.CatalogViewPagerAdapter;
import com.vellelio.imagesearch.ui.verticaltablayout.VerticalTabLayout;
import com.vellelio.imagesearch.ui.verticaltablayout.YViewPager;

import io.reactivex.plugins.RxJavaPlugins;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CatalogTest {
    static {
        // Runs once when the class is loaded, ahead of every @Before and test method.
        TestSupport.servers();
    }

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set only by the tests that open MainActivity and left null otherwise, which closeMain checks
     * before closing.
     */
    private ActivityController<MainActivity> mainController;

    @Before
    public void setUp() {
        LcRows.loadConfig();
        // Skips the ad load when a half-embed ad is already present, so the wait runs only when
        // one is missing.
        if (MatchAD.getHalfEmbedAd() == null) {
            MatchAD.loadMADData(new TextView(app));
            TestSupport.waitFor(() -> MatchAD.getHalfEmbedAd() != null);
        }
    }

    /** A live MainActivity on this tab would be recreated by a later test's theme change. */
    @After
    public void closeMain() {
        if (mainController != null) {
            mainController.close();
        }
    }

    /**
     * setup drives create, start and resume with the given intent, so the photo query has begun
     * before the activity is returned.
     */
    private static CatalogPhotoActivity openCatalog(Intent intent) {
        return Robolectric.buildActivity(CatalogPhotoActivity.class, intent).setup().get();
    }

    private static ArrayList<Image> rows(CatalogPhotoActivity activity) {
        // The view model is scoped to the activity; later loads fill this list in place, so
        // holding it lets waitFor watch it grow.
        return new ViewModelProvider(activity).get(CatalogPhotoViewModel.class).getDataList();
    }

    @Test
    public void catalogTabsShowChildGridsAndAChildPagesItsImages() {
        mainController = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = mainController.get();
        ((BottomNavigationView) main.findViewById(R.id.nav_view)).setSelectedItemId(R.id.navigation_catalog);
        TestSupport.waitFor(() -> true);
        VerticalTabLayout tabs = main.findViewById(R.id.tabLayout);
        YViewPager pager = main.findViewById(R.id.viewpager);
        // Two top-level catalogs are expected, and each tab click must move the pager to that
        // tab's index.
        TestSupport.waitFor(() -> tabs.getTabCount() == 2);
        assertEquals("自然", tabs.getTabAt(0).getText().toString());
        assertEquals("生活", tabs.getTabAt(1).getText().toString());
        tabs.getTabAt(1).performClick();
        assertEquals(1, pager.getCurrentItem());
        tabs.getTabAt(0).performClick();
        assertEquals(0, pager.getCurrentItem());
        TestSupport.waitFor(() -> true);

        CatalogTabFragment page = ((CatalogViewPagerAdapter) pager.getAdapter()).getItem(0);
        List<Catalog> items = new ViewModelProvider(page).get(CatalogTabViewModel.class).getDataList();
        // The first page's list has 自然 as head at 0 and its children from 1, with an ad row at 7
        // that still carries a name and a foot at 11, for 12 rows in all.
        assertEquals(List.of("自然", "山川", "海洋", "森林", "花卉", "星空", "雪景", "摄影技巧", "沙漠", "湖泊", "草原"),
                items.subList(0, 11).stream().map(Catalog::getName).collect(Collectors.toList()));
        assertEquals(Catalog.TYPE.TYPE_HEAD, items.get(0).getType());
        assertEquals(Catalog.TYPE.TYPE_MAD, items.get(7).getType());
        assertEquals(Catalog.TYPE.TYPE_FOOT, items.get(11).getType());
        assertEquals(12, items.size());

        RecyclerView grid = page.getView().findViewById(R.id.recyclerView);
        // Position 1 is the first child, 山川, whose name travels as the CATALOG extra.
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(CatalogPhotoActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("山川", started.getStringExtra("CATALOG"));

        CatalogPhotoActivity photos = openCatalog(started);
        assertEquals("山川", photos.getSupportActionBar().getTitle().toString());
        ArrayList<Image> rows = rows(photos);
        // The page holds 30 numbered rows from a random start, here between 1 and 3 inclusive, and
        // only photo rows must carry the catalog's title prefix.
        TestSupport.waitFor(() -> LcRows.numbers(rows).size() == 30);
        int start = LcRows.numbers(rows).get(0);
        assertTrue(start >= 1 && start <= 3);
        assertTrue(rows.stream().filter(image -> image.getType() == Image.TYPE.TYPE_IMAGE)
                .allMatch(image -> image.getTitle().startsWith("山川 ")));

        // This index counts every row, ad rows included, and is what the POSITION extra must
        // match; IMAGE_LIST is the whole row list, not just the photos.
        int position = rows.indexOf(rows.stream().filter(image -> image.getType() == Image.TYPE.TYPE_IMAGE).findFirst().get());
        RecyclerView photoGrid = photos.findViewById(R.id.recyclerView);
        photoGrid.findViewHolderForAdapterPosition(position).itemView.performClick();
        Intent viewer = shadowOf(photos).getNextStartedActivity();
        assertEquals(ShowImageActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(position, viewer.getIntExtra("POSITION", -1));
        assertEquals(rows, viewer.getSerializableExtra("IMAGE_LIST"));
    }

    @Test
    public void aCatalogViewMadeAgainBeforeItsQueryAnswersAndARefilledPagerShowEachCatalogOnce() {
        mainController = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = mainController.get();
        BottomNavigationView nav = main.findViewById(R.id.nav_view);
        FragmentManager host = main.getSupportFragmentManager()
                .findFragmentById(R.id.nav_host_fragment_activity_main).getChildFragmentManager();
        // Goes to catalog, then home, then catalog again, running each transaction at once, so the
        // catalog view is rebuilt before the first query answers.
        for (int id : new int[] {R.id.navigation_catalog, R.id.navigation_home, R.id.navigation_catalog}) {
            nav.setSelectedItemId(id);
            host.executePendingTransactions();
        }
        YViewPager pager = main.findViewById(R.id.viewpager);
        CatalogViewPagerAdapter adapter = (CatalogViewPagerAdapter) pager.getAdapter();
        TestSupport.waitFor(() -> adapter.getCount() == 2);
        // Half a second of wall time lets any late answer land; the view model must still hold two
        // catalogs, not a set for each answer.
        long end = System.currentTimeMillis() + 500;
        TestSupport.waitFor(() -> System.currentTimeMillis() > end);
        assertEquals(2, new ViewModelProvider(main).get(CatalogViewModel2.class).getCatalogList().size());

        List<Catalog> catalogs = new ArrayList<>(adapter.getCatalogList());
        // Clears the adapter and refills it with new fragments for the same catalogs; after the
        // pager runs its update, the first fragment must be attached again.
        adapter.removeAllFragment();
        for (Catalog catalog : catalogs) adapter.addFragment(CatalogTabFragment.newInstance(catalog, pager), catalog);
        adapter.notifyDataSetChanged();
        TestSupport.waitFor(() -> true);
        assertTrue(adapter.getItem(0).isAdded());
    }

    @Test
    public void failedCatalogAndPhotoQueriesShowTheirError() {
        // Catalog queries fail, so the tab shows the failure toast instead of tabs.
        TestSupport.failQueriesOf(CatalogFragment.class);
        try {
            mainController = Robolectric.buildActivity(MainActivity.class).setup();
            ((BottomNavigationView) mainController.get().findViewById(R.id.nav_view)).setSelectedItemId(R.id.navigation_catalog);
            TestSupport.waitFor(() -> "获取数据失败".equals(ShadowToast.getTextOfLatestToast()));

            // Photo queries then fail as well: the error box and error text show, and the refresh
            // spinner is left off.
            TestSupport.failQueriesOf(CatalogPhotoActivity.class);
            CatalogPhotoActivity photos = openCatalog(new Intent(app, CatalogPhotoActivity.class).putExtra("CATALOG", "山川"));
            TestSupport.waitFor(() -> photos.findViewById(R.id.error_box).getVisibility() == View.VISIBLE);
            assertEquals(View.VISIBLE, photos.findViewById(R.id.txt_error).getVisibility());
            assertFalse(((SwipeRefreshLayout) photos.findViewById(R.id.swipeRefreshLayout)).isRefreshing());
        } finally {
            // Resets RxJava's global hooks even when an assertion throws, so no hook installed
            // during this test outlives it.
            RxJavaPlugins.reset();
        }
    }

    @Test
    public void aCatalogWithoutImagesShowsTheEmptyBox() {
        // 海洋 yields no photos, so the box shows its empty text rather than the error text, and the
        // row list stays empty.
        CatalogPhotoActivity photos = openCatalog(new Intent(app, CatalogPhotoActivity.class).putExtra("CATALOG", "海洋"));
        TestSupport.waitFor(() -> photos.findViewById(R.id.error_box).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, photos.findViewById(R.id.txt_empty).getVisibility());
        assertEquals(View.GONE, photos.findViewById(R.id.txt_error).getVisibility());
        assertTrue(rows(photos).isEmpty());
    }

    /**
     * Builds a Catalog row as if it had been fetched, with resetServerData storing the fields as
     * server data; a null parent leaves the key out, unlike an empty string.
     */
    private static LCObject catalog(String name, String parent) {
        Map<String, Object> fields = new HashMap<>();
        fields.put("name", name);
        if (parent != null) fields.put("parent", parent);
        LCObject row = new LCObject("Catalog");
        row.resetServerData(fields);
        return row;
    }

    @Test
    public void parseCatalogListAttachesChildrenToTopLevelAndDropsOrphans() {
        // A has an empty parent and B has none, so both become top-level in input order. a1 and a2
        // go under A, and orphan is dropped because its parent X is not in the list.
        List<Catalog> tree = Catalog.parseCatalogList(List.of(catalog("A", ""), catalog("a1", "A"),
                catalog("orphan", "X"), catalog("B", null), catalog("a2", "A")));
        assertEquals(List.of("A", "B"), tree.stream().map(Catalog::getName).collect(Collectors.toList()));
        List<Catalog> children = tree.get(0).getChildren();
        // A's children start with A itself as head, then a1 and a2 as catalog rows, then a foot at
        // index 3.
        assertEquals(List.of("A", "a1", "a2"), children.subList(0, 3).stream().map(Catalog::getName).collect(Collectors.toList()));
        assertEquals(Catalog.TYPE.TYPE_CATALOG, children.get(1).getType());
        assertEquals(Catalog.TYPE.TYPE_FOOT, children.get(3).getType());
        // B has no children, so its list is only the head plus a foot whose name is null.
        assertEquals(2, tree.get(1).getChildren().size());
        assertNull(tree.get(1).getChildren().get(1).getName());
    }
}
