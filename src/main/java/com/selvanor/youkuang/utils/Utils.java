/*
 * Static helpers for directories, the task platform signature, WeChat detection, opening dialer,
 * browser, QQ and game links, and saving images. Every link opener goes through startView, which
 * adds the new-task flag for non-activity contexts and turns a missing handler into a toast.
 */
package com.selvanor.youkuang.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Base64;

import com.selvanor.youkuang.config.IConstant;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.xuexiang.xutil.XUtil;
import com.xuexiang.xutil.tip.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 常用操作
 */
public class Utils {
    /** 甄选区（tasks.example）渠道号与签名密钥 */
    public static final String ZQL_SALE_ID = "YOUR_SALE_ID";
    public static final String ZQL_SALE_KEY = "YOUR_SALE_KEY";
    /** 游戏中心（91淘金）地址 */
    public static final String TAOJIN_URL = "https://games.example/91taojin/index";

    /**
     * 创建文件夹（含上级）
     */
    public static boolean CreateDir(String path) {
        File dir = new File(path);
        // True if the path is already a directory or mkdirs created it; false when the path exists
        // as a file or creation fails.
        return dir.isDirectory() || dir.mkdirs();
    }

    /**
     * 甄选区签名：MD5("saleId=渠道号&pid=" + pid + "&key=密钥")，小写
     */
    public static String getZQLSign(String pid) {
        // Builds the query-style string in a fixed order and returns its lowercase hex MD5 from
        // Md5Utils; any change to the order or the separators changes the hash.
        return Md5Utils.toMD5("saleId=" + ZQL_SALE_ID + "&pid=" + pid + "&key=" + ZQL_SALE_KEY);
    }

    public static boolean isWeChatAppInstalled(Context context, IWXAPI api) {
        // The SDK check is tried first; a null api leaves only the package lookup.
        return (api != null && api.isWXAppInstalled()) || AppUtils.isAppInstalled(context, "com.tencent.mm");
    }

    /**
     * 毫秒时间转 "yyyy-MM-dd HH:mm"
     */
    public static String convertDateByLong(long time) {
        return DateUtil.format(time, "yyyy-MM-dd HH:mm");
    }

    /**
     * 拨号界面
     */
    public static void callPhone(String tel) {
        // ACTION_DIAL only opens the dialer with the number filled in, so no call permission is
        // needed; the application context makes startView add the new-task flag.
        startView(XUtil.getContext(), Uri.parse("tel:" + tel), Intent.ACTION_DIAL, "无法拨打电话");
    }

    /**
     * 外部浏览器打开
     */
    public static void openBrowser(String url) {
        startView(XUtil.getContext(), Uri.parse(url), Intent.ACTION_VIEW, "未找到浏览器");
    }

    /**
     * 打开 QQ 会话
     */
    public static void toQQ(Activity activity, String qq) {
        startView(activity, Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=" + qq), Intent.ACTION_VIEW, "请先安装QQ");
    }

    /**
     * 打开游戏中心，带上用户
     */
    public static void start91TaoJin(Activity activity, String userId) {
        // appendQueryParameter percent-encodes userId before adding it.
        startView(activity, Uri.parse(TAOJIN_URL).buildUpon().appendQueryParameter("userId", userId).build(), Intent.ACTION_VIEW, "未找到浏览器");
    }

    /**
     * 后台下载图片（或 data:base64）存入 FILE_PATH 并通知相册
     */
    public static void saveImage(Activity activity, String url) {
        // Only the application context is captured, so the background task does not hold on to the
        // activity.
        Context context = activity.getApplicationContext();
        ThreadPoolUtils.submit(() -> {
            // Names the file after the current millis with a .jpg suffix, whatever the source
            // format.
            File file = new File(IConstant.FILE_PATH, "image_" + System.currentTimeMillis() + ".jpg");
            try {
                CreateDir(IConstant.FILE_PATH);
                byte[] bytes;
                if (url.startsWith("data:")) {
                    // For a data URL, everything after the first comma is decoded as Base64.
                    bytes = Base64.decode(url.substring(url.indexOf(',') + 1), Base64.DEFAULT);
                } else {
                    try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
                        if (!response.isSuccessful() || response.body() == null) {
                            throw new IOException("HTTP " + response.code());
                        }
                        bytes = response.body().bytes();
                    }
                }
                try (OutputStream out = new FileOutputStream(file)) {
                    out.write(bytes);
                }
                // Asks the media scanner to index the new file so it shows in the gallery.
                context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
                ToastUtils.toast("图片已保存");
            } catch (IOException | RuntimeException e) {
                ToastUtils.toast("图片保存失败");
            }
        });
    }

    private static void startView(Context context, Uri uri, String action, String failTip) {
        Intent intent = new Intent(action, uri);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtils.toast(failTip);
        }
    }
}
