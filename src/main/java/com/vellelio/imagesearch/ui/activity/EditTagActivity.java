/*
 * Edits the user's tag list in two four-column grids. The top grid holds the saved tags; drag
 * reorders them and a click removes one. The lower grid offers the config's more tags that are not
 * chosen yet, and a click moves one up. A text box adds custom tags. addTag and removeTag keep the
 * two lists and their adapters in step. Back or the up arrow calls saveAndFinish, which writes
 * tagList to the tags file and returns it comma-joined under RESULT_KEY.
 */
package com.vellelio.imagesearch.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.EditText;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.vellelio.imagesearch.R;
import com.vellelio.imagesearch.ui.adapter.EditTagItemTouchHelperCallback;
import com.vellelio.imagesearch.ui.adapter.EditTagRecyclerViewAdapter;
import com.vellelio.imagesearch.util.Constant;
import com.vellelio.imagesearch.util.DataLoadUtil;
import com.vellelio.imagesearch.util.DataSaveFileUtil;

import java.util.ArrayList;

/**
 * @desc 编辑标签：拖动排序，点击删除，从更多标签中添加或自定义添加。离开时保存并返回RESULT_OK
 */
public class EditTagActivity extends AppCompatActivity {

    /**
     * Extra under which saveAndFinish puts the tags as one comma-joined string, for example
     * "a,b,c".
     */
    public static final String RESULT_KEY = "RESULT_KEY";

    /**
     * Chosen tags in display order. This order is what gets saved and joined on exit.
     */
    private ArrayList<String> tagList;
    /**
     * Filled once in onCreate. It holds no duplicates and nothing already in tagList.
     */
    private final ArrayList<String> moreTagList = new ArrayList<>();
    private EditTagRecyclerViewAdapter tagAdapter;
    private EditTagRecyclerViewAdapter moreTagAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_tag);
        setTitle(R.string.title_activity_edit_tag);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // 已选标签
        tagList = new ArrayList<>(DataLoadUtil.loadDefaultTags(this));
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        tagAdapter = new EditTagRecyclerViewAdapter(tagList);
        // Removal goes through removeTag, which also decides whether the tag returns to the more
        // grid.
        tagAdapter.setOnItemClickListener((view, position) -> removeTag(position));
        recyclerView.setAdapter(tagAdapter);
        // 拖动排序
        new ItemTouchHelper(new EditTagItemTouchHelperCallback(tagAdapter)).attachToRecyclerView(recyclerView);

        // 更多标签（尚未选择的）
        if (Constant.appConfig != null && Constant.appConfig.getMoreTags() != null) {
            // Example: more tags [A, B, A] with tagList [B] gives moreTagList [A]. B is already
            // chosen, and the second A is a duplicate.
            for (String tag : Constant.appConfig.getMoreTags()) {
                if (!tagList.contains(tag) && !moreTagList.contains(tag)) {
                    moreTagList.add(tag);
                }
            }
        }
        RecyclerView recyclerViewMore = findViewById(R.id.recyclerViewMore);
        recyclerViewMore.setLayoutManager(new GridLayoutManager(this, 4));
        moreTagAdapter = new EditTagRecyclerViewAdapter(moreTagList);
        moreTagAdapter.setOnItemClickListener((view, position) -> {
            // Guards against a stale or NO_POSITION index before reading the list.
            if (position >= 0 && position < moreTagList.size()) {
                addTag(moreTagList.get(position));
            }
        });
        recyclerViewMore.setAdapter(moreTagAdapter);

        // 自定义标签
        EditText tagDiy = findViewById(R.id.tag_diy);
        findViewById(R.id.add_tag).setOnClickListener(v -> {
            // Trimmed first, so "  cat " is stored as "cat" and all-space input counts as empty.
            String tag = tagDiy.getText().toString().trim();
            if (tag.isEmpty()) {
                Constant.printToast(this, "请输入标签");
            } else if (tagList.contains(tag)) {
                Constant.printToast(this, "标签已存在");
            } else {
                // A custom tag that matches an entry in the more list is moved out of it by
                // addTag, just as if it had been clicked there.
                addTag(tag);
                tagDiy.setText("");
            }
        });

        // 返回键：保存并返回
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                saveAndFinish();
            }
        });
    }

    /**
     * Adds a tag to the user's list; a tag from the more list leaves that list.
     */
    private void addTag(String tag) {
        tagList.add(tag);
        // The tag was appended, so its position is the new last index.
        tagAdapter.notifyItemInserted(tagList.size() - 1);
        // Looked up by value, because the caller may pass a typed tag rather than a position.
        int morePosition = moreTagList.indexOf(tag);
        if (morePosition >= 0) {
            moreTagAdapter.onItemRemoved(morePosition);
        }
    }

    /**
     * Removes a tag from the user's list; one of the config's more tags goes back to the more list.
     */
    private void removeTag(int position) {
        // A click during a layout pass can report NO_POSITION.
        if (position < 0 || position >= tagList.size()) {
            return;
        }
        // Read before removal, since the position no longer refers to it afterwards.
        String tag = tagList.get(position);
        tagAdapter.onItemRemoved(position);
        // Only tags in the config's more list return to the lower grid. A custom tag is dropped
        // once removed.
        if (Constant.appConfig != null && Constant.appConfig.getMoreTags() != null
                && Constant.appConfig.getMoreTags().contains(tag)) {
            // Appended at the end rather than restored to its old place in the config order.
            moreTagList.add(tag);
            moreTagAdapter.notifyItemInserted(moreTagList.size() - 1);
        }
    }

    /**
     * 保存标签并返回
     */
    private void saveAndFinish() {
        // Saved before finishing, so the file already matches the result handed back.
        DataSaveFileUtil.saveDataByObject(this, DataSaveFileUtil.MineTagsFileName, tagList);
        Intent intent = new Intent();
        intent.putExtra(RESULT_KEY, TextUtils.join(",", tagList));
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The up arrow takes the same save-and-return path as the back key.
            saveAndFinish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
