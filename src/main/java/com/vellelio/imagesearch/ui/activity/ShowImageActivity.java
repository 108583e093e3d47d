/*
 * Full-screen pager over a list of images passed in by the caller. It starts at a given index and
 * steps over entries that are not plain images. Each time a page settles, updateUI fills the page
 * counter, title, source link and favourite star, and may refresh the banner ad. The toolbar
 * actions read currentPosition to act on the image being viewed, and favourites are toggled in a
 * list loaded once at start and written back after each change. Download and wallpaper both fetch
 * the image as a bitmap through Glide and write it as JPEG into the shared image store, and
 * pressing back returns the last index to the caller.
 */
package com.vellelio.imagesearch.ui.activity;

import android.app.WallpaperManager;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.vellelio.imagesearch.R;
import com.vellelio.imagesearch.ad.TTAdLoader;
import com.vellelio.imagesearch.ad.mad.BrowserActivity;
import com.vellelio.imagesearch.databinding.ActivityShowImageBinding;
import com.vellelio.imagesearch.model.Image;
import com.vellelio.imagesearch.ui.adapter.ShowImageAdapter;
import com.vellelio.imagesearch.util.Constant;
import com.vellelio.imagesearch.util.DataLoadUtil;
import com.vellelio.imagesearch.util.LCQueryUtil;
import com.vellelio.imagesearch.util.PreferencesUtil;

import java.io.OutputStream;
import java.util.ArrayList;

public class ShowImageActivity extends AppCompatActivity {

    /**
     * Extra key used both for the start index read from the launching intent and for the index
     * returned in the result on back.
     */
    public static final String KEY_POSITION = "POSITION";
    /**
     * Extra key for the Serializable ArrayList of Image shown by the pager; positions count every
     * entry in it, non-image entries included.
     */
    public static final String KEY_IMAGE_LIST = "IMAGE_LIST";
    private ActivityShowImageBinding binding;
    private ViewPager2 viewPager;
    private TextView textPage, textFromUrl, textTitle;
    private ImageView imgStar;
    private int currentPosition;
    /**
     * Replaced by the list from the intent, or by an empty list when none was passed, so later
     * code can index it without a null check.
     */
    private ArrayList<Image> imageList = null;
    /**
     * Loaded once in initDataList; membership is tested with the list's contains, so it depends on
     * how Image defines equality.
     */
    private ArrayList<Image> favoriteList = null;
    private ViewGroup bannerContainer;
    private TTNativeExpressAd mTTAd;
    /**
     * Index of the page before the current one, used by updateUI to tell a forward swipe from a
     * backward one; starting at -1 means a non-image first page counts as forward.
     */
    private int lastPosition = -1;
    /**
     * Time in ms when the last banner was delivered; starting at 0 lets the first request through
     * the 3-second throttle.
     */
    private long lastShowTime = 0L;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityShowImageBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // Data must be loaded before initViews, because the adapter and the initial setCurrentItem
        // read imageList and currentPosition.
        initDataList();
        initViews();
    }

    // 初始化数据列表
    private void initDataList() {
        // The extra is cast straight to ArrayList of Image, so the caller must send exactly that
        // type under this key.
        imageList = (ArrayList<Image>) getIntent().getSerializableExtra(KEY_IMAGE_LIST);
        if (imageList == null) {
            imageList = new ArrayList<>();
        }
        // Defaults to 0 when no index was passed; callers must pass an index inside the list.
        currentPosition = getIntent().getIntExtra(KEY_POSITION, 0);
        favoriteList = DataLoadUtil.loadFavoriteList(this.getApplicationContext());
    }

    // 初始化窗体控件
    private void initViews() {
        bannerContainer = binding.bannerContainer;
        viewPager = binding.viewPager;
        textPage = binding.textPage;
        textTitle = binding.title;
        // Both the "from" label and the URL text open the current image's source in the in-app
        // browser.
        binding.textFrom.setOnClickListener(view -> onUrlClick());
        textFromUrl = binding.url;
        textFromUrl.setOnClickListener(view -> onUrlClick());
        imgStar = binding.star;
        imgStar.setOnClickListener(view -> onStarClick());
        imgStar.setOnLongClickListener(view -> onStarLongClick());
        binding.download.setOnClickListener(view -> onDownloadClick());
        binding.makeBkg.setOnClickListener(view -> onMakeBkgClick());

        // The adapter is fed imageList, so pager positions map one to one onto imageList indices.
        ShowImageAdapter adapter = new ShowImageAdapter();
        adapter.submitList(imageList);
        viewPager.setAdapter(adapter);
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // lastPosition must be saved before currentPosition is overwritten, or updateUI
                // loses the swipe direction. A page updateUI already targets keeps the lastPosition
                // updateUI set, so a run of non-image pages is crossed in one direction.
                if (position != currentPosition) lastPosition = currentPosition;
                currentPosition = position;
                updateUI(position);
            }
        });
        // Jumps to the start index without animation; the page callback is registered first so
        // this selection can reach updateUI.
        viewPager.setCurrentItem(currentPosition, false);
        showCopyrightDialog();
    }

    // 点击地址栏
    private void onUrlClick() {
        Intent it = new Intent(this.getApplicationContext(), BrowserActivity.class);
        // Both extras come from the entry at currentPosition, the page last settled by the
        // callback or by updateUI.
        it.putExtra("url", imageList.get(currentPosition).getFrom());
        it.putExtra("title", imageList.get(currentPosition).getTitle());
        it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(it);
    }

    // 更新界面
    private void updateUI(int position) {
        // Non-image entries are stepped over: the step goes the way the user was swiping and turns
        // back inward at either end of the list.
        if (imageList.get(position).getType() != Image.TYPE.TYPE_IMAGE) {
            // Forward example: on a swipe from 6 to a non-image entry at 7, lastPosition becomes 6
            // and currentPosition 8, so the next check still reads forward.
            if (position > lastPosition) {
                lastPosition = currentPosition - 1;
                currentPosition++;
                // At the last entry the step overshoots, so it goes two back instead: in a list of
                // 5 whose entry 4 is not an image, 5 becomes 3.
                if (currentPosition > imageList.size() - 1) {
                    currentPosition -= 2;
                }
            } else {
                // Backward example: moving from 8 to a non-image entry at 7 gives lastPosition 8
                // and currentPosition 6.
                lastPosition = currentPosition + 1;
                currentPosition--;
                // At index 0 the step would reach -1, so it moves to 1 instead.
                if (currentPosition < 0) {
                    currentPosition += 2;
                }
            }
            // Moves the pager with animation to the replacement page; the recursive call then
            // fills the UI, or repeats the skip if that page is not an image either.
            viewPager.setCurrentItem(currentPosition, true);
            updateUI(currentPosition);
            return;
        }

        // The page label is 1-based, e.g. index 0 of 12 shows "1 / 12", and the total counts
        // non-image entries too.
        textPage.setText((position + 1) + " / " + imageList.size());
        textTitle.setText(imageList.get(position).getTitle());
        textFromUrl.setText(imageList.get(position).getFrom());
        imgStar.setImageResource(favoriteList.contains(imageList.get(position)) ?
                R.drawable.show_image_star : R.drawable.show_image_unstar);
        // Every image page shown asks for a banner; loadBannerAd throttles these requests.
        this.loadBannerAd();
    }

    // 版权声明对话框
    private void showCopyrightDialog() {
        // The preference set by the negative button suppresses the dialog on later opens.
        if (PreferencesUtil.getIgnoreCopyright(this)) {// 不再提示
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("版权声明");
        builder.setMessage("        本软件是一款图片搜索工具，仅提供技术检索服务" +
                "，所有检索内容版权归原作者所有，本软件不存储图片或享有任何权利。" +
                "您在使用前必须自行核实版权状态并获取授权，并严格遵守授权范围使用。");
        builder.setNegativeButton("不再提示", (dialog, which) -> {
            PreferencesUtil.setIgnoreCopyright(this);
            dialog.dismiss();
        });
        builder.setPositiveButton("我已了解", (dialog, which) -> dialog.dismiss());
        // Not cancelable, so back presses and outside taps can't close it; one of the two buttons
        // must be pressed.
        builder.setCancelable(false);
        builder.show();
    }

    // 点击收藏按钮
    private void onStarClick() {
        // Toggles membership, removing the image when present and adding it otherwise, and sets
        // the star icon to match.
        if (favoriteList.contains(imageList.get(currentPosition))) {
            favoriteList.remove(imageList.get(currentPosition));
            imgStar.setImageResource(R.drawable.show_image_unstar);
        } else {
            favoriteList.add(imageList.get(currentPosition));
            imgStar.setImageResource(R.drawable.show_image_star);
        }
        // The whole list is saved after every toggle, so each change persists at once rather than
        // when the screen closes.
        DataLoadUtil.saveFavoriteList(this.getApplicationContext(), favoriteList);
    }

    // 长按收藏按钮
    private boolean onStarLongClick() {
        // A long press passes the current image's objectId to LCQueryUtil.deleteImage; returning
        // true consumes the event, so the click toggle does not also run.
        LCQueryUtil.deleteImage(this.getApplicationContext(), imageList.get(currentPosition).getObjectId());
        return true;
    }

    // 点击保存图片
    private void onDownloadClick() {
        // The image is captured before the asynchronous load, so a swipe during the download still
        // saves the image that was on screen when tapped.
        Image image = imageList.get(currentPosition);
        // Glide is bound to the application context, so the request follows the application
        // lifecycle rather than this activity's.
        Glide.with(this.getApplicationContext()).asBitmap().load(Constant.buildGlideUrl(image)).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                saveImageToGallery(resource, image.getTitle());
            }

            // Nothing to release here, because the bitmap is consumed inside onResourceReady.
            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                Toast.makeText(getApplicationContext(), "保存失败！", Toast.LENGTH_SHORT).show();
            }
        });
    }

    // 保存到图库
    private void saveImageToGallery(Bitmap bitmap, String title) {
        try {
            ContentValues values = new ContentValues();
            // Appending the current millis keeps names distinct when the same title is saved more
            // than once.
            values.put(MediaStore.Images.Media.DISPLAY_NAME, title + "_" + System.currentTimeMillis());
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // The RELATIVE_PATH column exists only from Android 10 (Q); on older versions the
                // store chooses the folder.
                values.put(MediaStore.Images.Media.RELATIVE_PATH, "Pictures/ImageSearch");
            }
            // A null URI means the store created no row, which is reported with a plain failure
            // toast.
            Uri uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            if (uri != null) {
                try (OutputStream os = getContentResolver().openOutputStream(uri)) {
                    // Writes JPEG at quality 100; try-with-resources closes the stream on leaving
                    // the block.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
                    Toast.makeText(this.getApplicationContext(), "图片已保存至相册", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(this.getApplicationContext(), "保存失败！", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure in insert, open or write lands here, and the exception message is
            // appended to the toast.
            Toast.makeText(this.getApplicationContext(), "保存失败：" + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    // 点击设为壁纸
    private void onMakeBkgClick() {
        // Same fetch as download, but it reads currentPosition when the load is started and hands
        // the bitmap to setupWallpaper.
        Glide.with(this.getApplicationContext())
                .asBitmap()
                .load(Constant.buildGlideUrl(imageList.get(currentPosition)))
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                        setupWallpaper(bitmap);
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        Toast.makeText(getApplicationContext(), "设置失败！", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                    }
                });
    }

    // 设置壁纸
    private final ActivityResultLauncher<Intent> wallpaperLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> Toast.makeText(this, "设置完成！", Toast.LENGTH_SHORT).show()
    );

    /**
     * The crop-and-set screen takes a content URI, so the bitmap is first written to the shared
     * image store and that row's URI is passed on. wallpaperLauncher is registered as a field so
     * it exists before the activity starts, and its callback shows the completion toast for any
     * result code, a cancel included.
     */
    public void setupWallpaper(Bitmap bitmap) {
        // Glide's onResourceReady passes a non-null bitmap, so this guard matters only for other
        // callers of this public method.
        if (bitmap == null) {
            Toast.makeText(getApplicationContext(), "设置失败！", Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            WallpaperManager wallpaperManager = WallpaperManager.getInstance(getApplicationContext());
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DISPLAY_NAME, "wallpaper_" + System.currentTimeMillis());
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            Uri uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            // When the insert returns null, no toast is shown and no intent is launched.
            if (uri != null) {
                try (OutputStream os = getContentResolver().openOutputStream(uri)) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
                }
                // Any exception from building or launching the crop intent is caught below and
                // shown as a toast.
                Intent wallpaperIntent = wallpaperManager.getCropAndSetWallpaperIntent(uri);
                wallpaperLauncher.launch(wallpaperIntent);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "设置壁纸失败：" + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    // 退出界面
    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        // currentPosition indexes the same list the caller passed in, so the caller can scroll to
        // it directly.
        intent.putExtra(KEY_POSITION, currentPosition);
        // RESULT_OK is set only on this path; finishing any other way leaves the framework's
        // default cancelled result.
        setResult(RESULT_OK, intent);
        super.onBackPressed();
    }

    private void loadBannerAd() {
        // Skips the request if a banner was delivered less than 3000 ms ago; e.g. with one
        // delivered at t=1000, a page at t=2500 loads nothing and one at t=4200 loads again.
        // Requests made while an earlier load is still pending are not held back, because the
        // clock is only set in the callback.
        if ((System.currentTimeMillis() - lastShowTime) < 3000L) {
            return;
        }
        // The previous ad object is passed along with the container, and the callback stores
        // whichever ad is delivered.
        TTAdLoader.loadBannerAd(
                this,
                TTAdLoader.buildNormalBannerAdslot(this, bannerContainer, "YOUR_SHOW_IMAGE_BANNER_AD_SLOT_ID"),
                bannerContainer,
                mTTAd,
                ad -> {
                    // The timestamp is taken when an ad reaches this callback, which opens the
                    // 3-second window.
                    lastShowTime = System.currentTimeMillis();
                    mTTAd = ad;
                    TTAdLoader.showBannerView(this, bannerContainer, mTTAd);
                }
        );
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the most recently delivered ad is held, so that is the one destroyed.
        if (mTTAd != null) {
            mTTAd.destroy();
        }
    }
}
