/*
 * Covers the update flow from the user tab: AutoUpdate compares the config's update version code
 * with the installed version and opens ConfirmDialogActivity, whose action button starts
 * DownloadService. The service writes the APK into the external Download folder, reports through a
 * notification and finally starts an install view intent. Further tests cover failed and cut-off
 * downloads, the dialog's listener contract, and the size and percent texts. AutoUpdate's static
 * state and FileProvider's path cache are cleared before each test, so no test sees values left by
 * another.
 */
package com.vellelio.imagesearch.autoupdate;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.sun.net.httpserver.HttpServer;
import com.vellelio.imagesearch.R;
import com.vellelio.imagesearch.TestSupport;
import com.vellelio.imagesearch.model.AppConfig;
import com.vellelio.imagesearch.ui.user.UserFragment;
import com.vellelio.imagesearch.ui.user.UserTabTest;
import com.vellelio.imagesearch.util.Constant;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AutoUpdateTest {
    static {
        TestSupport.servers();
    }

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // These static fields outlive a test; clearing them makes each test fetch or set its own
        // config and app versions.
        AutoUpdate.config = null;
        AutoUpdate.newApp = null;
        AutoUpdate.oldApp = null;
        // FileProvider keeps the first files dir it saw; each test here has a new one.
        ReflectionHelpers.setStaticField(FileProvider.class, "sCache", new HashMap<>());
    }

    private Intent nextStarted(Class<?> expected) {
        // getNextStartedActivity removes the intent it returns, so each call checks the next
        // started activity in turn.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private Notification notice() {
        // The download service posts its notification with id 0.
        return shadowOf(app.getSystemService(NotificationManager.class)).getNotification(0);
    }

    private String noticeText() {
        Notification notice = notice();
        // The text lives in the notification's RemoteViews, so it is read by inflating contentView
        // into a throwaway parent and looking up the speed TextView.
        TextView speed = notice.contentView.apply(app, new FrameLayout(app)).findViewById(R.id.download_notice_speed_tv);
        return speed.getText().toString();
    }

    @Test
    public void userTabOffersNewerVersionAndUpdateDownloadsApkAndOffersInstall() throws Exception {
        // Opening the user tab runs the update check in the background; the test waits until it
        // has started an activity.
        UserTabTest.openUserTab();
        TestSupport.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(120, AutoUpdate.newApp.getVersionCode());
        ConfirmDialogActivity dialog = Robolectric.buildActivity(ConfirmDialogActivity.class,
                nextStarted(ConfirmDialogActivity.class)).setup().get();
        // The tip shows the new version name for version code 120.
        assertTrue(((TextView) dialog.findViewById(R.id.txt_main_tip)).getText().toString().contains("1.2.0"));

        dialog.findViewById(R.id.btn_action_1).performClick();
        Intent download = shadowOf(app).getNextStartedService();
        assertEquals(DownloadService.class.getName(), download.getComponent().getClassName());
        assertEquals("图片搜索", download.getStringExtra("appname"));
        assertEquals(Constant.ServerUrl + "/files/imagesearch.apk", download.getStringExtra("appurl"));

        // create() then startCommand with flags 0 and start id 1; the download runs in the
        // background, so the install intent is awaited.
        Robolectric.buildService(DownloadService.class, download).create().startCommand(0, 1);
        TestSupport.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("content", install.getData().getScheme());
        assertEquals("com.vellelio.imagesearch.fileprovider", install.getData().getAuthority());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The file is named after appname plus ".apk" and must match the served file byte for
        // byte.
        File apk = new File(app.getExternalFilesDir("Download"), "图片搜索.apk");
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/data/files/imagesearch.apk")), Files.readAllBytes(apk.toPath()));
        assertEquals("下载完成 点击安装", noticeText());
    }

    @Test
    public void failedDownloadNotifiesFailureAndOffersNoInstall() {
        Intent download = new Intent(app, DownloadService.class)
                .putExtra("appname", "broken")
                .putExtra("appurl", Constant.ServerUrl + "/files/missing.apk");
        Robolectric.buildService(DownloadService.class, download).create().startCommand(0, 1);
        // A missing file ends with the failure text in the notification and a ticker made of the
        // app name followed by the failure text.
        TestSupport.waitFor(() -> "下载失败".equals(noticeText()));
        assertEquals("broken下载失败", notice().tickerText);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void updateRowToastsLatestUnlessConfigIsNewerThan119() {
        AppConfig same = new AppConfig();
        same.setUpdateVersionCode(119);
        AutoUpdate.config = same;
        UserFragment user = UserTabTest.openUserTab();
        UserTabTest.tapInfoRow(user, 2);
        assertEquals("当前已是最新版本！", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());

        AppConfig newer = new AppConfig();
        newer.setUpdateVersionCode(120);
        AutoUpdate.config = newer;
        UserTabTest.tapInfoRow(user, 2);
        nextStarted(ConfirmDialogActivity.class);
    }

    @Test
    public void updateRowComparesWithTheInstalledVersion() {
        // Raising the installed version code to 120 makes a config code of 120 count as current,
        // so the comparison uses the installed version rather than a fixed number.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 120;
        AppConfig same = new AppConfig();
        same.setUpdateVersionCode(120);
        AutoUpdate.config = same;
        UserTabTest.tapInfoRow(UserTabTest.openUserTab(), 2);
        assertEquals("当前已是最新版本！", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void downloadIsCompleteOnlyWhenTheStreamEndsAtItsLength() throws Exception {
        // Port 0 lets the system choose a free port, read back from getAddress.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // cut.apk announces 100 bytes and the connection drops after 10; whole.apk gives no length.
        server.createContext("/", exchange -> {
            // A length of 0 tells HttpServer to send a chunked body with no length, while 100
            // promises bytes that never come after the first 10.
            exchange.sendResponseHeaders(200, exchange.getRequestURI().getPath().equals("/cut.apk") ? 100 : 0);
            exchange.getResponseBody().write(new byte[10]);
            exchange.close();
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        try {
            Robolectric.buildService(DownloadService.class, new Intent(app, DownloadService.class)
                    .putExtra("appname", "cut").putExtra("appurl", base + "/cut.apk")).create().startCommand(0, 1);
            // The cut download fails and offers no install.
            TestSupport.waitFor(() -> "cut下载失败".equals(notice().tickerText));
            assertNull(shadowOf(app).getNextStartedActivity());

            Robolectric.buildService(DownloadService.class, new Intent(app, DownloadService.class)
                    .putExtra("appname", "whole").putExtra("appurl", base + "/whole.apk")).create().startCommand(0, 1);
            TestSupport.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
            assertEquals(Intent.ACTION_VIEW, shadowOf(app).getNextStartedActivity().getAction());
            // The whole download, which had no announced length, is kept and offered for install
            // with all 10 bytes.
            assertEquals(10, new File(app.getExternalFilesDir("Download"), "whole.apk").length());
        } finally {
            // Stopped with no delay in finally, so the port is freed even when an assertion fails.
            server.stop(0);
        }
    }

    @Test
    public void everyWayOutOfTheDialogCallsExactlyOneListenerMethod() {
        // Ways 0 to 2 click the three buttons, way 3 presses back and way 4 just destroys the
        // dialog; each must end in exactly one listener call.
        String[] expected = {"action", "ignore", "notNow", "close", "close"};
        for (int way = 0; way < expected.length; way++) {
            List<String> calls = new ArrayList<>();
            // The three strings are the format arguments of the download dialog, and "log" is its
            // extra text.
            ConfirmDialogActivity.show(app, ConfirmDialogActivity.TYPE_DOWNLOAD, new Object[]{"1.1.9", "1.2.0", "2.0MB"},
                    "log", new ConfirmDialogActivity.OnActionListener() {
                        public void onAction() {
                            calls.add("action");
                        }

                        public void onIgnoreUpdate() {
                            calls.add("ignore");
                        }

                        public void onNotUpdate() {
                            calls.add("notNow");
                        }

                        public void onClose() {
                            calls.add("close");
                        }
                    });
            ActivityController<ConfirmDialogActivity> controller = Robolectric.buildActivity(ConfirmDialogActivity.class,
                    nextStarted(ConfirmDialogActivity.class)).setup();
            ConfirmDialogActivity dialog = controller.get();
            int[] buttons = {R.id.btn_action_1, R.id.txt_action_2, R.id.txt_action_3};
            if (way < buttons.length) {
                dialog.findViewById(buttons[way]).performClick();
            } else if (way == 3) {
                dialog.getOnBackPressedDispatcher().onBackPressed();
            }
            // Buttons and back finish the dialog themselves, while way 4 finishes it only through
            // the destroy below.
            assertEquals(way < 4, dialog.isFinishing());
            controller.pause().stop().destroy();
            // Comparing against a one-entry list shows that destroying after a button or back
            // press does not add a second call.
            assertEquals(List.of(expected[way]), calls);
        }
    }

    @Test
    public void sizesUseEachUnitUpToItsBound() {
        // Sizes use one decimal and the largest unit the value reaches: 1536 / 1024 = 1.5KB.
        assertEquals("0.0B", DownloadService.getSize(0));
        assertEquals("1023.0B", DownloadService.getSize(1023));
        assertEquals("1.0KB", DownloadService.getSize(1024));
        assertEquals("1.5KB", DownloadService.getSize(1536));
        // 1048575 bytes is 1023.999 KB, which rounds to "1024.0KB" because MB starts only at 1024
        // * 1024.
        assertEquals("1024.0KB", DownloadService.getSize(1024 * 1024 - 1));
        assertEquals("1.0MB", DownloadService.getSize(1024 * 1024));
        assertEquals("2.5MB", DownloadService.getSize(1024 * 1024 * 5 / 2));
        // A gigabyte and a negative size are both outside the handled ranges and give an empty
        // string.
        assertEquals("", DownloadService.getSize(1024L * 1024 * 1024));
        assertEquals("", DownloadService.getSize(-1));
    }

    @Test
    public void percentAndProgressText() {
        // One decimal of part / total * 100: 1 of 3 gives 33.3%.
        assertEquals("(33.3%)", DownloadService.getPercentSize(1, 3));
        assertEquals("(100.0%)", DownloadService.getPercentSize(7, 7));
        // A total of 0 gives 0.0% instead of failing.
        assertEquals("(0.0%)", DownloadService.getPercentSize(5, 0));
        // The progress text joins the two sizes with a slash and adds the percent: 512 of 2048
        // bytes is a quarter.
        assertEquals("512.0B/2.0KB (25.0%)", DownloadService.getMsgSpeed(512, 2048));
    }
}
