// Stand-in for AgentWeb's MiddlewareWebChromeBase: a WebChromeClient link that passes each call on to the
// next client of AgentWeb's chain (further middleware, then the app's WebChromeClient).
package com.just.agentweb;

import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Only these three calls reach the next client, while AgentWeb's own class forwards every
 * WebChromeClient callback.
 */
public class MiddlewareWebChromeBase extends WebChromeClient {
    private WebChromeClient next;

    void setDelegate(WebChromeClient next) {
        this.next = next;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (next != null) next.onProgressChanged(view, newProgress);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        if (next != null) next.onReceivedTitle(view, title);
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        return next != null ? next.onJsAlert(view, url, message, result) : super.onJsAlert(view, url, message, result);
    }
}
