// Stand-in for Baichuan's AlibcTrade: a link goes into the given WebView; without one it opens in the
// Taobao client if that is installed, else the callback hears the failure. No trade ever succeeds here.
package com.alibaba.baichuan.android.trade;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.OpenType;
import com.alibaba.baichuan.trade.biz.core.taoke.AlibcTaokeParams;

import java.util.Map;

public final class AlibcTrade {
    private AlibcTrade() {
    }

    public static int openByUrl(Activity activity, String identity, String url, WebView webView, WebViewClient webViewClient,
                                WebChromeClient webChromeClient, AlibcShowParams showParams, AlibcTaokeParams taokeParams,
                                Map<String, String> trackParams, AlibcTradeCallback callback) {
        if (webView != null) {
            if (webViewClient != null) webView.setWebViewClient(webViewClient);
            if (webChromeClient != null) webView.setWebChromeClient(webChromeClient);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.loadUrl(url);
            return 0;
        }
        String pkg = "tmall".equals(showParams.getClientType()) ? "com.tmall.wireless" : "com.taobao.taobao";
        if (showParams.getOpenType() == OpenType.Native && installed(activity, pkg)) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).setPackage(pkg));
            return 0;
        }
        new Handler(Looper.getMainLooper()).post(() -> callback.onFailure(-1, "未安装淘宝客户端"));
        return -1;
    }

    private static boolean installed(Activity activity, String pkg) {
        try {
            activity.getPackageManager().getPackageInfo(pkg, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
