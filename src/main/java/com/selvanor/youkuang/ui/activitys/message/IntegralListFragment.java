/*
 * Hosts three IntegralListCovFragment pages in a ViewPager under a TabLayout. The pages use type 0
 * for all records, 10 for claimed and 11 for unclaimed. setupWithViewPager links the tabs and
 * pager, so swiping and tapping tabs stay in step.
 */
package com.selvanor.youkuang.ui.activitys.message;

import android.os.Bundle;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.google.android.material.tabs.TabLayout;
import com.selvanor.youkuang.R;
import com.selvanor.youkuang.core.BaseFragment;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xui.adapter.FragmentAdapter;

@Page(name = "积分消息列表")
public class IntegralListFragment extends BaseFragment implements TabLayout.OnTabSelectedListener {

    @BindView(R.id.tab1)
    TabLayout mTabLayout;
    @BindView(R.id.view_pager)
    ViewPager mViewPager;
    /**
     * Each list page keeps its own offset and paging state.
     */
    IntegralListCovFragment integralListCovFragmentAll, integralListCovFragmentTo,integralListCovFragmentOn;
    /**
     * The index order must match the addFragment order below, because each page is added with the
     * title at the same index.
     */
    private final String[] titles = {"全部","已领取","未领取"};

    @Override
    protected int loadLayResId() {
        return R.layout.fragment_integral_list;
    }

    @Override
    protected void buildConvertView(View view, Bundle savedInstanceState) {
        // setupWithViewPager later rebuilds the tabs from the adapter's page titles, so the labels
        // come from the titles passed to addFragment.
        for (String title : titles) {
            mTabLayout.addTab(mTabLayout.newTab().setText(title));
        }
        mTabLayout.addOnTabSelectedListener(this);
        FragmentAdapter fragmentAdapter = new FragmentAdapter<>(getChildFragmentManager());
        integralListCovFragmentAll=IntegralListCovFragment.getInstance(0);
        // Types 10 and 11 are the claimed and unclaimed state codes that the list rows use.
        integralListCovFragmentOn=IntegralListCovFragment.getInstance(10);
        integralListCovFragmentTo=IntegralListCovFragment.getInstance(11);
        fragmentAdapter.addFragment(integralListCovFragmentAll, titles[0]);
        fragmentAdapter.addFragment(integralListCovFragmentOn, titles[1]);
        fragmentAdapter.addFragment(integralListCovFragmentTo, titles[2]);
        mTabLayout.addOnTabSelectedListener(this);
        mViewPager.setAdapter(fragmentAdapter);
        mTabLayout.setupWithViewPager(mViewPager);
    }

    @Override
    protected void buildConvertData() {

    }

    @Override
    protected void buildListeners() {

    }

    /**
     * The tab callbacks are empty; page switching comes from the setupWithViewPager link.
     */
    @Override
    public void onTabSelected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

}
