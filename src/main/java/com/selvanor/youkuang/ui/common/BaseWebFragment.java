/*
 * Base for web page screens. buildConvertView finds the webView, enables JavaScript and DOM
 * storage and, when pulling is allowed, wraps the webView in a refresh layout whose pull-down
 * reloads the page. buildConvertData loads url when it is set, and each finished page load closes
 * the refresh spinner.
 */
package com.selvanor.youkuang.ui.common;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.selvanor.youkuang.R;
import com.zskj.sdk.ui.BaseFragment;

/**
 * 网页页面：布局中的WebView id为webView，buildConvertData时加载url
 */
public abstract class BaseWebFragment extends BaseFragment {
    /** 允许下拉刷新 */
    protected boolean isAllowPull = true;
    protected String url;
    protected WebView webView;
    private SmartRefreshLayout refreshLayout;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void buildConvertView(View view, Bundle savedInstanceState) {
        webView = view.findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // onPageFinished ends the refresh that a pull-down started. With pulling off,
        // refreshLayout stays null and the check skips it.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView v, String loadedUrl) {
                if (refreshLayout != null) {
                    refreshLayout.finishRefresh();
                }
            }
        });
        // isAllowPull and url are read during these build steps, so a subclass must set them
        // before the steps run.
        if (isAllowPull) {
            ViewGroup parent = (ViewGroup) webView.getParent();
            int index = parent.indexOfChild(webView);
            ViewGroup.LayoutParams params = webView.getLayoutParams();
            parent.removeView(webView);
            refreshLayout = new SmartRefreshLayout(getContext());
            refreshLayout.addView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // Only pull-down is used, since there is nothing to load at the bottom of a page.
            refreshLayout.setEnableLoadMore(false);
            refreshLayout.setOnRefreshListener(layout -> webView.reload());
            // The wrapper reuses the WebView's index and layout params, so it takes the same place
            // in the layout.
            parent.addView(refreshLayout, index, params);
        }
    }

    @Override
    protected void buildListeners() {
    }

    @Override
    protected void buildConvertData() {
        if (url != null && !url.isEmpty()) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onDestroyView() {
        if (webView != null) {
            // Destroying the WebView when the fragment's view goes away releases the page and its
            // resources.
            webView.destroy();
        }
        super.onDestroyView();
    }
}
