/*
 * An AgentWeb middleware chrome client that logs JavaScript alerts with their page URL, and logs
 * progress changes. It leaves the real handling and the return values to the base chain.
 */
package com.selvanor.youkuang.core.webview;

import android.util.Log;
import android.webkit.JsResult;
import android.webkit.WebView;

import com.just.agentweb.MiddlewareWebChromeBase;

public class MiddlewareChromeClient extends MiddlewareWebChromeBase {

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        Log.i("Info", "onJsAlert:" + url);
        return super.onJsAlert(view, url, message, result);
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        // Logs only a fixed text, not the progress value.
        Log.i("Info", "onProgressChanged:");
    }
}
