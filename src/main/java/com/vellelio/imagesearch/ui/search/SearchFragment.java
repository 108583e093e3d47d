/*
 * Runs the image search screen: a search panel with history and hot keyword tags, and a two-column
 * result grid with pull-to-refresh and load-on-scroll paging. State that must outlive the view
 * (which panel shows, the result list, the next page and the history) lives in SearchViewModel.
 * search() resets paging and the list, records the keyword and calls loadData, whose callback
 * appends results, advances the page and picks the panel through haveResult and showResultUI. The
 * banner is refreshed on search, reset and paging, at most once per LoadPeriod.
 */
package com.vellelio.imagesearch.ui.search;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.vellelio.imagesearch.R;
import com.vellelio.imagesearch.ad.TTAdLoader;
import com.vellelio.imagesearch.ad.mad.EmbedAdView;
import com.vellelio.imagesearch.ad.mad.MatchAD;
import com.vellelio.imagesearch.ad.mad.TextAdView;
import com.vellelio.imagesearch.databinding.FragmentSearchBinding;
import com.vellelio.imagesearch.model.Image;
import com.vellelio.imagesearch.ui.activity.ShowImageActivity;
import com.vellelio.imagesearch.ui.adapter.OnScrollListener4GridLayout;
import com.vellelio.imagesearch.ui.adapter.SearchRecyclerViewAdapter;
import com.vellelio.imagesearch.ui.layout.FlowLayout;
import com.vellelio.imagesearch.util.Constant;
import com.vellelio.imagesearch.util.DataLoadUtil;
import com.vellelio.imagesearch.util.EmptyUtils;
import com.vellelio.imagesearch.util.SoImageLoader;

import java.util.LinkedList;
import java.util.List;

/**
 * 搜索Fragment
 */
public class SearchFragment extends Fragment {
    /**
     * Scoped to the activity, so it survives recreation of this fragment's view and is shared with
     * anything else that fetches it from the same activity.
     */
    private SearchViewModel searchViewModel;
    private FragmentSearchBinding binding;

    /**
     * 下拉刷新组件
     */
    private SwipeRefreshLayout mSwipeRefreshWidget;

    /**
     * 搜索框
     */
    private ScrollView search_box;

    /**
     * 搜索输入框
     */
    private EditText edt;

    /**
     * 搜索历史标签
     */
    private FlowLayout flowLayoutHistory;

    /**
     * 布局解析器
     */
    private LayoutInflater mInflater;

    /**
     * RecyclerView适配器
     */
    private SearchRecyclerViewAdapter mAdapter;

    /**
     * 当前搜索关键词
     */
    private String key;

    /**
     * Page size sent with every query.
     */
    private int limit = 30;

    /**
     * 记录当前查看位置
     */
    private int currentPosition;

    private ViewGroup bannerContainer;  //banner横幅 Container

    private TTNativeExpressAd bannerAd;//穿山甲banner广告

    /**
     * Starting at 0 lets the first loadBannerAd call always pass the time check.
     */
    private long lastShowTime = 0;

    /**
     * 重新加载广告的最小时间间隔（ms）
     */
    private final static long LoadPeriod = 3000;

    private ActivityResultLauncher<Intent> showImageLauncher;

    /**
     * Order matters: bannerContainer is set before loadBannerAd, mInflater before initSearchBox
     * inflates tags, and both init methods run before showResultUI, which touches search_box and
     * mSwipeRefreshWidget.
     */
    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        searchViewModel =
                new ViewModelProvider(requireActivity()).get(SearchViewModel.class);

        binding = FragmentSearchBinding.inflate(inflater, container, false);
        ConstraintLayout root = binding.getRoot();

        // 绑定界面组件
        bannerContainer = binding.bannerContainer;

        //加载广告数据
        loadBannerAd();

        mInflater = LayoutInflater.from(getContext());

        initSearchBox(root);

        initRecyclerView(root);

        // Restores whichever panel was showing before the view was recreated.
        showResultUI(searchViewModel.getShowResult());

        // 处理输入法
        handleInputMethod();

        return root;
    }

    /**
     * 搜索界面
     */
    private void initRecyclerView(View root) {
        mSwipeRefreshWidget = root.findViewById(R.id.swipe_refresh_widget);
        mSwipeRefreshWidget.setColorSchemeResources(R.color.dot);
        // Pulling to refresh reruns search() on the current text, which restarts from page 1.
        mSwipeRefreshWidget.setOnRefreshListener(this::search);

        RecyclerView mRecyclerView = root.findViewById(R.id.id_recyclerview);

        //自定义布局layoutManager
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 2);
        // 设置跨度大小
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            // Plain items take one of the two columns; an item with an embed ad takes the span
            // size that ad reports.
            @Override
            public int getSpanSize(int position) {
                EmbedAdView bigAdView = searchViewModel.getDataList().get(position).getEmbedAdView();
                return EmptyUtils.isEmpty(bigAdView) ? 1 : bigAdView.getSpanSize();
            }
        });
        mRecyclerView.setLayoutManager(manager);

        //适配器
        mAdapter = new SearchRecyclerViewAdapter(searchViewModel.getDataList());
        mAdapter.setOnItemClickListener(new SearchRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemViewClick(View view, int position) {
                // Stored first because openShowImageActivity reads it, and the result handler
                // falls back to it.
                currentPosition = position;
                if (searchViewModel.getDataList().get(position).getType() == Image.TYPE.TYPE_IMAGE)
                    openShowImageActivity();
                else if (searchViewModel.getDataList().get(position).getType() == Image.TYPE.TYPE_MAD)
                    searchViewModel.getDataList().get(position).getEmbedAdView().onAdClick(getContext());

            }
        });
        // loadData and search notify this adapter after changing the view model's list.
        mRecyclerView.setAdapter(mAdapter);

        // 滑到底部自动加载
        mRecyclerView.addOnScrollListener(new OnScrollListener4GridLayout(callBack));

        //注册启动器
        showImageLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                (ActivityResult result) -> {
                    // When the viewer returns RESULT_OK the grid scrolls to the position it sent
                    // back, or to the clicked position if that extra is absent.
                    if (result.getResultCode() == Activity.RESULT_OK)
                        mRecyclerView.smoothScrollToPosition(
                                result.getData().getIntExtra("POSITION", currentPosition)
                        );
                }
        );
    }

    /**
     * 搜索框
     */
    private void initSearchBox(View root) {
        search_box = root.findViewById(R.id.search_box);
        TextView searchBtn = binding.mainSearchSubmit;
        ImageView clearBtn = binding.mainSearchClear;
        edt = binding.mainSearchEdit;
        edt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Emptying the text switches back to the search panel without clearing the loaded
                // results.
                if (s.length() == 0) {
                    showResultUI(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        edt.setOnEditorActionListener((v, actionId, event) -> {
            // IME actions arrive with a null event, and a hardware Enter arrives as a key down and
            // a key up; only the down searches. Returning true consumes both.
            if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                    (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                if (event == null || event.getAction() == KeyEvent.ACTION_DOWN)
                    search();
                return true;
            }
            // Returning false for other actions leaves them to the default handling.
            return false;
        });

        TextView historyClearBtn = root.findViewById(R.id.textViewClear);
        searchBtn.setOnClickListener((v) -> search());
        clearBtn.setOnClickListener((v) -> resetViewState());
        historyClearBtn.setOnClickListener((v) -> clearHistory());

        flowLayoutHistory = root.findViewById(R.id.id_flowlayout_history);
        // Needs flowLayoutHistory, assigned on the line above.
        initHistoryTag();

        FlowLayout flowLayoutHot = root.findViewById(R.id.id_flowlayout_hot);
        initHotTag(flowLayoutHot);

        //动态修改hint
        TextAdView textAd = MatchAD.getTextAd(false);
        // The hint is replaced only when an ad text exists; search() later puts the slogan back.
        if (EmptyUtils.isNotEmpty(textAd)) {
            edt.setHint(textAd.getTitle());
        }
    }

    /**
     * 搜索框开始界面
     */
    private void resetViewState() {
        // Setting empty text also triggers onTextChanged with length 0, which shows the search
        // panel as well.
        edt.setText("");
        // UI显示
        showResultUI(false);

        // 处理输入法
        closeInputMethod();

        loadBannerAd();
    }

    /**
     * 搜索方法
     */
    private void search() {
        // Steps run in order: validate the keyword, reset the page to 1, show results, clear old
        // items and notify, record history, then load page 1.
        edt.setHint(R.string.app_slogan);
        key = edt.getText().toString();
        if (key.length() == 0) {
            Constant.printToast(getContext(), "请输入关键词！");
            return;
        }

        // 屏蔽关键词
        if (Constant.appConfig.getBannedKeys().contains(key)) {
            Constant.printToast(getContext(), "暂未收录该关键词");
            return;
        }

        // Must be set before loadData reads getNextPage below.
        searchViewModel.setNextPage(1);

        // UI控制
        haveResult(true);

        // 关闭软键盘
        closeInputMethod();

        // 清空旧数据
        searchViewModel.clearDataList();
        // The adapter is told about the cleared list before new items are inserted, so it holds no
        // stale positions.
        mAdapter.notifyDataSetChanged();

        // 加载搜索历史
        addHistoryTag(key);

        // 加载数据
        loadData(searchViewModel.getNextPage());

        //加载广告数据
        loadBannerAd();
    }

    /**
     * 加载数据
     */
    private void loadData(int nextPage) {
        // 开始动画
        mSwipeRefreshWidget.setRefreshing(true);

        // 查询数据
        SoImageLoader.queryImageData(
                key,
                limit,
                nextPage,
                new SoImageLoader.ImageDataCallback() {
                    // A null or empty page leaves the page number unchanged, so the next scroll to
                    // the bottom asks for the same page again. Example: 30 items loaded and 30
                    // more arrive, so the insert covers positions 30 to 59 and the page goes from
                    // 2 to 3.
                    @Override
                    public void onSuccess(List<Image> list) {
                        if (list != null) {
                            if (list.isEmpty()) {
                                haveResult(false);
                            } else {
                                int oldSize = searchViewModel.getDataList().size();

                                searchViewModel.getDataList().addAll(list);

                                mAdapter.notifyItemRangeInserted(oldSize, list.size());

                                searchViewModel.nextPageAdd();

                                // UI控制
                                haveResult(true);
                            }
                        } else {
                            haveResult(false);
                        }
                        // 结束动画
                        mSwipeRefreshWidget.setRefreshing(false);
                    }

                    // On error the list and page are left as they were; only the toast and spinner
                    // change.
                    @Override
                    public void onError(String error) {
                        Constant.printToast(mSwipeRefreshWidget.getContext(), "获取数据失败");
                        mSwipeRefreshWidget.setRefreshing(false);
                    }
                }
        );
    }

    /**
     * 获取数据后需要做的事情
     */
    private void haveResult(boolean result) {
        // false with an empty list means the first page had nothing, so the search panel returns;
        // false with items means paging has ended and the results stay.
        if (result) {
            showResultUI(true);
        } else if (searchViewModel.getDataList().isEmpty()) {
            showResultUI(false);
            Constant.printToast(getContext(), "暂无数据，请换关键词");
        } else {
            showResultUI(true);
            Constant.printToast(getContext(), "没有更多数据了");
        }
    }

    /**
     * 界面切换
     */
    private void showResultUI(boolean result) {
        // The two panels are always opposite, and the flag is kept in the view model for
        // onCreateView to restore.
        if (result) {
            search_box.setVisibility(View.GONE);
            mSwipeRefreshWidget.setVisibility(View.VISIBLE);
            searchViewModel.showResult(true);
        } else {
            search_box.setVisibility(View.VISIBLE);
            mSwipeRefreshWidget.setVisibility(View.GONE);
            searchViewModel.showResult(false);
        }
    }

    /**
     * 装载热门搜索
     */
    public void initHotTag(FlowLayout flowLayout) {
        for (String tagName : DataLoadUtil.loadHotKey()) {
            // Inflated with the FlowLayout as parent but not attached, so the tag gets
            // MarginLayoutParams from it before addView.
            TextView tv = (TextView) mInflater.inflate(R.layout.flow_item, flowLayout, false);
            tv.setText(tagName);

            // The tapped text is written into the box first, because search() reads the keyword
            // from there.
            tv.setOnClickListener(v -> {
                TextView tv1 = (TextView) v;
                edt.setText(tv1.getText().toString());

                // 开始搜索
                search();
            });

            flowLayout.addView(tv);
        }
    }

    /**
     * 装载搜索历史
     */
    private void initHistoryTag() {
        // addHistoryTagView rebuilds the whole row from the stored list on each call, so the row
        // ends up with one view per stored tag.
        List<String> tags = searchViewModel.getHistoryTags(getContext());

        if (tags != null && tags.size() > 0) {
            for (String tagName : tags) {
                addHistoryTagView(tagName);
            }
        }
    }

    /**
     * 添加搜索历史
     */
    private void addHistoryTag(String tagName) {
        // A keyword already stored is not added again or moved. With 10 tags stored, the oldest
        // (last) is dropped and the new one goes first, keeping 10.
        LinkedList<String> tags = searchViewModel.getHistoryTags(getContext());
        if (tags.contains(tagName)) {
            return;
        }

        if (tags.size() >= 10) {
            // getHistoryTags returns the list the view model holds, so pollLast already removes
            // the oldest there; removeHistoryTag then drops its view and saves the shorter list.
            String lastTagName = tags.pollLast();
            removeHistoryTag(flowLayoutHistory, lastTagName);
        }

        searchViewModel.addHistoryTag(getContext(), tagName);
        addHistoryTagView(tagName);
    }

    /**
     * 添加入流布局
     */
    private void addHistoryTagView(String tagName) {
        // Rebuilds the row in stored order, newest first because addHistoryTag puts new tags at
        // the front.
        flowLayoutHistory.removeAllViews();

        // 按历史记录重新添加全部标签
        for (String tagName1 : searchViewModel.getHistoryTags(getContext())) {
            TextView tv = (TextView) mInflater.inflate(R.layout.flow_item, flowLayoutHistory, false);
            tv.setText(tagName1);

            tv.setOnClickListener(v -> {
                TextView tv1 = (TextView) v;
                edt.setText(tv1.getText().toString());

                // 开始搜索
                search();
            });

            flowLayoutHistory.addView(tv);
        }
    }

    /**
     * 删除历史
     */
    private void removeHistoryTag(FlowLayout flowLayout, String tagName) {
        // Removes views whose text equals the tag, then removes the tag from storage and saves.
        for (int i = 0; i < flowLayout.getChildCount(); i++) {
            TextView tv = (TextView) flowLayout.getChildAt(i);
            if (tv.getText().equals(tagName)) {
                flowLayout.removeView(tv);
            }
        }
        searchViewModel.removeHistoryTag(getContext(), tagName);
    }

    /**
     * 清空搜索历史
     */
    private void clearHistory() {
        // The saved history is emptied first, then the tag views.
        searchViewModel.clearHistoryTag(getContext());
        flowLayoutHistory.removeAllViews();
    }

    /**
     * 放大图片查看
     */
    void openShowImageActivity() {
        Intent intent = new Intent(getContext(), ShowImageActivity.class);
        intent.putExtra("POSITION", currentPosition);
        // The list goes through the Serializable overload of putExtra, so its items must be
        // serializable.
        intent.putExtra("IMAGE_LIST", searchViewModel.getDataList());
        showImageLauncher.launch(intent);
    }

    /**
     * 处理输入法
     */
    private void handleInputMethod() {
        // The from-home flag is one-shot: it is reset after the keyboard is shown so a later view
        // recreation does not open it again.
        if (searchViewModel.isFromHome()) {
            if (edt != null) {
                edt.requestFocus();
                showInputMethod();
            }
            searchViewModel.resetFromHome();
        } else {
            closeInputMethod();
        }
    }

    private void closeInputMethod() {
        // Hides the keyboard using the focused view's window token, and returns quietly when
        // nothing has focus or the token is null.
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            View view = getActivity().getCurrentFocus();
            if (view == null) return;
            IBinder binder = view.getWindowToken();
            if (binder == null) return;
            //隐藏键盘
            imm.hideSoftInputFromWindow(binder, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    private void showInputMethod() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The request runs 200 ms later from the view's message queue, after onCreateView has
        // returned.
        if (imm != null && edt != null)
            edt.postDelayed(() -> {
                imm.showSoftInput(edt, InputMethodManager.SHOW_IMPLICIT);
            }, 200);

    }

    /**
     * 滑到底部加载时调用的方法
     */
    OnScrollListener4GridLayout.AutoLoadCallBack callBack = this::loadNextData;

    /**
     * Uses the keyword of the last search and the page already advanced by the previous successful
     * load.
     */
    private void loadNextData() {
        loadData(searchViewModel.getNextPage());

        loadBannerAd();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    /**
     * 穿山甲广告相关
     */
    private void loadBannerAd() {
        // Throttle: with a 3000 ms period, a search followed by a page load one second later shows
        // the banner only once.
        if (System.currentTimeMillis() - lastShowTime < LoadPeriod) {
            return;
        }
        //更新广告
        bannerAd = TTAdLoader.showPreLoadBannerAd(getActivity(), bannerAd, bannerContainer);
        lastShowTime = System.currentTimeMillis();

        //预加载下一次的广告数据
        TTAdLoader.preLoadBannerAd(getActivity());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The ad is released when the fragment is destroyed, not when only its view goes away.
        if (bannerAd != null) {
            bannerAd.destroy();
        }
    }
}
