/*
 * Checks the favorites screen against favorites saved through DataLoadUtil. Each test saves a list
 * first, then builds UserFavoriteActivity with Robolectric and reads the grid's adapter, so the
 * list must be written before setup or before a reload is triggered. When config allows, embed-ad
 * rows are mixed into the grid. The tests check where those rows fall, that a tapped row opens
 * ShowImageActivity with its position and the whole row list, and that a pull-to-refresh or an OK
 * result from the viewer reloads from storage.
 */
package com.vellelio.imagesearch.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.vellelio.imagesearch.LcRows;
import com.vellelio.imagesearch.R;
import com.vellelio.imagesearch.TestSupport;
import com.vellelio.imagesearch.ad.mad.MatchAD;
import com.vellelio.imagesearch.model.Image;
import com.vellelio.imagesearch.util.Constant;
import com.vellelio.imagesearch.util.DataLoadUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UserFavoriteActivityTest {
    static {
        // Runs once when the class is loaded, ahead of every @Before and test method.
        TestSupport.servers();
    }

    /**
     * The view type an embed-ad row reports, used to find ad positions in the adapter.
     */
    private final int mad = Image.TYPE.TYPE_MAD.type();

    @Before
    public void configAndAds() {
        LcRows.loadConfig();
        // Waits until MatchAD holds a half-embed ad, so the grid has an ad to place when the
        // activity is built.
        MatchAD.loadMADData(new TextView(RuntimeEnvironment.getApplication()));
        TestSupport.waitFor(() -> MatchAD.getHalfEmbedAd() != null);
    }

    private static void saveFavorites(int count) {
        ArrayList<Image> list = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            // Each title is built from its key, so fav-7 later identifies the eighth favorite.
            list.add(ShowImageActivityTest.image(Image.TYPE.TYPE_IMAGE, "fav-" + i));
        }
        DataLoadUtil.saveFavoriteList(RuntimeEnvironment.getApplication(), list);
    }

    private static void pullToRefresh(Activity activity) throws ReflectiveOperationException {
        // No swipe gesture is driven, so the listener the activity registered is read from
        // SwipeRefreshLayout's private field and called directly.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(activity.findViewById(R.id.swipe_refresh_widget))).onRefresh();
    }

    @Test
    public void listsFavoritesWithAdsAndOpensViewer() {
        saveFavorites(15);
        UserFavoriteActivity activity = Robolectric.buildActivity(UserFavoriteActivity.class).setup().get();
        RecyclerView grid = activity.findViewById(R.id.recyclerview);
        RecyclerView.Adapter<?> adapter = grid.getAdapter();
        // 15 favorites plus ad rows at positions 7 and 15 make 17 rows; the row at 16 is the last
        // favorite, with view type 0.
        assertEquals(17, adapter.getItemCount());
        assertEquals(mad, adapter.getItemViewType(7));
        assertEquals(mad, adapter.getItemViewType(15));
        assertEquals(0, adapter.getItemViewType(16));

        grid.scrollToPosition(8);
        TestSupport.waitFor(() -> grid.findViewHolderForAdapterPosition(8) != null);
        // Position 8 sits after the ad at 7, so it shows fav-7; the extra keeps the adapter
        // position and the list includes the ad rows, hence 17 items.
        grid.findViewHolderForAdapterPosition(8).itemView.performClick();
        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShowImageActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(8, viewer.getIntExtra(ShowImageActivity.KEY_POSITION, -1));
        List<?> images = (List<?>) viewer.getSerializableExtra(ShowImageActivity.KEY_IMAGE_LIST);
        assertEquals(17, images.size());
        assertEquals("标题fav-7", ((Image) images.get(8)).getTitle());
    }

    @Test
    public void refreshAndViewerReturnReloadTheList() throws ReflectiveOperationException {
        saveFavorites(7);
        UserFavoriteActivity activity = Robolectric.buildActivity(UserFavoriteActivity.class).setup().get();
        RecyclerView.Adapter<?> adapter = ((RecyclerView) activity.findViewById(R.id.recyclerview)).getAdapter();
        // 7 favorites plus one ad row.
        assertEquals(8, adapter.getItemCount());

        saveFavorites(3);
        pullToRefresh(activity);
        // With only 3 favorites no ad row is added.
        assertEquals(3, adapter.getItemCount());

        // With embed ads switched off in the shared config, 14 favorites give exactly 14 rows, and
        // the refresh spinner must be stopped again afterwards.
        Constant.appConfig.setShowEmbedAD(false);
        saveFavorites(14);
        pullToRefresh(activity);
        assertEquals(14, adapter.getItemCount());
        assertFalse(((SwipeRefreshLayout) activity.findViewById(R.id.swipe_refresh_widget)).isRefreshing());

        saveFavorites(2);
        RecyclerView grid = activity.findViewById(R.id.recyclerview);
        TestSupport.waitFor(() -> grid.findViewHolderForAdapterPosition(1) != null);
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent viewer = shadowOf(activity).getNextStartedActivity();
        // An OK result from the viewer makes the activity reload, so the two favorites saved just
        // before replace the 14 rows.
        shadowOf(activity).receiveResult(viewer, Activity.RESULT_OK,
                new Intent().putExtra(ShowImageActivity.KEY_POSITION, 1));
        assertEquals(2, adapter.getItemCount());
    }
}
