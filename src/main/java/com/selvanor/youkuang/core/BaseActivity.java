package com.selvanor.youkuang.core;

import com.xuexiang.xpage.base.XPageActivity;

/**
 * 基础Activity：XPage页面容器，布局由getLayoutId()指定（为0时页面占满内容区）
 */
public class BaseActivity extends XPageActivity {
}
