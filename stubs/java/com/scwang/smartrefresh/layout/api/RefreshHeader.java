// Stand-in for SmartRefreshLayout's RefreshHeader: marks a child View of a SmartRefreshLayout as its header,
// which the layout shows only while refreshing.
package com.scwang.smartrefresh.layout.api;

/**
 * Empty marker; the real interface declares header callbacks.
 */
public interface RefreshHeader {
}
