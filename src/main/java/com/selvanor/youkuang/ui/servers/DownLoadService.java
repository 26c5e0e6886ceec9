/*
 * Downloads an APK on a background thread into a fixed file, reports progress to a bound listener,
 * then launches the package installer. onStartCommand allows one download at a time through the
 * downloading flag, and the binder lets a client set the listener. Every callback, the install and
 * stop are posted to the main looper, so after the start the flag and listener are only touched
 * there. Both success and failure end in stop, which clears the flag and stops the service.
 */
package com.selvanor.youkuang.ui.servers;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.StrictMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 下载新版安装包（extra "apkUrl"），进度回调给绑定方，完成后打开系统安装
 */
public class DownLoadService extends Service {
    /**
     * Carries results from the download thread back to the main thread.
     */
    private final Handler main = new Handler(Looper.getMainLooper());
    private DownLoadListener listener;
    private boolean downloading;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String apkUrl = intent == null ? null : intent.getStringExtra("apkUrl");
        // A start request without the extra, or one that arrives while a download is running, is
        // ignored.
        if (apkUrl != null && !downloading) {
            downloading = true;
            new Thread(() -> download(apkUrl), "apk-download").start();
        }
        // If the process is killed the service is not restarted, so an interrupted download is
        // dropped.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new MyBinder();
    }

    private void download(String apkUrl) {
        File dir = getExternalFilesDir(null);
        // Uses app-specific external storage, falling back to internal files; each download
        // overwrites update.apk.
        File apk = new File(dir != null ? dir : getFilesDir(), "update.apk");
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(apkUrl).build()).execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                throw new IOException("HTTP " + response.code());
            }
            // contentLength is -1 when the server sends no length, which keeps percent at 0
            // throughout.
            long total = body.contentLength(), done = 0;
            int last = -1;
            byte[] buffer = new byte[8192];
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(apk)) {
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                    done += n;
                    int percent = total > 0 ? (int) (done * 100 / total) : 0;
                    // Posts only when the integer percent changes, so there are at most 101
                    // progress callbacks; 2,000,000 bytes read in 8,192-byte chunks take about 245
                    // reads but give one post per percent.
                    if (percent != last) {
                        last = percent;
                        main.post(() -> {
                            if (listener != null) listener.callback(percent);
                        });
                    }
                }
            }
            main.post(() -> {
                if (listener != null) listener.finish();
                install(apk);
                stop();
            });
        } catch (IOException | RuntimeException e) {
            main.post(() -> {
                if (listener != null) listener.fail();
                stop();
            });
        }
    }

    /**
     * 交给系统安装器（file:// 地址，不用 FileProvider）
     */
    private void install(File apk) {
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
        // Needed because the intent is started from a service context rather than from an
        // activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    private void stop() {
        downloading = false;
        stopSelf();
    }

    public class MyBinder extends Binder {
        public void setListener(DownLoadListener downLoadListener) {
            listener = downLoadListener;
        }
    }

    /**
     * 下载进度（0-100）、完成、失败，都在主线程回调
     */
    public interface DownLoadListener {
        void callback(int progress);

        void finish();

        void fail();
    }
}
