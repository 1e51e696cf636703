/*
 * Binds CityFragment's refresh layout and people grid from the inflated view by id, and clears
 * both on unbind.
 */
package com.lanbenex.yueliao.activity.main;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.lanbenex.yueliao.R;

public class CityFragment_ViewBinding implements Unbinder {
  private CityFragment target;

  public CityFragment_ViewBinding(CityFragment target, View source) {
    this.target = target;

    // Each lookup throws when the id is missing or the view has another type.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.rvPeople = Utils.findRequiredViewAsType(source, R.id.rvPeople, "field 'rvPeople'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    CityFragment target = this.target;
    // target is cleared before the fields, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.rvPeople = null;
  }
}
