/*
 * In-app browser page: the title and address come from the "title" and "url" extras, and
 * JavaScript and DOM storage are turned on before anything loads.
 */
package com.selvanor.youkuang.ui.activitys.web;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.selvanor.youkuang.R;
import com.zskj.sdk.ui.BaseActivity;

/**
 * 网页页面：extra "title"为标题，"url"为网址
 */
public class WebViewActivity extends BaseActivity {
    private WebView webView;

    @Override
    protected int loadLayResId() {
        return R.layout.act_web_view;
    }

    @Override
    protected void buildConvertView() {
        setTitle(getIntent().getStringExtra("title"), R.drawable.img_title_back, R.id.tv_title);
        webView = findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // A plain WebViewClient keeps navigation inside this view.
        webView.setWebViewClient(new WebViewClient());
    }

    @Override
    protected void buildListeners() {
    }

    @Override
    protected void buildData() {
        String url = getIntent().getStringExtra("url");
        // A missing or empty "url" extra leaves the page blank instead of loading anything.
        if (url != null && !url.isEmpty()) {
            webView.loadUrl(url);
        }
    }
}
