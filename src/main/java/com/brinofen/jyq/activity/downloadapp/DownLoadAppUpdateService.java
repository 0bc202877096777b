/*
 * Downloads one APK for each run. onStartCommand builds a progress notification and starts a
 * worker thread that runs download. The worker posts the file, or null, back to the main thread,
 * where downloaded reports the outcome and stops the service. The downloading flag is set and
 * cleared on the main thread, and it turns any start request made during a download into a no-op.
 * On success, the file in the app's external Downloads directory is opened with an install intent.
 */
package com.brinofen.jyq.activity.downloadapp;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.brinofen.common.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载新版本安装包：通知栏显示进度，下载完成后交给系统安装程序。
 * Started with "Key_App_Name" (通知标题) and "Key_Down_Url" (安装包地址).
 */
public class DownLoadAppUpdateService extends Service {

    /**
     * One id serves both progress and result, so the final message replaces the progress
     * notification instead of adding a second one.
     */
    private static final int NOTIFY_ID = 1;
    private static final String CHANNEL_ID = "download";

    private NotificationManager notificationManager;
    private Notification.Builder builder;
    /**
     * Bound to the main looper so that the worker's result reaches downloaded on the UI thread,
     * the same thread that set downloading.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /** 同时只下载一个安装包 */
    private boolean downloading = false;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent, or a download already in progress, ends the request here.
        // START_NOT_STICKY stops the system from recreating the service after it is killed.
        if (intent == null || downloading) {
            return START_NOT_STICKY;
        }
        final String appName = intent.getStringExtra("Key_App_Name");
        final String url = intent.getStringExtra("Key_Down_Url");
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // API 26 and later require a notification channel. The app name also serves as the
        // channel's visible name.
        if (Build.VERSION.SDK_INT >= 26) {
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, appName, NotificationManager.IMPORTANCE_LOW));
            builder = new Notification.Builder(this, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(this);
        }
        builder.setSmallIcon(android.R.drawable.stat_sys_download).setContentTitle(appName).setOngoing(true);
        showProgress(0);
        downloading = true;
        new Thread(new Runnable() {
            public void run() {
                // The network I/O runs off the main thread. The target file name is the app name
                // plus .apk, and FileOutputStream overwrites any earlier download with that name.
                final File file = download(url, new File(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), appName + ".apk"));
                handler.post(new Runnable() {
                    public void run() {
                        downloaded(file);
                    }
                });
            }
        }).start();
        return START_NOT_STICKY;
    }

    private void showProgress(int percent) {
        builder.setContentText("正在下载 " + percent + "%").setProgress(100, percent, false);
        notificationManager.notify(NOTIFY_ID, builder.getNotification());
    }

    /**
     * 下载到文件，每多1%更新一次进度；失败返回null
     */
    private File download(String url, File file) {
        HttpURLConnection conn = null;
        try {
            file.getParentFile().mkdirs();
            conn = (HttpURLConnection) new URL(url).openConnection();
            // Any status other than 200 returns null, which downloaded reports as 下载失败.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            // getContentLength returns -1 when the server sends no length. The total > 0 check
            // then keeps the shown progress at 0%.
            int total = conn.getContentLength();
            InputStream in = conn.getInputStream();
            FileOutputStream out = new FileOutputStream(file);
            byte[] buf = new byte[8192];
            long done = 0;
            int shown = 0;
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
                done += n;
                // Progress is reported only when the whole percentage rises. For example, with a
                // total of 2,000,000 bytes, 25,000 bytes done gives 1%, and the next update waits
                // until 40,000 bytes give 2%. Because done is a long, done * 100 cannot overflow.
                if (total > 0 && done * 100 / total > shown) {
                    shown = (int) (done * 100 / total);
                    showProgress(shown);
                }
            }
            out.close();
            in.close();
            return file;
        } catch (Exception e) {
            // Any exception from the URL, the connection or the copy is logged with the URL and
            // becomes a null result.
            Logger.log("下载安装包失败 " + url + " " + e);
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private void downloaded(File file) {
        downloading = false;
        // Clears the ongoing flag and the progress bar and switches to the done icon before either
        // outcome is shown.
        builder.setOngoing(false).setProgress(0, 0, false).setSmallIcon(android.R.drawable.stat_sys_download_done);
        if (file == null) {
            notificationManager.notify(NOTIFY_ID, builder.setContentText("下载失败").getNotification());
        } else {
            notificationManager.notify(NOTIFY_ID, builder.setContentText("下载完成").getNotification());
            Intent install = new Intent(Intent.ACTION_VIEW);
            // The file URI goes to the package installer. NEW_TASK is needed because a service,
            // not an activity, starts it.
            install.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(install);
        }
        // The service stops after either outcome, so the next start request begins a fresh
        // download.
        stopSelf();
    }
}
