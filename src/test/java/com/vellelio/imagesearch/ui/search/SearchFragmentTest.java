/*
 * Drives the search tab of MainActivity. A keyword typed into the search field is submitted by
 * button, IME action or Enter key, and results land in the activity-scoped SearchViewModel list
 * that the grid pages through. Each test opens the tab in @Before and keeps that one list
 * reference, so assertions see only changes made to it in place. Toasts report empty, banned,
 * unmatched and exhausted searches. Hot keys and history appear as tag views in flow layouts, and
 * history is also saved to a file.
 */
package com.vellelio.imagesearch.ui.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.vellelio.imagesearch.LcRows;
import com.vellelio.imagesearch.R;
import com.vellelio.imagesearch.TestSupport;
import com.vellelio.imagesearch.model.Image;
import com.vellelio.imagesearch.ui.activity.MainActivity;
import com.vellelio.imagesearch.ui.activity.ShowImageActivity;
import com.vellelio.imagesearch.ui.layout.FlowLayout;
import com.vellelio.imagesearch.util.DataSaveFileUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;


@RunWith(RobolectricTestRunner.class)
public class SearchFragmentTest {
    static {
        // Runs once when the class is loaded, ahead of every @Before and test method.
        TestSupport.servers();
    }

    private MainActivity activity;
    private List<Image> results;

    @Before
    public void openSearchTab() {
        LcRows.loadConfig();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationView) activity.findViewById(R.id.nav_view)).setSelectedItemId(R.id.navigation_search);
        // Waits until the search fragment's view is attached before the view model list is
        // fetched.
        TestSupport.waitFor(() -> activity.findViewById(R.id.main_search_edit) != null);
        results = new ViewModelProvider(activity).get(SearchViewModel.class).getDataList();
    }

    private void submit(String key) {
        // Clears the last toast first, so a waitToast for the same text cannot match an earlier
        // one.
        ShadowToast.reset();
        ((EditText) activity.findViewById(R.id.main_search_edit)).setText(key);
        activity.findViewById(R.id.main_search_submit).performClick();
    }

    private void waitToast(String text) {
        TestSupport.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Collects each child's text, so every child of the layout must be a TextView.
     */
    private List<String> tags(int flowLayoutId) {
        ViewGroup flow = activity.findViewById(flowLayoutId);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < flow.getChildCount(); i++) {
            texts.add(((TextView) flow.getChildAt(i)).getText().toString());
        }
        return texts;
    }

    private View searchBox() {
        return activity.findViewById(R.id.search_box);
    }

    @Test
    public void searchPagesResultsAndOpensViewer() {
        submit("猫");
        // A first page of 30 hides the search box. Scrolling to its end loads the last 4, and
        // scrolling to row 34 then brings the no-more-data toast without adding rows.
        TestSupport.waitFor(() -> results.size() == 30);
        assertEquals("狸花猫 01", results.get(0).getTitle());
        assertEquals("布偶猫 30", results.get(29).getTitle());
        assertEquals(View.GONE, searchBox().getVisibility());

        RecyclerView grid = activity.findViewById(R.id.id_recyclerview);
        assertEquals(30, grid.getAdapter().getItemCount());
        grid.smoothScrollToPosition(29);
        TestSupport.waitFor(() -> results.size() == 34);
        assertEquals("猫咪 34", results.get(33).getTitle());
        grid.smoothScrollToPosition(33);
        waitToast("没有更多数据了");
        assertEquals(34, grid.getAdapter().getItemCount());

        grid.scrollToPosition(0);
        TestSupport.waitFor(() -> grid.findViewHolderForAdapterPosition(1) != null);
        // Position 1 goes to the viewer together with the full 34-row list.
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShowImageActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(1, started.getIntExtra(ShowImageActivity.KEY_POSITION, -1));
        assertEquals(34, ((List<?>) started.getSerializableExtra(ShowImageActivity.KEY_IMAGE_LIST)).size());
    }

    @Test
    public void emptyBannedAndUnknownKeywords() {
        submit("");
        // The empty and banned checks answer at once, with no wait; a banned key is neither
        // searched nor added to history.
        assertEquals("请输入关键词！", ShadowToast.getTextOfLatestToast());
        submit("违禁词");
        assertEquals("暂未收录该关键词", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, searchBox().getVisibility());
        assertTrue(tags(R.id.id_flowlayout_history).isEmpty());

        ShadowToast.reset();
        EditText edit = activity.findViewById(R.id.main_search_edit);
        edit.setText("没有这种图");
        // The IME search action submits like the button; an unmatched key leaves the results
        // empty, the box shown and the result list hidden.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitToast("暂无数据，请换关键词");
        assertTrue(results.isEmpty());
        assertEquals(View.VISIBLE, searchBox().getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.swipe_refresh_widget).getVisibility());
    }

    @Test
    public void hardwareEnterSearchesOnce() {
        EditText edit = activity.findViewById(R.id.main_search_edit);
        edit.setText("猫");
        // A full Enter press is a down event and an up event; after half a second of wall time the
        // count must still be 30, as a single search gives.
        edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        TestSupport.waitFor(() -> results.size() >= 30);
        long end = System.currentTimeMillis() + 500;
        TestSupport.waitFor(() -> System.currentTimeMillis() > end);
        assertEquals(30, results.size());
    }

    @Test
    public void flowLayoutMeasuresChildrenAddedInCode() {
        FlowLayout flow = new FlowLayout(activity);
        flow.addView(new TextView(activity));
        // One child gets no layout params of its own and the other gets explicit 10x10; the second
        // must keep its 10-pixel width after measure and layout within 100.
        flow.addView(new TextView(activity), new ViewGroup.LayoutParams(10, 10));
        int spec = View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.AT_MOST);
        flow.measure(spec, spec);
        flow.layout(0, 0, 100, 100);
        assertEquals(10, flow.getChildAt(1).getWidth());
    }

    @Test
    public void historyAndHotKeysAreSearchTags() {
        assertEquals(Arrays.asList("猫", "sunset", "星空", "海边", "花卉"), tags(R.id.id_flowlayout_hot));
        // Nine unmatched searches, 无图0 to 无图8, come first. Then the hot key sunset, which gives 10
        // results, then 无图9, then a repeat of 无图5.
        for (int i = 0; i < 9; i++) {
            submit("无图" + i);
            waitToast("暂无数据，请换关键词");
        }
        ViewGroup hot = activity.findViewById(R.id.id_flowlayout_hot);
        hot.getChildAt(1).performClick();
        TestSupport.waitFor(() -> results.size() == 10);
        submit("无图9");
        waitToast("暂无数据，请换关键词");
        submit("无图5");
        waitToast("暂无数据，请换关键词");

        // History is newest first and holds at most 10: 无图9 pushes out the oldest entry, 无图0, and
        // repeating 无图5 leaves it in place. The saved file holds the same list.
        List<String> expected = Arrays.asList("无图9", "sunset", "无图8", "无图7", "无图6", "无图5", "无图4",
                "无图3", "无图2", "无图1");
        assertEquals(expected, tags(R.id.id_flowlayout_history));
        assertEquals(expected, DataSaveFileUtil.getDataByObject(activity, null, DataSaveFileUtil.SearchHistoryFileName));

        ViewGroup history = activity.findViewById(R.id.id_flowlayout_history);
        // Tapping a history tag fills the field with its text and searches it.
        history.getChildAt(1).performClick();
        assertEquals("sunset", ((EditText) activity.findViewById(R.id.main_search_edit)).getText().toString());
        TestSupport.waitFor(() -> results.size() == 10);
        assertTrue(results.get(1).getTitle().contains("日落"));

        // Clearing the search shows the box again, and textViewClear empties both the tag view and
        // the saved history.
        activity.findViewById(R.id.main_search_clear).performClick();
        assertEquals(View.VISIBLE, searchBox().getVisibility());
        activity.findViewById(R.id.textViewClear).performClick();
        assertTrue(tags(R.id.id_flowlayout_history).isEmpty());
        assertEquals(new ArrayList<>(), DataSaveFileUtil.getDataByObject(activity, null, DataSaveFileUtil.SearchHistoryFileName));
    }
}
