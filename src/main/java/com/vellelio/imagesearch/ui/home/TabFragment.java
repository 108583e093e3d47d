/*
 * Shows the images for one tag in a two-column grid, loaded from the cloud 30 at a time, with feed
 * ads mixed into each new batch. The list, page counter and random offset live in TabViewModel, so
 * a rebuilt view reuses what is loaded and only fetches when the list is empty. For page 1 with no
 * offset yet chosen, the keyword's count is fetched first and a random skip picked, and page N
 * then starts at skip + (N - 1) * 30. Pull-to-refresh and the error box clear the list and the
 * skip. Reaching the bottom loads the next page. Ads for a batch load at once if the fragment is
 * resumed, otherwise from onResume.
 */
package com.vellelio.imagesearch.ui.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.leancloud.LCObject;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.vellelio.imagesearch.R;
import com.vellelio.imagesearch.ad.TTAdLoader;
import com.vellelio.imagesearch.databinding.FragmentTabBinding;
import com.vellelio.imagesearch.model.Image;
import com.vellelio.imagesearch.ui.activity.ShowImageActivity;
import com.vellelio.imagesearch.ui.adapter.OnScrollListener4GridLayout;
import com.vellelio.imagesearch.ui.adapter.TabRecyclerViewAdapter;
import com.vellelio.imagesearch.util.Constant;
import com.vellelio.imagesearch.util.LCQueryUtil;

import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class TabFragment extends Fragment {

    private FragmentTabBinding binding;

    private String title;
    private TabViewModel viewModel;
    private TabRecyclerViewAdapter mAdapter;

    //数据相关
    private final int limit = 30;
    /**
     * Counts empty results. Each of the first three resets the page to 1 and retries, and a fourth
     * empty result shows the no-more-data state.
     */
    private int getZeroTimes = 0;
    /**
     * Row last clicked. It is sent to the image viewer and is the fallback scroll target when the
     * viewer returns.
     */
    private int position;
    /**
     * Pending queries, disposed when the fragment is destroyed.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    //UI
    private RelativeLayout errorBox;
    private SwipeRefreshLayout swipeRefreshWidget;
    private TextView errorTxtError;
    private TextView errorTxtEmpty;

    //查看图片页面的回调（参数用于获取返回时的位置）
    private ActivityResultLauncher<Intent> showImageLauncher;

    /**
     * 由ViewPager创建
     *
     * @param title 标题
     */
    public static TabFragment newInstance(String title) {
        TabFragment tabFragment = new TabFragment();
        // Kept in the arguments, so a fragment the system rebuilds still has it. onCreateView reads
        // it into the field and hands it to the view model.
        Bundle args = new Bundle();
        args.putString("title", title);
        tabFragment.setArguments(args);
        return tabFragment;
    }

    /**
     * The view model is keyed to this fragment rather than the activity, so each tag page keeps
     * its own list, skip and page counter across view rebuilds.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //获取ViewModel
        viewModel = new ViewModelProvider(this).get(TabViewModel.class);
        // A deferred batch belongs to the data list of the view model this fragment had before.
        lastAppendSize = 0;
        title = requireArguments().getString("title");
        viewModel.setTitle(title);
        // Kept so the query error path can pass it to the app-store update check.
        viewModel.setAppConfig(Constant.appConfig);

        //获取binding，解析布局
        binding = FragmentTabBinding.inflate(inflater, container, false);
        FrameLayout root = binding.getRoot();

        //错误信息视图
        errorBox = binding.errorBox;
        errorBox.setVisibility(View.GONE);
        // Tapping the error box runs a full refresh with a new random offset.
        errorBox.setOnClickListener(v -> refreshData());
        errorTxtError = binding.txtError;
        errorTxtEmpty = binding.txtEmpty;

        //添加下拉刷新控件
        swipeRefreshWidget = binding.swipeRefreshWidget;
        //设置刷新的加载图标颜色
        swipeRefreshWidget.setColorSchemeResources(R.color.dot);
        //设置监听回调方法
        swipeRefreshWidget.setOnRefreshListener(this::refreshData);

        //recyclerView初始化
        RecyclerView recyclerView = binding.recyclerView;
        // Two columns; an item whose span is 2, such as a feed ad, fills a whole row.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        //设置跨度
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return viewModel.getDataList().get(position).getSpan();
            }
        });
        recyclerView.setLayoutManager(layoutManager);

        //mAdapter初始化
        mAdapter = new TabRecyclerViewAdapter(viewModel.getDataList());
        // Image rows open the viewer and TYPE_MAD rows pass the click to their embedded ad view.
        // Other types, including TYPE_AD, do nothing here.
        mAdapter.setOnItemClickListener((view, pos) -> {
            position = pos;
            if (viewModel.getDataList().get(position).getType() == Image.TYPE.TYPE_IMAGE) {
                openShowImageActivity();
            } else if (viewModel.getDataList().get(position).getType() == Image.TYPE.TYPE_MAD) {
                viewModel.getDataList().get(position).getEmbedAdView().onAdClick(getContext());
            }
        });


        recyclerView.setAdapter(mAdapter);
        //使用自定义的OnScrollListener，滚动到底部时加载更多
        recyclerView.addOnScrollListener(new OnScrollListener4GridLayout(callBack));

        //页面跳转后的回馈处理
        showImageLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        // There are no request codes
                        Intent data = result.getData();
                        // If the viewer sends no position back, the grid scrolls to the row that
                        // was clicked.
                        int position = data.getIntExtra("POSITION", this.position);

                        recyclerView.smoothScrollToPosition(position);
                    }
                });

        //判断当前是否有数据，有就直接显示，没有就从云端获取
        if (viewModel.getDataList().isEmpty()) {
            // Only an empty list triggers a fetch, so a view rebuilt over a filled view model
            // shows its rows without a new query.
            loadNextData();
        }

        // loadNativeAd returns at once while this is still null.
        mTTAdNative = TTAdLoader.createAdNative(getContext());
        return root;
    }

    private TTAdNative mTTAdNative;//信息流广告

    /**
     * 刷新，需要随机跳转，这时需要重新加载
     */
    private void refreshData() {
        // Clearing the list and setting the skip back to -1 makes loadData fetch the count again
        // and pick a new random start for page 1.
        viewModel.getDataList().clear();
        mAdapter.notifyDataSetChanged();
        swipeRefreshWidget.setRefreshing(true);
        errorBox.setVisibility(View.GONE);
        viewModel.setRandomSkip(-1);
        loadData(1);
    }

    /**
     * 加载更多，在正常滚动时用
     */
    private void loadNextData() {
        swipeRefreshWidget.setRefreshing(true);
        errorBox.setVisibility(View.GONE);
        // Keeps the current random skip and asks for the view model's next page.
        loadData(viewModel.getNextPage());
    }

    /**
     * 加载数据
     *
     * @param page 页数
     */
    private void loadData(int page) {
        //先随机一个跳过的条数
        if (page == 1 && viewModel.getRandomSkip() == -1) {
            // Example: a count of 100 gives nextInt(71), a skip of 0 to 70, so the first 30 rows
            // always lie inside the 100. A count of 30 or less gives a skip of 0.
            LCQueryUtil.getKeyCount(getContext(), viewModel.getTitle(), new Observer<Integer>() {
                @Override
                public void onSubscribe(Disposable d) {
                    disposables.add(d);
                }

                @Override
                public void onNext(Integer count) {
                    if (count.intValue() > limit) {
                        viewModel.setRandomSkip(new Random().nextInt(count.intValue() - limit + 1));
                    } else {
                        viewModel.setRandomSkip(0);
                    }
                    queryImageData(page);
                }

                @Override
                public void onError(Throwable e) {//获取数量失败时，随机跳过0~6条
                    // If the count cannot be fetched, a skip of 0 to 6 is used and the page query
                    // still runs.
                    viewModel.setRandomSkip(new Random().nextInt(7));
                    queryImageData(page);
                }

                @Override
                public void onComplete() {
                }
            });
        } else {
            queryImageData(page);
        }
    }

    /**
     * 根据页数从云端添加数据
     *
     * @param page 页数
     */
    private void queryImageData(int page) {
        // Example: a random skip of 12 on page 3 gives 12 + 2 * 30 = 72.
        int skip = viewModel.getRandomSkip() + (page - 1) * limit;
        LCQueryUtil.queryImageData(getContext(), viewModel.getTitle(), page,
                limit, skip, new Observer<List<LCObject>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(List<LCObject> list) {
                        if (list != null) {
                            if (list.size() == 0) {//加载到没有数据了（或者是页数太大，直接没数据）
                                if (getZeroTimes > 2) {
                                    showErrorMsg(false);
                                } else {//重置页数后重新加载
                                    getZeroTimes++;
                                    // After a reset the next call asks for page 1 again, from the
                                    // same random skip.
                                    viewModel.nextPageReset();
                                    loadNextData();
                                }
                            } else {
                                //解析并加入dataList中
                                ArrayList<Image> imageList = Image.parseList(list, true);
                                // New rows are appended at the old end, so only that range is
                                // announced to the adapter.
                                int itemCountOld = viewModel.getDataList().size();
                                viewModel.getDataList().addAll(imageList);
                                mAdapter.notifyItemRangeInserted(itemCountOld, imageList.size());//界面更新
                                viewModel.nextPageAdd();

                                //如果页面不在前台，等onResume时再加载广告
                                if (isResumed()) {
                                    loadNativeAd(imageList.size());//加载广告
                                } else {
                                    // Ad loading waits for onResume, which only acts on batches of
                                    // more than 10 rows.
                                    lastAppendSize = imageList.size();
                                }
                            }
                        } else {
                            // A null list is treated as a failed query, not as running out of
                            // data.
                            showErrorMsg(true);
                        }
                        //停止刷新动画
                        swipeRefreshWidget.setRefreshing(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        showErrorMsg(true);
                        swipeRefreshWidget.setRefreshing(false);
                        //检查是否需要到应用商店更新应用
                        Constant.showUpdateByAppStoreMsg(viewModel.getAppConfig());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * 显示错误消息
     */
    private void showErrorMsg(boolean isError) {
        // true shows the error text; false shows the empty text only when nothing is loaded, and a
        // toast otherwise.
        if (isError) {
            errorTxtError.setVisibility(View.VISIBLE);
            errorTxtEmpty.setVisibility(View.GONE);
            errorBox.setVisibility(View.VISIBLE);
        } else {//如果有数据就不显示errorBox并提示没有更多，如果数据是空的，就显示errorBox
            if (viewModel.getDataList().isEmpty()) {
                errorTxtError.setVisibility(View.GONE);
                errorTxtEmpty.setVisibility(View.VISIBLE);
                errorBox.setVisibility(View.VISIBLE);
            } else {
                Constant.printToast(getContext(), "没有更多数据了");//使用全局toast
            }
        }
    }

    /**
     * 打开图片显示界面
     */
    void openShowImageActivity() {
        Intent intent = new Intent(getContext(), ShowImageActivity.class);
        intent.putExtra("POSITION", position);
        // The whole list, ad rows included, goes to the viewer, so the position it sends back
        // indexes this same list.
        intent.putExtra("IMAGE_LIST", viewModel.getDataList());
        showImageLauncher.launch(intent);//打开并等待回调
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending queries would answer into a fragment that is gone. clear, not dispose: the pager
        // may add this same instance again.
        disposables.clear();
    }

    /**
     * Size of the last batch whose ads were deferred; onResume uses it and sets it back to 0.
     */
    private int lastAppendSize;
    /**
     * Handed to the scroll listener so that reaching the bottom runs loadNextData.
     */
    OnScrollListener4GridLayout.AutoLoadCallBack callBack = this::loadNextData;


    /**
     * appendSize / 3 is the bound passed to nextInt, which must be at least 1, so batches under 3
     * rows get no ads.
     */
    private void loadNativeAd(int appendSize) {
        //插入位置按appendSize/3分段随机，条数不足3条时无法插入
        if (mTTAdNative == null || appendSize < 3) {
            return;
        }

        AdSlot adSlot = TTAdLoader.getFlowView20SizeAdSlot(getContext(), "YOUR_TT_AD_CODE_ID", true);
        mTTAdNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                Constant.printLog(title + "-信息流广告加载失败，code：" + code + "，message：" + message);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // A refresh since the request has cleared the batch these ads were meant for.
                if (ads == null || ads.isEmpty() || viewModel.getDataList().size() < appendSize) {
                    return;
                }
                for (int i = 0; i < ads.size(); i++) {
                    TTNativeExpressAd ad = ads.get(i);
                    ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                        @Override
                        public void onAdClicked(View view, int type) {
                            Constant.printLog(title + "-信息流广告点击");
                        }

                        @Override
                        public void onAdShow(View view, int type) {
                            Constant.printLog(title + "-信息流广告展示");
                        }

                        @Override
                        public void onRenderFail(View view, String msg, int code) {
                            Constant.printLog(title + "-信息流广告渲染失败：" + msg);
                        }

                        @Override
                        public void onRenderSuccess(View view, float width, float height) {
                            Constant.printLog(title + "-信息流广告渲染成功");

                        }
                    });
                    //设置DislikeCallback后，会在广告内部弹出弹窗，选择原因后，执行onSelected
                    ad.setDislikeCallback(getActivity(), new TTAdDislike.DislikeInteractionCallback() {
                        @Override
                        public void onSelected(int position, String value, boolean enforce) {
                            // The ad is destroyed first, then every row whose ad view is this ad
                            // is dropped and the grid redrawn.
                            ad.destroy();//关闭后销毁对应广告
                            viewModel.getDataList().removeIf(image -> image.getAdView() == ad);
                            mAdapter.notifyDataSetChanged();
                        }

                        @Override
                        public void onCancel() {
                        }

                        @Override
                        public void onShow() {
                        }
                    });
                    Image adImage = new Image(Image.TYPE.TYPE_AD, "信息流广告", "");
                    adImage.setSpan(2);//信息流广告独占一行
                    adImage.setAdView(ad);

                    //新增的广告随机插入新加载的数据中间, 并保持列位置不变
                    int pos = new Random().nextInt(appendSize / 3) + appendSize * i / 3 + viewModel.getDataList().size() - appendSize;
                    // Example: a batch of 30 ending at index 89 starts at 60, so ad 0 lands at 60
                    // to 69 and is moved to an even index, keeping an even number of images before
                    // it. Once ad 0 is in, ad 1 falls at 71 to 80 and is moved to an odd index.
                    // Each ad then starts a fresh row, and the images after it keep their columns.
                    if (pos % 2 != i) pos--;

                    viewModel.getDataList().add(pos, adImage);
                    mAdapter.notifyDataSetChanged();//更新列表
                    ad.render();//不写render无法显示
                }
            }
        });
    }

    /**
     * 当页面可操作时，加载广告
     */
    @Override
    public void onResume() {
        super.onResume();
        // A deferred batch of 10 rows or fewer gets no ads here.
        if (lastAppendSize > 10) {
            loadNativeAd(lastAppendSize);
            lastAppendSize = 0;
        }
    }
}
