/*
 * Downloads an APK from a URL into app-specific storage, shows progress in a custom notification
 * and, on success, opens the system package installer for the file. onStart reads the name and URL
 * extras, prepares an empty target file and the notification, then runs UpdateThread. Its
 * background step calls downloadUpdateFile, and its result step rewrites the same notification and
 * stops the service. The static isRunning flag lets one download run at a time across service
 * starts, and the static formatting helpers build the progress text.
 */
package com.vellelio.imagesearch.autoupdate;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.IBinder;
import android.util.Log;
import android.widget.RemoteViews;

import androidx.core.content.FileProvider;

import com.vellelio.imagesearch.BuildConfig;
import com.vellelio.imagesearch.R;
import com.vellelio.imagesearch.util.Constant;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.DecimalFormat;

public class DownloadService extends Service {

    /**
     * Set when a download begins and cleared in onPostExecute; a start request that arrives in
     * between returns early, so its extras are dropped.
     */
    private static boolean isRunning = false;

    private String appName = null;

    private String appUrl = null;

    private File updateDir = null;

    private File updateFile = null;

    /* 通知栏跳转Intent */
    private Intent updateIntent = null;

    private PendingIntent updatePendingIntent = null;

    private NotificationManager updateNotificationManager = null;

    private Notification updateNotification = null;

    private static final int DOWNLOAD_COMPLETE = 1;

    private static final int DOWNLOAD_FAIL = -2;

    private static final int DOWNLOAD_NOMEMORY = -1;  //下载文件内存不足

    /**
     * These are upper bounds for each unit, not unit sizes: below SIZE_BT a length is shown in
     * bytes, below SIZE_KB in kilobytes (divided by SIZE_BT), and below SIZE_MB in megabytes
     * (divided by SIZE_KB).
     */
    private static final float SIZE_BT = 1024L;

    private static final float SIZE_KB = 1024L * 1024L;

    private static final float SIZE_MB = 1024L * 1024L * 1024L;

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);

        if (isRunning) return;
        isRunning = true;

        this.appName = intent.getStringExtra("appname");
        this.appUrl = intent.getStringExtra("appurl");

        // Any earlier file with the same name is deleted and recreated, so each download writes
        // into an empty file.
        this.createFile(true);

        this.updateNotificationManager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
        this.updateNotification = new Notification();

        this.updateNotification.icon = R.mipmap.ic_launcher;
        this.updateNotification.tickerText = "正在下载 " + this.appName;
        this.updateNotification.when = System.currentTimeMillis();

        this.updateIntent = new Intent(this, this.getApplication().getClass());
        this.updatePendingIntent = PendingIntent.getActivity(this, 0, this.updateIntent,
                PendingIntent.FLAG_IMMUTABLE);
        this.updateNotification.contentIntent = this.updatePendingIntent;

        this.updateNotification.contentIntent.cancel();
        this.updateNotification.contentView = new RemoteViews(this.getPackageName(),
                R.layout.ad_notification);
        this.updateNotification.contentView.setTextViewText(R.id.download_notice_name_tv,
                this.appName);
        this.updateNotification.contentView.setTextViewText(R.id.download_notice_speed_tv, "0MB (0%)");
        // Notification id 0 is reused for every progress and result update, so each notify
        // replaces the previous one instead of adding another.
        this.updateNotificationManager.notify(0, this.updateNotification);

        new UpdateThread().execute();
    }

    /**
     * 下载文件并返回下载结果
     */
    private int downloadUpdateFile(String downloadUrl){
        Constant.printLog("MyBanner - downloadUpdateFile - start download");
        Constant.printLog("Save Path："+this.updateFile.getAbsolutePath());

        // totalSize comes from the response's content length. The result is DOWNLOAD_COMPLETE only
        // if at least that many bytes were read; otherwise it is DOWNLOAD_FAIL, which is also
        // returned when an IOException is thrown.
        long totalSize;
        long downloadCount = 0;
        InputStream in = null;
        OutputStream out = null;
        try {
            URL url = new URL(downloadUrl);
            URLConnection c = url.openConnection();
            c.connect();
            totalSize = c.getContentLength();
            in = new BufferedInputStream(c.getInputStream());
            out = new FileOutputStream(this.updateFile);

            // Reads in chunks of up to 512 KB; a read may return fewer bytes, and each chunk is
            // written before the next read.
            byte[] b = new byte[1024*512];
            int len = 0;
            int percent = 0;
            while ((len = in.read(b))!=-1){
                downloadCount += len;
                // 每增加5%刷新一次通知
                if (percent == 0 || (int) ((downloadCount * 100) / totalSize) >= percent) {
                    // percent is the next threshold and rises by 5 at each refresh. For a 10 MB
                    // file read in full 512 KB chunks, the first chunk always refreshes and moves
                    // the threshold to 5, and the second reaches 10% and moves it to 10. A chunk
                    // that jumps past several thresholds still raises it by only 5. When the
                    // length is unknown, the ratio is negative, so only the first chunk refreshes.
                    percent += 5;
                    this.updateNotification.contentView.setTextViewText(R.id.download_notice_speed_tv, getMsgSpeed(downloadCount , totalSize));
                    this.updateNotificationManager.notify(0, this.updateNotification);
                }
                out.write(b, 0, len);
            }
            out.flush();
            out.close();
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
            return DOWNLOAD_FAIL;
        } finally {
            // Closing here on every path means an IOException mid-transfer still releases the file
            // and the connection.
            try {
                if (null != out) out.close();
                if (null != in) in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // A length of -1 is unknown: the stream's end is then the whole file.
        if (downloadCount >= totalSize) {
            return DOWNLOAD_COMPLETE;
        } else {
            return DOWNLOAD_FAIL;
        }
    }

    /**
     * 获取下载进度文字
     */
    public static String getMsgSpeed(long completeSize, long totalSize) {
        // Joins the helpers below: 1536 of 10485760 bytes gives "1.5KB/10.0MB (0.0%)".
        StringBuffer sb = new StringBuffer();
        sb.append(getSize(completeSize));
        sb.append("/");
        sb.append(getSize(totalSize));
        sb.append(" ");
        sb.append(getPercentSize(completeSize, totalSize));
        return sb.toString();
    }

    /**
     * 根据文件的大小显示文件大小,最多精确到小数点后一位
     */
    public static String getSize(long length) {
        float fsize = 0;
        // In the byte range, integer division drops the decimal, so 512 yields "512.0B". Larger
        // ranges keep one decimal: 1536 / 1024 = 1.5 gives "1.5KB".
        if (length >= 0 && length < SIZE_BT) {
            fsize = Math.round(length * 10) / 10;
            return fsize + "B";
        } else if (length >= SIZE_BT && length < SIZE_KB) {
            fsize = (Math.round(length / SIZE_BT * 10)) / 10f;
            return fsize + "KB";
        } else if (length >= SIZE_KB && length < SIZE_MB) {
            fsize = (Math.round(length / SIZE_KB * 10)) / 10f;
            return fsize + "MB";
        } else {
            // Negative lengths, such as an unknown content length of -1, and lengths of SIZE_MB or
            // more give an empty string.
            return "";
        }
    }

    /**
     * 根据已下载大小和总大小得到百分比值
     */
    public static String getPercentSize(long position, long size) {
        String percentSize = "";

        // A size of 0 reports "0.0" without dividing; otherwise, for example, 3000000 of 10000000
        // bytes formats as "(30.0%)".
        if (size != 0) {
            DecimalFormat df = new DecimalFormat("0.0");
            percentSize = df.format((double) position / size * 100);
        } else {
            percentSize = "0.0";
        }
        return "(" + percentSize + "%)";
    }

    /**
     * 在外部或内部存储里创建文件
     */
    private void createFile(boolean isSDCARDMounted) {
        // onStart passes true, so the file goes under the app's external "Download" files
        // directory; the false branch uses internal storage instead.
        if (isSDCARDMounted) {
            this.updateDir = new File(getApplication().getExternalFilesDir("Download").getAbsolutePath());

        } else {
            this.updateDir = getFilesDir();
        }
        // The name is the app name plus ".apk", so a missing name extra gives "null.apk".
        this.updateFile = new File(this.updateDir.getPath(), this.appName + ".apk");
        if (!this.updateDir.exists()) this.updateDir.mkdirs();
        if (!this.updateFile.exists()){
            try {
                this.updateFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }else {
            this.updateFile.delete();
            try {
                this.updateFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /** 下载线程 **/
    class UpdateThread extends AsyncTask<Void,Void,Integer> {

        /**
         * Runs on a background thread; onPostExecute then receives the returned code on the main
         * thread.
         */
        @Override
        protected Integer doInBackground(Void... voids) {
            isRunning = true;
            return downloadUpdateFile(appUrl);
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            if (result == DOWNLOAD_COMPLETE) {
                Log.d("update","下载成功");
                // Sets the file to mode 644 through a shell command so that other processes can
                // read it; a failure only prints a stack trace.
                String command = "chmod " + "644" + " " + updateFile.getPath();
                try {
                    Runtime runtime = Runtime.getRuntime();
                    runtime.exec(command);
                } catch (IOException e) {
                    e.printStackTrace();
                }

                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // getUriForFile needs a FileProvider declared with this authority (application id
                // plus ".fileprovider") whose paths cover the download directory. The read-grant
                // flag lets the installer open the content URI.
                Uri uri = FileProvider.getUriForFile(getApplicationContext(), BuildConfig.APPLICATION_ID + ".fileprovider", updateFile);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setDataAndType(uri, "application/vnd.android.package-archive");
                // The notification's click target becomes the installer intent and the
                // notification auto-cancels, so tapping it after completion opens the install
                // screen.
                updatePendingIntent = PendingIntent.getActivity(DownloadService.this, 0, intent, PendingIntent.FLAG_IMMUTABLE);
                updateNotification.contentIntent = updatePendingIntent;
                updateNotification.contentView.setTextViewText(R.id.download_notice_speed_tv, "下载完成 点击安装");
                updateNotification.tickerText = appName + "下载完成";
                updateNotification.when = System.currentTimeMillis();
                updateNotification.defaults = Notification.DEFAULT_SOUND;
                updateNotification.flags |= Notification.FLAG_AUTO_CANCEL;
                updateNotificationManager.notify(0, updateNotification);
                // The installer is also launched at once; the notification remains as a way to
                // reopen it.
                startActivity(intent);
            } else if (result == DOWNLOAD_NOMEMORY) {
                updateNotification.tickerText = appName + "下载失败";
                updateNotification.when = System.currentTimeMillis();
                updateNotification.contentView.setTextViewText(R.id.download_notice_speed_tv, "内存不足");
                updateNotification.flags |= Notification.FLAG_AUTO_CANCEL;
                updateNotification.defaults = Notification.DEFAULT_SOUND;
                updateNotificationManager.notify(0, updateNotification);
            } else if (result == DOWNLOAD_FAIL) {
                updateNotification.tickerText = appName + "下载失败";
                updateNotification.when = System.currentTimeMillis();
                updateNotification.contentView.setTextViewText(R.id.download_notice_speed_tv, "下载失败");
                updateNotification.flags |= Notification.FLAG_AUTO_CANCEL;
                updateNotification.defaults = Notification.DEFAULT_SOUND;
                updateNotificationManager.notify(0, updateNotification);
            }
            // Clearing the flag before stopSelf lets the next start request begin a fresh
            // download.
            isRunning = false;
            stopSelf();
        }
    }

}
