package com.selvanor.youkuang.ui.fragment.task.zql;

import com.selvanor.youkuang.core.webview.XPageWebViewFragment;

/**
 * 甄选区（任务平台）网页，与XPageWebViewFragment相同
 */
public class ZqlWebFragment extends XPageWebViewFragment {
}
