/*
 * Butter Knife view binding for MyBlackListActivity: it finds the refresh layout and swipe
 * recycler view by id under a root view, assigns them to the activity, and unbind clears them.
 */
package com.lanbenex.yueliao.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.lanbenex.yueliao.R;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

public class MyBlackListActivity_ViewBinding implements Unbinder {
  private MyBlackListActivity target;

  public MyBlackListActivity_ViewBinding(MyBlackListActivity target) {
    // The window's decor view is the default root to search.
    this(target, target.getWindow().getDecorView());
  }

  public MyBlackListActivity_ViewBinding(MyBlackListActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has another type.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.rvBlack = Utils.findRequiredViewAsType(source, R.id.rvBlack, "field 'rvBlack'", SwipeMenuRecyclerView.class);
  }

  @Override
  public void unbind() {
    MyBlackListActivity target = this.target;
    // Unbinding twice throws, since target is set to null the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.rvBlack = null;
  }
}
