/*
 * Butter Knife view binding for MyAttendGagementActivity: the constructors find the recycler view,
 * refresh layout and empty page by id under a root view and store them in the activity's
 * package-visible fields, and unbind clears those fields again, once.
 */
package com.lanbenex.yueliao.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.lanbenex.yueliao.R;
import com.lanbenex.yueliao.view.EmptyPage;

public class MyAttendGagementActivity_ViewBinding implements Unbinder {
  private MyAttendGagementActivity target;

  public MyAttendGagementActivity_ViewBinding(MyAttendGagementActivity target) {
    // Without an explicit root, the whole window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  public MyAttendGagementActivity_ViewBinding(MyAttendGagementActivity target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the id is missing under source or the view is not
    // of the requested type.
    target.recycler_view = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recycler_view'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.empty_view = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'empty_view'", EmptyPage.class);
  }

  @Override
  public void unbind() {
    MyAttendGagementActivity target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycler_view = null;
    target.refreshLayout = null;
    target.empty_view = null;
  }
}
