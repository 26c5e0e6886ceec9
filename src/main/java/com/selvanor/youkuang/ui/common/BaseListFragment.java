/*
 * Base for paged list screens: a subclass supplies an adapter and a getListData that fetches
 * getEnd rows from getStart, then reports back through addList or failList. buildConvertView wraps
 * the layout's list and an empty-state text in a refresh container; pull-down restarts at row 1
 * and pull-up moves start on by one page. start is the shared state: addList uses it to choose
 * between replacing and appending, and failList rolls it back.
 */
package com.selvanor.youkuang.ui.common;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zskj.sdk.adapter.HolderAdapter;
import com.zskj.sdk.ui.BaseFragment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 分页列表页面：布局中的列表id为android:id/list；start为从1开始的起始条数，end为每页条数
 */
public abstract class BaseListFragment extends BaseFragment {
    /** 关闭分页：一次加载全部数据 */
    protected boolean closePage;
    /** 允许下拉刷新、上拉加载 */
    protected boolean isAllowPull = true;
    /** 每行包含的数据条数 */
    protected int col = 1;
    /**
     * A 1-based row offset: with end 20, pages begin at 1, 21, 41 and so on.
     */
    protected int start = 1;
    protected int end = 20;
    protected HolderAdapter pagingAdapter;
    private ListView listView;
    private TextView emptyView;
    private SmartRefreshLayout refreshLayout;

    protected abstract HolderAdapter registerAdapter();

    /**
     * 加载当前页数据，完成后调用addList或failList
     */
    protected abstract void getListData();

    /**
     * 点击条目
     */
    protected void getOnItemClickListener(Object item) {
    }

    @Override
    protected void buildConvertView(View view, Bundle savedInstanceState) {
        listView = view.findViewById(android.R.id.list);
        pagingAdapter = registerAdapter();
        listView.setAdapter(pagingAdapter);
        listView.setOnItemClickListener((list, v, position, id) -> getOnItemClickListener(list.getItemAtPosition(position)));
        // 列表和空数据提示放在同一容器中（允许下拉时为刷新布局），替换原列表的位置
        ViewGroup parent = (ViewGroup) listView.getParent();
        int index = parent.indexOfChild(listView);
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        parent.removeView(listView);
        // isAllowPull is read here, so a subclass must set it beforehand. When it is false,
        // refreshLayout stays null and every refresh call below is skipped.
        FrameLayout box = isAllowPull ? (refreshLayout = new SmartRefreshLayout(getContext())) : new FrameLayout(getContext());
        box.addView(listView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        emptyView = new TextView(getContext());
        emptyView.setGravity(Gravity.CENTER);
        box.addView(emptyView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The new container takes the list's old index and layout params, so the surrounding
        // layout keeps its shape.
        parent.addView(box, index, params);
        listView.setEmptyView(emptyView);
        if (refreshLayout != null) {
            refreshLayout.setOnRefreshListener(layout -> reStartList(true));
            refreshLayout.setOnLoadMoreListener(layout -> {
                // With paging closed, all data came in one load, so pull-up only reports that
                // nothing more exists.
                if (closePage) {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                } else {
                    nextPage();
                }
            });
        }
    }

    @Override
    protected void buildListeners() {
    }

    @Override
    protected void buildConvertData() {
    }

    /**
     * 子类的build*全部完成后加载第一页
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The first page is requested only after super.onViewCreated has returned.
        reStartList(true);
    }

    /**
     * 重新加载：isReStart为true时从第一页开始
     */
    public void reStartList(boolean isReStart) {
        if (isReStart) {
            start = 1;
        }
        getListData();
    }

    private void nextPage() {
        // Example: with end 20, start 21 becomes 41 for the next request.
        start += end;
        getListData();
    }

    public int getStart() {
        return start;
    }

    public int getEnd() {
        return end;
    }

    /**
     * 加载成功：第一页替换数据，之后的页追加
     */
    @SuppressWarnings("unchecked")
    public void addList(Serializable list) {
        // The rows are copied into a new list, and a null result counts as an empty page.
        List<Object> rows = list == null ? new ArrayList<>() : new ArrayList<>((List<Object>) list);
        List<Object> data = pagingAdapter.getListData();
        // Only a load from the first row clears the old data, so a refresh replaces the list while
        // later pages append to it.
        if (start <= 1) {
            data.clear();
        }
        data.addAll(rows);
        pagingAdapter.notifyDataSetChanged();
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            // A short page means the last page. With col 2, eight rows cover 16 items, which is
            // below end 20, so load-more is turned off.
            if (closePage || rows.size() * col < end) {
                refreshLayout.finishLoadMoreWithNoMoreData();
            } else {
                refreshLayout.finishLoadMore();
            }
        }
    }

    /**
     * 加载失败：回到上一页
     */
    public void failList() {
        if (start > 1) {
            // Undoes nextPage so that a retry asks for the same page: start 21 with end 20 goes
            // back to 1, and max keeps it from going below 1.
            start = Math.max(1, start - end);
        }
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
    }

    /**
     * 无数据时显示的图片和文字
     */
    public void setEmptyStyle(int drawableRes, String text) {
        emptyView.setCompoundDrawablesWithIntrinsicBounds(0, drawableRes, 0, 0);
        emptyView.setText(text);
    }
}
