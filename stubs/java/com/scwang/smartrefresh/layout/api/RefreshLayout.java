/*
 * Stand-in for SmartRefreshLayout 1.x (not served in the form the code calls): the refresh-layout
 * interface handed to the refresh and load-more listeners.
 */
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {

    RefreshLayout finishRefresh();

    RefreshLayout finishRefresh(int delayed);

    RefreshLayout finishLoadMore();

    RefreshLayout finishLoadMore(int delayed);

    RefreshLayout setEnableLoadMore(boolean enabled);
}
