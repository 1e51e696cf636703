/*
 * Connects MyGagementFragment's three view fields to the views with matching ids under a given
 * root view, and can later clear them. The constructor does the lookup and unbind undoes it.
 * unbind may run only once per binding.
 */
package com.lanbenex.yueliao.activity.main;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.lanbenex.yueliao.R;
import com.lanbenex.yueliao.view.EmptyPage;

public class MyGagementFragment_ViewBinding implements Unbinder {
  private MyGagementFragment target;

  public MyGagementFragment_ViewBinding(MyGagementFragment target, View source) {
    this.target = target;

    // Each lookup finds the view by id and casts it to the given class. The quoted field name is
    // used in the error raised when the view is missing or of another type.
    target.recycler_view = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recycler_view'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.empty_view = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'empty_view'", EmptyPage.class);
  }

  @Override
  public void unbind() {
    MyGagementFragment target = this.target;
    // target was set to null by an earlier unbind, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycler_view = null;
    target.refreshLayout = null;
    target.empty_view = null;
  }
}
