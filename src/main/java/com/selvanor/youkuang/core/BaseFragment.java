/*
 * Base page for XPage fragments. It wraps the inflated layout in a vertical LinearLayout so a
 * title bar can be inserted above it, and it binds ButterKnife views to the content. It then runs
 * the page hooks in a fixed order in onViewCreated. initTitle adds to mRootLayout, so it only
 * works after onCreateView has run. A progress loader is made on first use and dismissed when the
 * view is destroyed.
 */
package com.selvanor.youkuang.core;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.selvanor.youkuang.core.http.loader.ProgressLoader;
import com.xuexiang.xhttp2.subsciber.impl.IProgressLoader;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xpage.base.XPageFragment;
import com.xuexiang.xui.widget.actionbar.TitleBar;

import butterknife.ButterKnife;

/**
 * 基础页面：绑定视图后依次调用 initArgs → initTitle → buildConvertView → buildConvertData
 * → initViews → initListeners → buildListeners
 */
public abstract class BaseFragment extends XPageFragment {
    private LinearLayout mRootLayout;
    private View mContentView;
    private IProgressLoader mProgressLoader;

    /**
     * 页面布局
     */
    protected abstract int loadLayResId();

    protected abstract void buildConvertView(View view, Bundle savedInstanceState);

    protected abstract void buildConvertData();

    protected abstract void buildListeners();

    @Override
    protected int getLayoutId() {
        return loadLayResId();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout from getLayoutId, which subclasses supply through loadLayResId.
        mContentView = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, mContentView);
        mRootLayout = new LinearLayout(inflater.getContext());
        mRootLayout.setOrientation(LinearLayout.VERTICAL);
        // Height 0 with weight 1 lets the content take all the space left below the title bar.
        mRootLayout.addView(mContentView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        return mRootLayout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // 不走XPageFragment的调用顺序：initViews/initListeners在数据初始化之后
        initArgs();
        initTitle();
        // The hooks get the inner content view, not the wrapper that was passed to onViewCreated.
        buildConvertView(mContentView, savedInstanceState);
        buildConvertData();
        initViews();
        initListeners();
        buildListeners();
    }

    /**
     * 默认标题栏：标题为@Page的name，返回键关闭页面；返回null表示不要标题栏
     */
    @Override
    protected TitleBar initTitle() {
        // Reads the @Page annotation of the concrete subclass; a page without one gets an empty
        // title.
        Page page = getClass().getAnnotation(Page.class);
        TitleBar titleBar = new TitleBar(requireContext());
        titleBar.setTitle(page == null ? "" : page.name());
        titleBar.setLeftClickListener(v -> popToBack());
        // Index 0 puts the bar above the content view.
        mRootLayout.addView(titleBar, 0, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return titleBar;
    }

    public IProgressLoader getProgressLoader() {
        // Created once and reused, so every request on this page shares one loader.
        if (mProgressLoader == null) {
            mProgressLoader = ProgressLoader.create(getContext());
        }
        return mProgressLoader;
    }

    public void startActivity(Class<? extends Activity> clazz) {
        startActivity(new Intent(requireContext(), clazz));
    }

    public void startActivity(Class<? extends Activity> clazz, Intent intent) {
        startActivity(intent.setClass(requireContext(), clazz));
    }

    public void startActivityForResult(Class<? extends Activity> clazz, Intent intent, int requestCode) {
        startActivityForResult(intent.setClass(requireContext(), clazz), requestCode);
    }

    @Override
    public void onDestroyView() {
        // Closes any dialog still open so it does not outlive the page's view.
        if (mProgressLoader != null) {
            mProgressLoader.dismissLoading();
        }
        super.onDestroyView();
    }
}
