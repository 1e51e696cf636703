/*
 * Fills the fragment's three view fields by id from the inflated root when constructed, with
 * ButterKnife failing if a view is missing or of another type, and sets them back to null in
 * unbind.
 */
package com.lanbenex.yueliao.activity.main;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.lanbenex.yueliao.R;
import com.lanbenex.yueliao.view.EmptyPage;

public class AllGagementFragment_ViewBinding implements Unbinder {
  private AllGagementFragment target;

  public AllGagementFragment_ViewBinding(AllGagementFragment target, View source) {
    this.target = target;

    target.recycler_view = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recycler_view'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.empty_view = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'empty_view'", EmptyPage.class);
  }

  @Override
  public void unbind() {
    AllGagementFragment target = this.target;
    // A second unbind throws, since the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycler_view = null;
    target.refreshLayout = null;
    target.empty_view = null;
  }
}
