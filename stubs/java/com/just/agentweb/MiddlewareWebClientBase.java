// Stand-in for AgentWeb's MiddlewareWebClientBase: a WebViewClient link that passes each call on to the
// next client of AgentWeb's chain (further middleware, then the app's WebViewClient).
package com.just.agentweb;

import android.graphics.Bitmap;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Passes on only these three calls; AgentWeb's base forwards every callback.
 */
public class MiddlewareWebClientBase extends WebViewClient {
    private WebViewClient next;

    void setDelegate(WebViewClient next) {
        this.next = next;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        return next != null && next.shouldOverrideUrlLoading(view, request);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        if (next != null) next.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        if (next != null) next.onPageFinished(view, url);
    }
}
