/*
 * Opens a web page by hosting XPageWebViewFragment, and passes the incoming extras through
 * unchanged as the page's arguments.
 */
package com.selvanor.youkuang.ui.activitys.web;

import android.os.Bundle;

import com.selvanor.youkuang.core.BaseActivity;
import com.selvanor.youkuang.core.webview.XPageWebViewFragment;

/**
 * 网页页面：承载XPageWebViewFragment，extras即页面参数（XPageWebViewFragment.KEY_URL为网址）
 */
public class XuiWebViewActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Bundle args = getIntent().getExtras();
        // 按XPage容器的方式打开页面
        getIntent().putExtra(KEY_PAGE, XPageWebViewFragment.class.getName()).putExtra(KEY_ARGS, args);
        // The extras are written before super.onCreate, so they are already in the intent when the
        // base class's onCreate runs.
        super.onCreate(savedInstanceState);
    }
}
