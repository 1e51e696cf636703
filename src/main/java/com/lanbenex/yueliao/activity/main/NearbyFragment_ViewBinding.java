/*
 * Connects NearbyFragment's two view fields to the views with matching ids under a given root
 * view, and clears them on unbind. Each lookup casts to the field's type and fails with the quoted
 * field name if the view is missing. unbind may run only once.
 */
package com.lanbenex.yueliao.activity.main;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.lanbenex.yueliao.R;

public class NearbyFragment_ViewBinding implements Unbinder {
  private NearbyFragment target;

  public NearbyFragment_ViewBinding(NearbyFragment target, View source) {
    this.target = target;

    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.rvPeople = Utils.findRequiredViewAsType(source, R.id.rvPeople, "field 'rvPeople'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    NearbyFragment target = this.target;
    // The earlier unbind set target to null, so calling unbind again throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.rvPeople = null;
  }
}
