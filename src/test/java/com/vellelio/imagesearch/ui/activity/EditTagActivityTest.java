/*
 * Walks the tag-editing flow under Robolectric. The add_tag button on MainActivity starts
 * EditTagActivity, whose two lists start with fixed tag sets. The test drags a tag by calling the
 * drag callback directly, moves tags between the lists by clicks, and validates and adds a typed
 * tag; pressing back saves the list and returns RESULT_OK. The result is then fed back to
 * MainActivity, whose tabs and key rows must follow the edited list.
 */
package com.vellelio.imagesearch.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.vellelio.imagesearch.LcRows;
import com.vellelio.imagesearch.R;
import com.vellelio.imagesearch.TestSupport;
import com.vellelio.imagesearch.ui.adapter.EditTagRecyclerViewAdapter;
import com.vellelio.imagesearch.util.DataSaveFileUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EditTagActivityTest {
    static {
        TestSupport.servers();
    }

    @Before
    public void setUp() {
        LcRows.loadConfig();
    }

    private static List<String> tags(RecyclerView list) {
        // Idles the main looper first so posted adapter changes and layout are done. Each position
        // must then have a bound view holder, or findViewHolderForAdapterPosition returns null.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> result = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            result.add(((android.widget.Button) list.findViewHolderForAdapterPosition(i).itemView
                    .findViewById(R.id.item_tag_btn)).getText().toString());
        }
        return result;
    }

    private static void click(RecyclerView list, int position) {
        // Same idle as in tags(), so the clicked position reflects the latest state of the list.
        shadowOf(Looper.getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.item_tag_btn).performClick();
    }

    @Test
    public void editedTagsAreSavedAndTheHomeTabsAndKeyTableFollow() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.add_tag).performClick();
        // The intent MainActivity started is used to build EditTagActivity, so the editor receives
        // the same extras.
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(EditTagActivity.class.getName(), started.getComponent().getClassName());

        EditTagActivity edit = Robolectric.buildActivity(EditTagActivity.class, started).setup().get();
        RecyclerView mine = edit.findViewById(R.id.recyclerView);
        RecyclerView more = edit.findViewById(R.id.recyclerViewMore);
        assertEquals(List.of("风景", "动物", "美食"), tags(mine));
        assertEquals(List.of("植物", "建筑", "汽车", "星空", "插画", "运动"), tags(more));

        // ItemTouchHelper adds itself as an item decoration when attached, so decoration 0 is the
        // drag helper. Its private mCallback is read by reflection so onMove can run without a
        // touch gesture.
        ItemTouchHelper drag = (ItemTouchHelper) mine.getItemDecorationAt(0);
        Field callback = ItemTouchHelper.class.getDeclaredField("mCallback");
        callback.setAccessible(true);
        ((ItemTouchHelper.Callback) callback.get(drag)).onMove(mine,
                mine.findViewHolderForAdapterPosition(0), mine.findViewHolderForAdapterPosition(2));
        // onMove from 0 to 2 takes the first tag out and reinserts it at 2, shifting the others
        // left; a swap of the two ends would give a different order.
        assertEquals(List.of("动物", "美食", "风景"), tags(mine));

        click(mine, 0);
        click(more, 0);
        // Clicking a tag in the mine list removes it from mine, and clicking the first tag of the
        // more list appends it to the end of mine.
        assertEquals(List.of("美食", "风景", "植物"), tags(mine));
        assertEquals(List.of("建筑", "汽车", "星空", "插画", "运动"), tags(more));
        // Clicking the last tag of mine sends it back to the end of the more list.
        click(mine, 2);
        assertEquals(List.of("建筑", "汽车", "星空", "插画", "运动", "植物"), tags(more));

        EditText typed = edit.findViewById(R.id.tag_diy);
        // An empty field gives one toast and a tag already present gives another. The third try is
        // trimmed, appended to mine, and the field is cleared.
        edit.findViewById(R.id.add_tag).performClick();
        assertEquals("请输入标签", ShadowToast.getTextOfLatestToast());
        typed.setText("风景");
        edit.findViewById(R.id.add_tag).performClick();
        assertEquals("标签已存在", ShadowToast.getTextOfLatestToast());
        typed.setText(" 手绘 ");
        edit.findViewById(R.id.add_tag).performClick();
        assertEquals("", typed.getText().toString());
        assertEquals(List.of("美食", "风景", "手绘"), tags(mine));

        // Back finishes the activity with RESULT_OK after writing the mine list to its file in
        // display order.
        edit.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(edit.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        assertEquals(List.of("美食", "风景", "手绘"),
                DataSaveFileUtil.getDataByObjectList(edit, DataSaveFileUtil.MineTagsFileName));

        // Delivers the edit result to MainActivity by hand and idles the looper so the tabs
        // rebuild; the new tag becomes the third tab.
        shadowOf(main).receiveResult(started, Activity.RESULT_OK, shadowOf(edit).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        TabLayout tabLayout = main.findViewById(R.id.tabLayout);
        assertEquals(3, tabLayout.getTabCount());
        assertEquals("手绘", tabLayout.getTabAt(2).getText().toString());
        // The new tag's key row is polled because it may appear after the tabs update; the kept
        // tag must still have exactly one row.
        TestSupport.waitFor(() -> LcRows.keyRows("手绘") == 1);
        assertEquals(1, LcRows.keyRows("风景"));
    }
}
