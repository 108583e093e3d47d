/*
 * Pages images of one category from LeanCloud into a two-column grid, starting each fresh session
 * at a random offset, and splices feed ads among newly added rows. loadNextData and refreshData
 * both go through loadData; on page 1 with no offset chosen yet, loadData first fetches a count to
 * pick the offset, then queryImageData computes the skip, appends rows and advances the page. The
 * rows, page number and offset live in CatalogPhotoViewModel, so they survive rotation. Tapping an
 * image opens ShowImageActivity with the whole list, and the position it returns scrolls the grid.
 */
package com.vellelio.imagesearch.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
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
import com.vellelio.imagesearch.databinding.ActivityCatalogPhotoBinding;
import com.vellelio.imagesearch.model.Image;
import com.vellelio.imagesearch.ui.adapter.CatalogPhotoRecyclerViewAdapter;
import com.vellelio.imagesearch.ui.adapter.OnScrollListener4GridLayout;
import com.vellelio.imagesearch.util.Constant;
import com.vellelio.imagesearch.util.EmptyUtils;
import com.vellelio.imagesearch.util.LCQueryUtil;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 分类 图片列表
 */
public class CatalogPhotoActivity extends AppCompatActivity {
    /**
     * Intent extra holding the category name, used both as the title and as the query filter.
     */
    public static final String KEY_CATALOG = "CATALOG";
    private CatalogPhotoRecyclerViewAdapter mAdapter;

    private String catalog;

    private int currentPosition;

    /**
     * Page size, and also the stride between pages when computing skip.
     */
    private int limit = 30;

    private ActivityResultLauncher<Intent> showImageLauncher;

    private SwipeRefreshLayout swipeRefreshWidget;
    private RelativeLayout errorBox;
    private TextView errorTxtError, errorTxtEmpty;

    private CatalogPhotoViewModel viewModel;

    private TTAdNative mTTAdNative;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The ViewModel is fetched before the adapter and span lookup, which both read its list.
        viewModel = new ViewModelProvider(this).get(CatalogPhotoViewModel.class);

        ActivityCatalogPhotoBinding binding = ActivityCatalogPhotoBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        initActionBar();

        swipeRefreshWidget =  binding.swipeRefreshLayout;
        swipeRefreshWidget.setColorSchemeResources(R.color.dot);
        swipeRefreshWidget.setOnRefreshListener(this::refreshData);

        errorBox = binding.errorBox;
        errorBox.setVisibility(View.GONE);
        errorBox.setOnClickListener((View v) -> refreshData());
        errorTxtError = binding.txtError;
        errorTxtEmpty = binding.txtEmpty;

        mTTAdNative = TTAdLoader.createAdNative(this);

        RecyclerView recyclerView = binding.recyclerView;

        GridLayoutManager gridLayoutManager = new GridLayoutManager(getApplicationContext(), 2);
        // Each row reports its own span, so a row with span 2, such as the ads from loadNativeAd,
        // fills the whole grid row.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return viewModel.getDataList().get(position).getSpan();
            }
        });
        recyclerView.setLayoutManager(gridLayoutManager);

        mAdapter = new CatalogPhotoRecyclerViewAdapter(viewModel.getDataList());
        // The clicked position is saved first so openShowImageActivity and the result callback can
        // use it. MAD rows pass the click to their EmbedAdView, and AD rows do nothing here.
        mAdapter.setOnItemClickListener((view, position) -> {
            currentPosition = position;
            if (viewModel.getDataList().get(position).getType() == Image.TYPE.TYPE_IMAGE) {
                openShowImageActivity();
            } else if (viewModel.getDataList().get(position).getType() == Image.TYPE.TYPE_MAD) {
                viewModel.getDataList().get(position).getEmbedAdView().onAdClick(this);
            }
        });

        recyclerView.setAdapter(mAdapter);

        recyclerView.addOnScrollListener(new OnScrollListener4GridLayout(callBack));

        // Registered in onCreate because result launchers must be registered before the activity
        // starts.
        showImageLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        Intent data = result.getData();
                        // currentPosition is the fallback when the viewer returns no position.
                        int position = data.getIntExtra("POSITION", currentPosition);
                        recyclerView.smoothScrollToPosition(position);
                    }
                });

        // Loads only when the list is empty, so after a rotation the retained rows are reused
        // without querying again.
        if (viewModel.getDataList().isEmpty())
            loadNextData();
    }

    private void initActionBar() {
        catalog = getIntent().getStringExtra(KEY_CATALOG);

        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
            if (EmptyUtils.isNotEmpty(catalog))
                supportActionBar.setTitle(catalog);
            else
                supportActionBar.setTitle("分类");
        }
    }

    /**
     * The scroll listener invokes this callback when it decides to auto-load, which fetches the
     * page stored in the ViewModel.
     */
    OnScrollListener4GridLayout.AutoLoadCallBack callBack = () -> loadNextData();
    private void loadNextData() {
        swipeRefreshWidget.setRefreshing(true);
        errorBox.setVisibility(View.GONE);

        loadData(viewModel.getNextPage());
    }

    /**
     * The list is cleared and the adapter notified before loading, and randomSkip is reset to -1
     * so loadData picks a new random offset for page 1.
     */
    private void refreshData() {
        viewModel.getDataList().clear();
        mAdapter.notifyDataSetChanged();

        swipeRefreshWidget.setRefreshing(true);
        errorBox.setVisibility(View.GONE);

        viewModel.setRandomSkip(-1);

        loadData(1);
    }

    private void loadData(int pageIndex) {
        // The count query runs only on page 1 while no offset is chosen; every later page reuses
        // the stored offset.
        if (pageIndex == 1 && viewModel.getRandomSkip() == -1) {
            LCQueryUtil.getKeyCount(getApplicationContext(), this.catalog, new Observer<Integer>() {
                @Override
                public void onSubscribe(Disposable disposable) {

                }

                @Override
                public void onNext(Integer num) {
                    // The offset is bounded so a full first page still fits. For example, with 100
                    // records nextInt(71) gives 0 to 70, so the 30 rows end by record 100. With 30
                    // or fewer records the offset is 0.
                    if (num.intValue() > limit) {
                        viewModel.setRandomSkip(new Random().nextInt(num.intValue() - limit + 1));
                    } else {
                        viewModel.setRandomSkip(0);
                    }
                    queryImageData(pageIndex);
                }

                @Override
                public void onError(Throwable throwable) {
                    // If the count fails, a small random offset from 0 to 6 is used so loading can
                    // still go ahead.
                    viewModel.setRandomSkip(new Random().nextInt(7));
                    queryImageData(pageIndex);
                }

                @Override
                public void onComplete() {

                }
            });
        } else {
            queryImageData(pageIndex);
        }
    }

    private void queryImageData(int pageIndex) {
        // Pages follow on from the random start. For example, randomSkip 12 and page 3 give 12 + 2
        // × 30 = 72.
        int skip = viewModel.getRandomSkip() + (pageIndex - 1) * limit;
        LCQueryUtil.queryImageData(getApplicationContext(), this.catalog, pageIndex, limit, skip, new  Observer<List<LCObject>>(){
            @Override
            public void onSubscribe(Disposable disposable) {

            }

            @Override
            public void onNext(List<LCObject> lcObjects) {
                // A null list is shown as a network error, while an empty list means there is no
                // more data.
                if (lcObjects != null) {
                    if (lcObjects.size() == 0) {
                        showErrorMsg(false);
                    } else {
                        ArrayList<Image> temList = Image.parseList(lcObjects, false);
                        // The old size is captured before addAll so the insert notification covers
                        // exactly the new rows.
                        int start = viewModel.getDataList().size();
                        viewModel.getDataList().addAll(temList);
                        mAdapter.notifyItemRangeInserted(start, temList.size());
                        // The page advances only after a non-empty result, so an empty page is
                        // requested again on the next scroll.
                        viewModel.nextPageAdd();

                        // Besides requiring a decent batch, this keeps addedItemSize / 3 at 3 or
                        // more, and Random.nextInt in loadNativeAd needs a positive bound.
                        if (temList.size() > 10) {
                            loadNativeAd(temList.size());
                        }
                    }
                } else
                    showErrorMsg(true);

                swipeRefreshWidget.setRefreshing(false);
            }

            @Override
            public void onError(Throwable throwable) {
                showErrorMsg(true);
                swipeRefreshWidget.setRefreshing(false);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * true shows the error text. false shows the empty text when there are no rows, or just a
     * toast when rows are already shown.
     */
    private void showErrorMsg(boolean isNetworkError) {
        if (isNetworkError) {
            errorTxtError.setVisibility(View.VISIBLE);
            errorTxtEmpty.setVisibility(View.GONE);
            errorBox.setVisibility(View.VISIBLE);
        } else {
            if (viewModel.getDataList().isEmpty()) {
                errorTxtError.setVisibility(View.GONE);
                errorTxtEmpty.setVisibility(View.VISIBLE);
                errorBox.setVisibility(View.VISIBLE);
            } else {
                Constant.printToast(getApplicationContext(), "没有更多数据了");
            }
        }
    }

    void openShowImageActivity() {
        Intent intent = new Intent(getApplicationContext(), ShowImageActivity.class);
        intent.putExtra("POSITION", currentPosition);
        // The whole list, ad rows included, is sent as one extra, so the position matches the
        // index in this same list.
        intent.putExtra("IMAGE_LIST", viewModel.getDataList());
        showImageLauncher.launch(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            this.finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The rows outlive a rotation in the ViewModel, so their feed ads are released only when
        // the screen is closed.
        if (isFinishing()) {
            for (Image image : viewModel.getDataList()) {
                if (image.getAdView() != null) image.getAdView().destroy();
            }
        }
    }

    /**
     * 加载信息流广告
     */
    private void loadNativeAd(int addedItemSize) {
        // No ad loader means no ads; the grid works without them.
        if (mTTAdNative == null) {
            return;
        }

        AdSlot adSlot = TTAdLoader.getFlowView20SizeAdSlot(this, "YOUR_AD_SLOT_ID", true);
        //请求广告，调用feed广告异步请求接口
        mTTAdNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                Constant.printLog("信息流广告加载失败，code：" + code + "，message：" + message);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                if (ads == null || ads.isEmpty()) {
                    Constant.printLog("on FeedAdLoaded: ad is null!");
                    return;
                }

                // Each ad gets listeners and a row, and is rendered only after it is placed in the
                // list.
                for (int i = 0; i < ads.size(); i++) {
                    TTNativeExpressAd ad = ads.get(i);
                    ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                        @Override
                        public void onAdClicked(View view, int type) {
                            Constant.printLog("信息流广告点击");
                        }

                        @Override
                        public void onAdShow(View view, int type) {
                            Constant.printLog("信息流广告展示");
                        }

                        @Override
                        public void onRenderFail(View view, String msg, int code) {
                            Constant.printLog("信息流广告渲染失败：" + msg);
                        }

                        @Override
                        public void onRenderSuccess(View view, float width, float height) {
                            Constant.printLog("信息流广告渲染成功");
                        }
                    });

                    ad.setDislikeCallback(CatalogPhotoActivity.this, new TTAdDislike.DislikeInteractionCallback() {
                        @Override
                        public void onShow() { }

                        // Dismissing the ad through the dislike dialog destroys the ad object.
                        @Override
                        public void onSelected(int position, String value, boolean enforce) {
                            ad.destroy();
                        }

                        @Override
                        public void onCancel() { }
                    });

                    Image aModel = new Image(Image.TYPE.TYPE_AD, "信息流广告", "");
                    // Span 2 makes the ad take a full grid row.
                    aModel.setSpan(2);
                    aModel.setAdView(ad);
                    // The newly added block is split into thirds, and ad i goes at a random offset
                    // inside third i. The block start is size minus addedItemSize, which already
                    // counts earlier inserted ads. For example, with 30 added and size 60: ad 0
                    // gets 30 to 39; the size is then 61, so ad 1 gets 31 + 10 + 0..9 = 41 to 50.
                    int position = new Random().nextInt(addedItemSize / 3) + i * addedItemSize / 3 + viewModel.getDataList().size() - addedItemSize;
                    // Moves ad 0 to an even index and ad 1 to an odd one, so the number of images
                    // before each ad stays even when earlier rows are single-span and the
                    // full-width ad doesn't leave a half-empty row. For example, ad 0 drawn at 33
                    // moves to 32. For i of 2 or more the test is always true, so the position
                    // always drops by one.
                    if (position % 2 != i)
                        position--;
                    viewModel.getDataList().add(position, aModel);
                    // A full refresh is used because inserting shifts every row after the ad.
                    mAdapter.notifyDataSetChanged();

                    //渲染广告
                    ad.render();
                }
            }
        });
    }
}
