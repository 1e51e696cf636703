/*
 * Binds PlazaBaseFragment's recycler_view, refreshLayout and empty_view from a root view, and
 * clears them again later. The constructor looks up each view by id and expected type and fails if
 * one is missing; unbind nulls the fields and may be called only once.
 */
package com.lanbenex.yueliao.activity.main;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.lanbenex.yueliao.R;
import com.lanbenex.yueliao.view.EmptyPage;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

public class PlazaBaseFragment_ViewBinding implements Unbinder {
  private PlazaBaseFragment target;

  public PlazaBaseFragment_ViewBinding(PlazaBaseFragment target, View source) {
    this.target = target;

    target.recycler_view = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recycler_view'", SwipeMenuRecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.empty_view = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'empty_view'", EmptyPage.class);
  }

  @Override
  public void unbind() {
    PlazaBaseFragment target = this.target;
    // target is set to null on the first unbind, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycler_view = null;
    target.refreshLayout = null;
    target.empty_view = null;
  }
}
