/*
 * Web page built on AgentWeb inside BaseFragment. buildConvertView creates the AgentWeb and
 * registers AndroidInterface as "android", then buildConvertData loads the KEY_URL argument, and
 * the fragment lifecycle is forwarded to AgentWeb. The title bar shows the "title" argument, or
 * the page's own title when none is given, and its back button walks the web history first. An
 * image picked for the page returns in onActivityResult, is uploaded, and its address goes to the
 * page's SaveImageUrl function. The "js_Refresh" flag in MMKVUtils makes the page reload once on
 * the next resume.
 */
package com.selvanor.youkuang.core.webview;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.donkingliang.imageselector.utils.ImageSelector;
import com.just.agentweb.AgentWeb;
import com.selvanor.youkuang.R;
import com.selvanor.youkuang.core.BaseFragment;
import com.selvanor.youkuang.core.entity.FilePathListBean;
import com.selvanor.youkuang.core.http.CustomPostRequest;
import com.selvanor.youkuang.core.http.callback.TipProgressLoadingCallBack;
import com.selvanor.youkuang.core.utils.MMKVUtils;
import com.selvanor.youkuang.core.utils.XToastUtils;
import com.xuexiang.xui.widget.actionbar.TitleBar;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

/**
 * 网页页面（AgentWeb）：参数KEY_URL为网址、"title"为标题（无则用网页标题），
 * 网页通过 android.exec(json) 调用AndroidInterface
 */
public class XPageWebViewFragment extends BaseFragment {
    /**
     * Argument key for the address to load; an empty or missing value leaves the page blank.
     */
    public static final String KEY_URL = "com.xuexiang.xuidemo.base.webview.key_url";
    /** AndroidInterface选择图片的请求码 */
    static final int REQUEST_SELECT_IMAGE = 1001;
    private static final String UPLOAD_URL = "https://files.app.example:9092/upload";

    /**
     * Set in buildConvertView; onResume, onPause and onDestroyView use it directly, so they rely
     * on that having run.
     */
    protected AgentWeb mAgentWeb;
    private TitleBar mTitleBar;
    private String mTitle;

    @Override
    protected int loadLayResId() {
        return R.layout.fragment_agentweb;
    }

    @Override
    protected TitleBar initTitle() {
        // super builds and inserts the bar; this override only replaces its title and back action.
        mTitleBar = super.initTitle();
        mTitle = getArguments() == null ? null : getArguments().getString("title");
        // A null title here is filled in later by onReceivedTitle.
        mTitleBar.setTitle(mTitle);
        mTitleBar.setLeftClickListener(v -> {
            // When AgentWeb cannot go back in the web history, the page itself is closed.
            if (mAgentWeb == null || !mAgentWeb.back()) {
                popToBack();
            }
        });
        return mTitleBar;
    }

    @Override
    protected void buildConvertView(View view, Bundle savedInstanceState) {
        // go(null) opens no address, which leaves the first load to buildConvertData.
        mAgentWeb = AgentWeb.with(this)
                .setAgentWebParent((ViewGroup) view.findViewById(R.id.fl_web_container),
                        new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
                .useDefaultIndicator(-1, 3)
                .setWebChromeClient(new WebChromeClient() {
                    @Override
                    public void onReceivedTitle(WebView webView, String title) {
                        // Only when no title argument was given, so a supplied title is never
                        // overwritten by the page.
                        if (TextUtils.isEmpty(mTitle) && mTitleBar != null) {
                            mTitleBar.setTitle(title);
                        }
                    }
                })
                .useMiddlewareWebChrome(new MiddlewareChromeClient())
                .setWebView(new LollipopFixedWebView(requireActivity()))
                .createAgentWeb()
                .ready()
                .go(null);
        // 先注册js对象再加载网页
        mAgentWeb.getJsInterfaceHolder().addJavaObject("android", new AndroidInterface(mAgentWeb, this));
    }

    @Override
    protected void buildConvertData() {
        String url = getArguments() == null ? null : getArguments().getString(KEY_URL);
        if (!TextUtils.isEmpty(url)) {
            getWebView().loadUrl(url);
        }
    }

    @Override
    protected void buildListeners() {
    }

    protected WebView getWebView() {
        // Valid only after buildConvertView has created mAgentWeb.
        return mAgentWeb.getWebCreator().getWebView();
    }

    @Override
    public void onResume() {
        super.onResume();
        mAgentWeb.getWebLifeCycle().onResume();
        // 其他页面要求返回时刷新（见AndroidInterface）
        if (MMKVUtils.getBoolean("js_Refresh", false)) {
            MMKVUtils.put("js_Refresh", false);
            getWebView().reload();
        }
    }

    @Override
    public void onPause() {
        mAgentWeb.getWebLifeCycle().onPause();
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // The web view is destroyed before super tears down the fragment's view.
        mAgentWeb.getWebLifeCycle().onDestroy();
        super.onDestroyView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful image picks that carry data are handled here; other results get only
        // super's handling.
        if (requestCode == REQUEST_SELECT_IMAGE && resultCode == Activity.RESULT_OK && data != null) {
            File file = getSelectedFile(data);
            if (file == null) {
                // Neither a path nor readable content came back.
                XToastUtils.error("读取图片失败");
            } else {
                uploadImage(file);
            }
        }
    }

    /**
     * 选择的图片：优先取路径列表，否则把Uri的内容复制到缓存文件
     */
    private File getSelectedFile(Intent data) {
        // Only the first selected image is used.
        List<String> paths = data.getStringArrayListExtra(ImageSelector.SELECT_RESULT);
        if (paths != null && !paths.isEmpty()) {
            return new File(paths.get(0));
        }
        Uri uri = data.getData();
        if (uri == null) {
            return null;
        }
        // A timestamped name keeps repeated picks from overwriting each other in the cache
        // directory.
        File file = new File(requireContext().getCacheDir(), "upload_" + System.currentTimeMillis() + ".jpg");
        try (InputStream in = requireContext().getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            // openInputStream can return null for a URI it cannot open.
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            // Copies in 8 KB chunks until read returns -1 at the end of the stream.
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return file;
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * 上传图片，成功后把地址回传给网页：SaveImageUrl(id, url)
     */
    private void uploadImage(File file) {
        // Sets the text on the page's shared loader before the callback shows it.
        getProgressLoader().updateMessage("正在上传");
        CustomPostRequest.post(UPLOAD_URL)
                .uploadFile("file", file, null)
                .accessToken(true)
                .execute(new TipProgressLoadingCallBack<FilePathListBean>(getProgressLoader()) {
                    @Override
                    public void onSuccess(FilePathListBean response) {
                        List<String> path = response == null ? null : response.getPath();
                        // A successful reply with no address still counts as a failed upload.
                        if (path == null || path.isEmpty()) {
                            XToastUtils.error("图片上传失败");
                            return;
                        }
                        // The reply may arrive after the page was closed, in which case the result
                        // is dropped.
                        if (mAgentWeb != null && isAdded()) {
                            // JSONObject.quote turns the address into a JavaScript string literal,
                            // for example say "hi" becomes "say \"hi\"", so quotes in it cannot
                            // break the script.
                            getWebView().loadUrl("javascript:SaveImageUrl(\"\"," + JSONObject.quote(path.get(0)) + ")");
                        }
                    }
                });
    }
}
