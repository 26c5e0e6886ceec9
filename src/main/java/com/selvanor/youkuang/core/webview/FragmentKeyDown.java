/*
 * Lets a fragment claim key presses; returning true consumes them.
 */
package com.selvanor.youkuang.core.webview;

import android.view.KeyEvent;

/**
 * onFragmentKeyDown 返回值为 true 拦截 返回值为 false 不拦截
 */
public interface FragmentKeyDown {
    boolean onFragmentKeyDown(int keyCode, KeyEvent event);
}
