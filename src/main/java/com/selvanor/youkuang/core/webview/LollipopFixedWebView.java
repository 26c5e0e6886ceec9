/*
 * A WebView subclass whose every constructor passes its context through getFixedContext before
 * reaching WebView. On API 21 and 22 that context is replaced by createConfigurationContext with
 * an empty Configuration. On every other level the caller's context is used unchanged.
 */
package com.selvanor.youkuang.core.webview;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.WebView;

public  class LollipopFixedWebView extends WebView{
    public LollipopFixedWebView(Context context) {
        super(getFixedContext(context));
    }

    public LollipopFixedWebView(Context context, AttributeSet attrs) {
        super(getFixedContext(context), attrs);
    }

    public LollipopFixedWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(getFixedContext(context), attrs, defStyleAttr);
    }

    public LollipopFixedWebView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(getFixedContext(context), attrs, defStyleAttr, defStyleRes);
    }

    public LollipopFixedWebView(Context context, AttributeSet attrs, int defStyleAttr, boolean privateBrowsing) {
        super(getFixedContext(context), attrs, defStyleAttr, privateBrowsing);
    }

    public static Context getFixedContext(Context context) {
        return isLollipopWebViewBug() ? context.createConfigurationContext(new Configuration()) : context;
    }

    /**
     * android 5.* android 6.0 之间 这个bug发生
     */
    public static boolean isLollipopWebViewBug() {
        // True only for API levels from LOLLIPOP up to, but not including, M, which means 21 and
        // 22.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT < Build.VERSION_CODES.M;
    }
}
