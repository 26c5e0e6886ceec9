// Stand-in for SmartRefreshLayout's RefreshLayout: what a listener may call on the layout that called it.
package com.scwang.smartrefresh.layout.api;

/**
 * The real interface has many more methods.
 */
public interface RefreshLayout {
    RefreshLayout finishLoadMore();
}
