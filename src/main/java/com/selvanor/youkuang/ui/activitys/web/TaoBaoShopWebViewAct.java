/*
 * Shows a web page inside the activity, titled from the "title" extra and loading the "url" extra
 * in buildData. The WebView field is set in buildConvertView and then used by buildData and the
 * back handler. The back key walks back through the page history before it closes the screen.
 */
package com.selvanor.youkuang.ui.activitys.web;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.selvanor.youkuang.R;
import com.zskj.sdk.ui.BaseActivity;

/**
 * 淘宝店铺网页：extra title为标题，url为店铺地址
 */
public class TaoBaoShopWebViewAct extends BaseActivity {
    private WebView webView;

    @Override
    protected int loadLayResId() {
        return R.layout.act_taobao_shop_web;
    }

    @Override
    protected void buildConvertView() {
        setTitle(getIntent().getStringExtra("title"), R.drawable.img_title_back, R.id.tv_title);
        webView = findViewById(R.id.web);
        webView.getSettings().setJavaScriptEnabled(true);
        // Setting a plain WebViewClient keeps clicked links inside this WebView rather than
        // handing them to another app.
        webView.setWebViewClient(new WebViewClient());
    }

    @Override
    protected void buildListeners() {
    }

    @Override
    protected void buildData() {
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
