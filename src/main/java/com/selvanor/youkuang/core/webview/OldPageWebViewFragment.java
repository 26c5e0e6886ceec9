package com.selvanor.youkuang.core.webview;

/**
 * 旧版H5页面，与XPageWebViewFragment相同
 */
public class OldPageWebViewFragment extends XPageWebViewFragment {
}
