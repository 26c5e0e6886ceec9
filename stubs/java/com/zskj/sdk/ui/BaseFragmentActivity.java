// Stand-in for the zskj SDK's fragment-hosting activity base: BaseActivity's hooks plus
// initFragment(), which runs right after buildConvertView().
package com.zskj.sdk.ui;

public abstract class BaseFragmentActivity extends BaseActivity {
    protected abstract void initFragment();

    @Override
    void afterConvertView() {
        initFragment();
    }
}
