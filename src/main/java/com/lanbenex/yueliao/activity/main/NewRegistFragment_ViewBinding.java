/*
 * Binds refreshLayout and rvPeople of NewRegistFragment through ButterKnife's required-view
 * lookup, which throws if either id is missing or has another type. unbind clears target before
 * the fields, so a second call throws, and nulls both views so the fragment stops holding them.
 */
package com.lanbenex.yueliao.activity.main;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.lanbenex.yueliao.R;

public class NewRegistFragment_ViewBinding implements Unbinder {
  private NewRegistFragment target;

  public NewRegistFragment_ViewBinding(NewRegistFragment target, View source) {
    this.target = target;

    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.rvPeople = Utils.findRequiredViewAsType(source, R.id.rvPeople, "field 'rvPeople'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    NewRegistFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.rvPeople = null;
  }
}
