/*
 * Downloads an app package in the background and opens the system installer when done.
 * startDownload sends an add_to_app_download intent carrying the App. onStartCommand queues it as
 * a message with its startId on a single HandlerThread, so downloads run one after another. Each
 * message runs downloadApp, which streams the file into the update or recommend directory while
 * updating one shared progress notification. Then stopSelfResult stops the service only once the
 * most recent startId has been handled.
 */
package com.lannorix.fm.business.services;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.NotificationCompat;

import com.lannorix.fm.R;
import com.lannorix.fm.activity.MainActivity;
import com.lannorix.fm.business.cache.AppSettings;
import com.lannorix.lib.api2.model.App;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class DownloadAppService extends Service {
    private DownloadHandler handler;
    private final int maxTasks = 2;
    private NotificationCompat.Builder notificationBuilder;
    private NotificationManager notificationManager = null;
    /**
     * Checked in the read loop, which stops once it is true; downloadApp resets it to false before
     * each transfer.
     */
    private boolean downloading = false;

    public static void startDownload(Context ctx, App app) {
        Intent intent = new Intent(ctx, DownloadAppService.class);
        intent.setAction("add_to_app_download");
        intent.putExtra("extra_download_app", app);
        ctx.startService(intent);
    }

    @Override // android.app.Service
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override // android.app.Service
    public void onCreate() {
        super.onCreate();
        this.notificationManager = (NotificationManager) getSystemService("notification");
        this.notificationBuilder = new NotificationCompat.Builder(this);
        this.notificationBuilder.setContentTitle("下载应用").setContentText("正在下载").setSmallIcon(R.drawable.ic_launcher);
        Intent notificationIntent = new Intent(this, MainActivity.class);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        this.notificationBuilder.setContentIntent(contentIntent);
        HandlerThread worker = new HandlerThread("DownloadAppThread");
        worker.start();
        this.handler = new DownloadHandler(worker.getLooper());
    }

    @Override // android.app.Service
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A missing intent, another action or a missing App extra is ignored. The action must not
        // be null, since equals is called on it.
        if (!(intent == null || !intent.getAction().equals("add_to_app_download") || ((App) intent.getSerializableExtra("extra_download_app")) == null)) {
            // The title is set here, on the main thread, when the download is queued, so the
            // shared notification shows the latest queued app.
            this.notificationBuilder.setContentTitle(((App) intent.getSerializableExtra("extra_download_app")).getTitle());
            Message msg = this.handler.obtainMessage();
            msg.arg1 = startId;
            msg.obj = intent.getSerializableExtra("extra_download_app");
            this.handler.sendMessage(msg);
        }
        // 1 is START_STICKY, which asks the system to recreate the service after it is killed.
        return 1;
    }

    /**
     * DownloadHandler does not read the return value. It is -1 on most failures and after a
     * streamed transfer, 0 when creating the directory throws, and 1 when no input stream could be
     * opened.
     */
    private int downloadApp(App app) {
        this.notificationBuilder.setContentText("正在下载");
        this.notificationManager.notify(667660, this.notificationBuilder.build());
        if (app == null) {
            return -1;
        }
        // App type 1 goes to the update directory and every other type to the recommend directory.
        // The name is id_title.apk, e.g. 42_Player.apk.
        String saveDir = app.getAppType() == 1 ? AppSettings.getInstance().getUpdateDir() : AppSettings.getInstance().getRecommendDir();
        String fileName = String.valueOf(app.getId()) + "_" + app.getTitle() + ".apk";
        try {
            new File(saveDir).mkdirs();
        } catch (Exception e) {
            return 0;
        }
        File saveFile = new File(saveDir, fileName);
        // Canonical paths keep a title from leading outside saveDir. Title /../../a makes
        // 42_/../../a.apk, which resolves above saveDir and returns -1.
        if (!isInsideDir(new File(saveDir), saveFile)) {
            return -1;
        }
        if (saveFile.exists()) {
            saveFile.length();
        }
        // the download always starts from the beginning of the file
        long downloadSize = 0;
        // A separate connection reads only the header length. It is -1 when the server sends none,
        // and 0 if the request throws.
        int fileSize = getContentLength(app.getInstallAddress());
        if (fileSize > 0 && downloadSize >= ((long) fileSize)) {
            installApk(saveFile);
        }
        URL url;
        try {
            url = new URL(app.getInstallAddress());
        } catch (MalformedURLException e) {
            e.printStackTrace();
            return -1;
        }
        HttpURLConnection urlConnection;
        try {
            urlConnection = (HttpURLConnection) url.openConnection();
        } catch (IOException e) {
            e.printStackTrace();
            return -1;
        }
        RandomAccessFile outputStream;
        try {
            outputStream = new RandomAccessFile(saveFile, "rw");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            urlConnection.disconnect();
            return -1;
        }
        InputStream inputStream;
        try {
            inputStream = urlConnection.getInputStream();
        } catch (IOException e) {
            e.printStackTrace();
            inputStream = null;
        }
        if (inputStream != null) {
            // Resets the offset to 0 whenever it is at or past the reported size, or negative.
            if (((long) fileSize) <= downloadSize || downloadSize < 0) {
                downloadSize = 0;
            }
            try {
                outputStream.seek(downloadSize);
                // Truncating to the offset removes bytes left at this path by an earlier, longer
                // file.
                outputStream.setLength(downloadSize);
            } catch (IOException e) {
                e.printStackTrace();
            }
            byte[] buf = new byte[1024];
            int readLen;
            int curProgress = 0;
            this.downloading = false;
            boolean failed = false;
            try {
                while ((readLen = inputStream.read(buf, 0, buf.length)) > 0 && !this.downloading) {
                    outputStream.write(buf, 0, readLen);
                    downloadSize += (long) readLen;
                    Message.obtain();
                    // Whole percent by long division: 512000 of 1024000 bytes gives 50, and an
                    // unknown size stays at 0. The notification is rebuilt only when the percent
                    // changes.
                    int progress = fileSize > 0 ? Float.valueOf((float) ((100 * downloadSize) / ((long) fileSize))).intValue() : 0;
                    if (curProgress != progress) {
                        curProgress = progress;
                        this.notificationBuilder.setProgress(100, progress, false);
                        this.notificationManager.notify(667660, this.notificationBuilder.build());
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
                failed = true;
            } finally {
                // Marks the notification as failed or complete and removes the bar, even when a
                // read or write threw.
                this.notificationBuilder.setContentText(failed ? "下载失败" : "下载完成").setProgress(0, 0, false);
                this.notificationManager.notify(667660, this.notificationBuilder.build());
            }
            try {
                outputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
            // Only a transfer without read or write errors opens the installer; a loop stopped by
            // the downloading flag still counts as finished.
            if (!failed) {
                installApk(saveFile);
            }
            return -1;
        }
        try {
            outputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        urlConnection.disconnect();
        return 1;
    }

    private void installApk(File saveFile) {
        if (saveFile.exists()) {
            Message obtain = Message.obtain();
            obtain.what = 2;
            this.handler.dispatchMessage(obtain);
            Intent installIntent = new Intent("android.intent.action.VIEW");
            installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            installIntent.setDataAndType(Uri.parse("file://" + saveFile.toString()), "application/vnd.android.package-archive");
            PendingIntent contentIntent = PendingIntent.getActivity(this, 0, installIntent, PendingIntent.FLAG_ONE_SHOT);
            this.notificationBuilder.setContentIntent(contentIntent);
            this.notificationBuilder.setContentText("下载完成").setProgress(0, 0, false);
            this.notificationManager.notify(667660, this.notificationBuilder.build());
            startActivity(installIntent);
        }
    }

    /**
     * Appending a separator before the prefix test stops a sibling such as /x/apps2 from matching
     * directory /x/apps. Any IOException counts as outside.
     */
    private static boolean isInsideDir(File dir, File file) {
        try {
            String dirPath = dir.getCanonicalPath();
            String prefix = dirPath.endsWith(File.separator) ? dirPath : dirPath + File.separator;
            return file.getCanonicalPath().startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    private static int getContentLength(String requestURL) {
        int fileSize = 0;
        try {
            HttpURLConnection urlConnection = (HttpURLConnection) new URL(requestURL).openConnection();
            fileSize = urlConnection.getContentLength();
            urlConnection.disconnect();
            return fileSize;
        } catch (Exception e) {
            e.printStackTrace();
            return fileSize;
        }
    }

    @Override // android.app.Service
    public void onDestroy() {
        // Quitting the looper ends the worker thread, and downloads still queued are dropped.
        this.handler.getLooper().quit();
        super.onDestroy();
    }

    private final class DownloadHandler extends Handler {
        public DownloadHandler(Looper looper) {
            super(looper);
        }

        @Override // android.os.Handler
        public final void handleMessage(Message msg) {
            // Messages with what 2 come from installApk and carry no App, so they must not reach
            // downloadApp.
            if (msg.what == 2) {
                return;
            }
            DownloadAppService.this.downloadApp((App) msg.obj);
            DownloadAppService.this.stopSelfResult(msg.arg1);
        }
    }
}
