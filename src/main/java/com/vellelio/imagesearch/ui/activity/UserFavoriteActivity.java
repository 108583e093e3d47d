/*
 * Shows the saved favourite images in a two-column staggered grid, inserting an ad item after
 * every seventh image when one is available. getDataList rebuilds the list on create, on
 * pull-to-refresh and after a RESULT_OK return from ShowImageActivity. The viewer receives the
 * whole list, ad items included, so positions mean the same in both screens. On return the grid
 * scrolls to the index the viewer sends back.
 */
package com.vellelio.imagesearch.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.ViewGroup;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.vellelio.imagesearch.R;
import com.vellelio.imagesearch.ad.TTAdLoader;
import com.vellelio.imagesearch.ad.mad.EmbedAdView;
import com.vellelio.imagesearch.ad.mad.MatchAD;
import com.vellelio.imagesearch.databinding.ActivityMyFavoriteBinding;
import com.vellelio.imagesearch.model.Image;
import com.vellelio.imagesearch.ui.adapter.UserFavoriteAdapter;
import com.vellelio.imagesearch.util.DataLoadUtil;
import com.vellelio.imagesearch.util.EmptyUtils;

import java.util.ArrayList;

public class UserFavoriteActivity extends AppCompatActivity {
    /**
     * The list object handed to the adapter is cleared and refilled by getDataList rather than
     * replaced.
     */
    private final ArrayList<Image> dataList = new ArrayList<>();
    private ActivityMyFavoriteBinding binding;
    private ViewGroup bannerContainer;
    private SwipeRefreshLayout mSwipeRefreshWidget;
    private UserFavoriteAdapter mAdapter;
    /**
     * Index of the tapped grid item, also used as the scroll target when the result carries no
     * position.
     */
    private int currentPosition;
    private ActivityResultLauncher<Intent> showImageLauncher;
    private TTNativeExpressAd mTTAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityMyFavoriteBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        // initViews must run first, because getDataList uses the refresh widget and the adapter
        // created there.
        initViews();
        getDataList();
        loadBannerAd();
    }

    // 初始化布局
    public void initViews() {
        mSwipeRefreshWidget = binding.swipeRefreshWidget;
        mSwipeRefreshWidget.setColorSchemeResources(R.color.dot);
        mSwipeRefreshWidget.setOnRefreshListener(this::getDataList);
        RecyclerView recyclerView = binding.recyclerview;
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        mAdapter = new UserFavoriteAdapter(dataList);
        mAdapter.setOnItemClickListener((view, position) -> {
            currentPosition = position;
            // Image items open the viewer and ad items forward the click to their EmbedAdView;
            // other types do nothing.
            if (dataList.get(position).getType() == Image.TYPE.TYPE_IMAGE) {
                openShowImageActivity();
            } else if (dataList.get(position).getType() == Image.TYPE.TYPE_MAD) {
                dataList.get(position).getEmbedAdView().onAdClick(this.getApplicationContext());
            }
        });
        recyclerView.setAdapter(mAdapter);
        // Registered during onCreate, as the result API requires registration before the activity
        // is started.
        showImageLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    // ShowImageActivity sets RESULT_OK with its position on back, so the list is
                    // reloaded to pick up favourite changes made there.
                    if (result.getResultCode() == RESULT_OK) {
                        getDataList();
                        // The returned index refers to the list the viewer received, which already
                        // contains the ad items, so no offset is applied.
                        recyclerView.smoothScrollToPosition(result.getData().getIntExtra(ShowImageActivity.KEY_POSITION, currentPosition));
                    }
                }
        );
    }

    // 获取列表数据
    private void getDataList() {
        mSwipeRefreshWidget.setRefreshing(true);
        dataList.clear();
        ArrayList<Image> imageList = DataLoadUtil.loadFavoriteList(this.getApplicationContext());
        for (int i = 0; i < imageList.size(); ++i) {
            dataList.add(imageList.get(i));

            // 每 7 张图片后插入一条广告
            if ((i + 1) % 7 == 0) {
                EmbedAdView embedAdView = MatchAD.getHalfEmbedAd();
                if (EmptyUtils.isNotEmpty(embedAdView)) {
                    Image adImg = new Image(Image.TYPE.TYPE_MAD, embedAdView.getTitle(), embedAdView.getImg());
                    adImg.setEmbedAdView(embedAdView);
                    dataList.add(adImg);
                }
            }

        }
        mAdapter.notifyDataSetChanged();
        mSwipeRefreshWidget.setRefreshing(false);
    }

    // 打开图片查看窗口
    void openShowImageActivity() {
        Intent intent = new Intent(this.getApplicationContext(), ShowImageActivity.class);
        intent.putExtra(ShowImageActivity.KEY_POSITION, currentPosition);
        // The full list, ads included, goes as the Serializable extra, together with the index of
        // the tapped item.
        intent.putExtra(ShowImageActivity.KEY_IMAGE_LIST, dataList);
        showImageLauncher.launch(intent);
    }

    // 标题栏返回键按下
    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // The action-bar up arrow behaves like the back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void loadBannerAd() {
        TTAdLoader.loadBannerAd(
                this,
                TTAdLoader.buildNormalBannerAdslot(this, bannerContainer = binding.bannerContainer, "YOUR_FAVORITE_BANNER_AD_SLOT_ID"),
                bannerContainer,
                mTTAd,
                ad -> {
                    // Keeps the delivered ad so onDestroy can release it.
                    mTTAd = ad;
                    TTAdLoader.showBannerView(this, bannerContainer, mTTAd);
                }
        );
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mTTAd != null) {
            mTTAd.destroy();
        }
    }
}
