/*
 * Opens MessageListFragment in onCreate only on a fresh start; when the activity is recreated with
 * saved state, the page is not opened again.
 */
package com.selvanor.youkuang.ui.activitys.message;

import android.os.Bundle;

import com.selvanor.youkuang.core.BaseActivity;

/**
 * 系统消息页面：承载MessageListFragment（点击系统消息通知时打开）
 */
public class MessageListActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            openPage(MessageListFragment.class);
        }
    }
}
