/*
 * Adds a title view and a JavaScript object named "android" to the base web page. The page calls
 * upload with a JSON string, and the parsed object reaches the overridable upload method.
 */
package com.selvanor.youkuang.ui.common;

import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.TextView;

import com.selvanor.youkuang.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 带标题（id tv_title）的网页页面，网页可通过 android.upload(json) 请求上传图片
 */
public abstract class BaseTBSWebFragment extends BaseWebFragment {
    protected String title;
    private TextView tvTitle;

    @Override
    protected void buildConvertView(View view, Bundle savedInstanceState) {
        // super must run first because it assigns webView, which the bridge registration below
        // uses.
        super.buildConvertView(view, savedInstanceState);
        tvTitle = view.findViewById(R.id.tv_title);
        webView.addJavascriptInterface(new JsBridge(), "android");
    }

    public void setTitle(String title) {
        this.title = title;
        if (tvTitle != null) {
            tvTitle.setText(title);
        }
    }

    /**
     * 网页请求上传图片，参数为网页传来的JSON（含id）
     */
    protected void upload(JSONObject jsonObject) {
    }

    /**
     * 网页调用的对象（在主线程处理）
     */
    public class JsBridge {
        @JavascriptInterface
        public void upload(String json) {
            // WebView calls bridge methods on a background thread, so the work is posted to the
            // view's thread. Text that is not valid JSON is printed and dropped.
            webView.post(() -> {
                try {
                    BaseTBSWebFragment.this.upload(new JSONObject(json));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            });
        }
    }
}
