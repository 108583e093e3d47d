package com.vellelio.imagesearch.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.provider.MediaStore;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager2.widget.ViewPager2;

import com.vellelio.imagesearch.LcRows;
import com.vellelio.imagesearch.R;
import com.vellelio.imagesearch.TestSupport;
import com.vellelio.imagesearch.ad.mad.BrowserActivity;
import com.vellelio.imagesearch.model.Image;
import com.vellelio.imagesearch.util.Constant;
import com.vellelio.imagesearch.util.DataLoadUtil;
import com.vellelio.imagesearch.util.PreferencesUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ShowImageActivityTest {
    static {
        TestSupport.servers();
    }

    @Before
    public void config() {
        LcRows.loadConfig();
    }

    /**
     * Title, cover and source page all derive from name, so each test's images are distinct and
     * their URLs sit under Constant.SoImageUrl.
     */
    static Image image(Image.TYPE type, String name) {
        Image image = new Image(type, "标题" + name, Constant.SoImageUrl + "/img/" + name + ".png");
        image.setFrom(Constant.SoImageUrl + "/page/" + name);
        return image;
    }

    /**
     * position is the 0-based page to start on. The list is copied into an ArrayList so it can go
     * into the intent as an extra.
     */
    private static ShowImageActivity open(int position, Image... images) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShowImageActivity.class)
                .putExtra(ShowImageActivity.KEY_POSITION, position)
                .putExtra(ShowImageActivity.KEY_IMAGE_LIST, new ArrayList<>(Arrays.asList(images)));
        ShowImageActivity activity = Robolectric.buildActivity(ShowImageActivity.class, intent).setup().get();
        TestSupport.waitFor(() -> true);
        return activity;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** One request to the LeanCloud stand-in: "status body". */
    private static String lc(String method, String path, String body) throws IOException {
        // path is appended to the Image class URL on Constant.ServerUrl, so "" addresses the class
        // itself (used for creating) and "/id" addresses one row.
        HttpURLConnection c = (HttpURLConnection) new URL(Constant.ServerUrl + "/1.1/classes/Image" + path).openConnection();
        c.setRequestMethod(method);
        if (body != null) {
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        // HttpURLConnection throws from getInputStream on error codes, so codes of 400 and up are
        // read from the error stream. The leading code lets callers match text such as "404 ".
        int code = c.getResponseCode();
        try (InputStream in = code < 400 ? c.getInputStream() : c.getErrorStream()) {
            return code + " " + new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /**
     * Turns IOException into an unchecked exception so the check fits inside a waitFor condition
     * lambda.
     */
    private static boolean lcRow(String objectId, String expected) {
        try {
            return lc("GET", "/" + objectId, null).contains(expected);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    @Test
    public void viewerPagesStarsOpensSourceAndReturnsPosition() {
        Image a = image(Image.TYPE.TYPE_IMAGE, "view-a");
        Image b = image(Image.TYPE.TYPE_IMAGE, "view-b");
        Image c = image(Image.TYPE.TYPE_IMAGE, "view-c");
        ShowImageActivity activity = open(1, a, b, c);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        TestSupport.waitFor(() -> !dialog.isShowing());
        assertTrue(PreferencesUtil.getIgnoreCopyright(activity));

        // Position 1 is shown 1-based as page 2 of 3, and the url view shows the image's source
        // page.
        assertEquals("2 / 3", text(activity, R.id.textPage));
        assertEquals("标题view-b", text(activity, R.id.title));
        assertEquals(b.getFrom(), text(activity, R.id.url));

        // Starring adds the current image to favourites. The expected entry has a different title
        // and no source, so the check passes only if Image equality compares neither field.
        activity.findViewById(R.id.star).performClick();
        Image sameCover = new Image(Image.TYPE.TYPE_IMAGE, "其他标题", b.getCover());
        assertEquals(Arrays.asList(sameCover), DataLoadUtil.loadFavoriteList(activity));

        ((ViewPager2) activity.findViewById(R.id.viewPager)).setCurrentItem(2, false);
        // Jumping straight to index 2 shows the last page. Tapping the url view then opens
        // BrowserActivity with that page's source in the url extra.
        assertEquals("3 / 3", text(activity, R.id.textPage));
        activity.findViewById(R.id.url).performClick();
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), browser.getComponent().getClassName());
        assertEquals(c.getFrom(), browser.getStringExtra("url"));

        // Back returns RESULT_OK with the page the viewer ended on, here index 2.
        activity.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(2, shadowOf(activity).getResultIntent().getIntExtra(ShowImageActivity.KEY_POSITION, -1));

        ShowImageActivity again = open(1, a, b, c);
        // The preference set earlier stops a new dialog, so the latest dialog is still the old
        // one. Starring the already-starred image removes it, leaving favourites empty.
        assertSame(dialog, ShadowDialog.getLatestDialog());
        again.findViewById(R.id.star).performClick();
        assertTrue(DataLoadUtil.loadFavoriteList(again).isEmpty());
    }

    @Test
    public void pagingStepsOverAdsInTheDirectionOfTravel() {
        // Entries 1 and 3 are ad types. Moving forward from 0 to 1 lands on 2; moving to the final
        // ad at 3, with no image after it, falls back to 2; moving backward to 1 lands on 0.
        ShowImageActivity activity = open(0, image(Image.TYPE.TYPE_IMAGE, "s0"), image(Image.TYPE.TYPE_AD, "s1"),
                image(Image.TYPE.TYPE_IMAGE, "s2"), image(Image.TYPE.TYPE_MAD, "s3"));
        ViewPager2 pager = activity.findViewById(R.id.viewPager);
        assertEquals("1 / 4", text(activity, R.id.textPage));
        pager.setCurrentItem(1, false);
        assertEquals(2, pager.getCurrentItem());
        assertEquals("3 / 4", text(activity, R.id.textPage));
        pager.setCurrentItem(3, false);
        assertEquals(2, pager.getCurrentItem());
        pager.setCurrentItem(1, false);
        assertEquals(0, pager.getCurrentItem());
        assertEquals("标题s0", text(activity, R.id.title));
    }

    @Test
    public void pagingForwardStepsOverTwoAdjacentAds() {
        // Two ads in a row are both skipped going forward, so a move to 1 lands on 3, the last
        // page.
        ShowImageActivity activity = open(0, image(Image.TYPE.TYPE_IMAGE, "t0"), image(Image.TYPE.TYPE_AD, "t1"),
                image(Image.TYPE.TYPE_MAD, "t2"), image(Image.TYPE.TYPE_IMAGE, "t3"));
        ViewPager2 pager = activity.findViewById(R.id.viewPager);
        pager.setCurrentItem(1, false);
        assertEquals(3, pager.getCurrentItem());
        assertEquals("4 / 4", text(activity, R.id.textPage));
    }

    @Test
    public void brokenImageIsMarkedUnreachableAndLongPressDeletesIt() throws IOException {
        // Creates a server row whose cover this test treats as broken. The regex matches the whole
        // reply and keeps only the captured objectId.
        String created = lc("POST", "", "{\"key\":\"坏图\",\"title\":\"坏图\",\"cover\":\""
                + Constant.SoImageUrl + "/img/gone.jpg\"}");
        String objectId = created.replaceAll(".*\"objectId\":\"([^\"]+)\".*", "$1");
        Image broken = new Image(Image.TYPE.TYPE_IMAGE, "坏图", Constant.SoImageUrl + "/img/gone.jpg");
        broken.setObjectId(objectId);
        ShowImageActivity activity = open(0, broken);

        // Waits until the activity records the failed load on the row as reachable false. After
        // that, saving and setting as wallpaper each end in a failure toast.
        TestSupport.waitFor(() -> lcRow(objectId, "\"reachable\":false"));
        activity.findViewById(R.id.download).performClick();
        TestSupport.waitFor(() -> "保存失败！".equals(ShadowToast.getTextOfLatestToast()));
        activity.findViewById(R.id.makeBkg).performClick();
        TestSupport.waitFor(() -> "设置失败！".equals(ShadowToast.getTextOfLatestToast()));

        // A long press on the star is handled; it deletes the server row, so a GET returns 404,
        // and leaves favourites empty.
        assertTrue(activity.findViewById(R.id.star).performLongClick());
        TestSupport.waitFor(() -> lcRow(objectId, "404 "));
        assertTrue(DataLoadUtil.loadFavoriteList(activity).isEmpty());
    }

    @Test
    public void saveToGalleryAndSetAsWallpaper() {
        ShowImageActivity activity = open(0, image(Image.TYPE.TYPE_IMAGE, "save-me"));
        activity.findViewById(R.id.download).performClick();
        TestSupport.waitFor(() -> "图片已保存至相册".equals(ShadowToast.getTextOfLatestToast()));
        // The first MediaStore insert names the file after the image title, followed by an
        // underscore and more text.
        ContentValues inserted = shadowOf(activity.getContentResolver()).getInsertStatements().get(0).getContentValues();
        assertTrue(inserted.getAsString(MediaStore.Images.Media.DISPLAY_NAME).startsWith("标题save-me_"));

        activity.findViewById(R.id.makeBkg).performClick();
        // With no activity registered for the crop action, the first wallpaper attempt ends in a
        // failure toast.
        TestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast().startsWith("设置壁纸失败"));

        // Registers a crop activity that handles ACTION_CROP_AND_SET_WALLPAPER for content URIs,
        // so the second attempt can start it.
        ComponentName cropper = new ComponentName("com.android.wallpapercropper", "WallpaperCropActivity");
        IntentFilter filter = new IntentFilter(WallpaperManager.ACTION_CROP_AND_SET_WALLPAPER);
        filter.addDataScheme("content");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(cropper);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(cropper, filter);
        activity.findViewById(R.id.makeBkg).performClick();
        // A one-element array lets the polling lambda hand back the started intent, since lambdas
        // capture only effectively final locals.
        Intent[] crop = new Intent[1];
        TestSupport.waitFor(() -> (crop[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(WallpaperManager.ACTION_CROP_AND_SET_WALLPAPER, crop[0].getAction());
        assertEquals("content", crop[0].getData().getScheme());
        // A cancelled crop result still ends with the completion toast.
        shadowOf(activity).receiveResult(crop[0], Activity.RESULT_CANCELED, null);
        assertEquals("设置完成！", ShadowToast.getTextOfLatestToast());
    }
}
