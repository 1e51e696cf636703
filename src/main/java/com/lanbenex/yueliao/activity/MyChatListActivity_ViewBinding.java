/*
 * Butter Knife view binding for MyChatListActivity. The constructor looks up the empty page, the
 * refresh layout and the recycler view by id under a root view and stores them in the activity's
 * fields; unbind() sets those fields back to null and may only be called once.
 */
package com.lanbenex.yueliao.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.lanbenex.yueliao.R;
import com.lanbenex.yueliao.view.EmptyPage;

public class MyChatListActivity_ViewBinding implements Unbinder {
  private MyChatListActivity target;

  /**
   * Uses the window's decor view as the root, so the content view must already be set when this
   * runs.
   */
  public MyChatListActivity_ViewBinding(MyChatListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MyChatListActivity_ViewBinding(MyChatListActivity target, View source) {
    this.target = target;

    // Each lookup throws, with the quoted field name in its message, if the id is missing or the
    // view has another type.
    target.empty_view = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'empty_view'", EmptyPage.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.recycler_view = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recycler_view'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    MyChatListActivity target = this.target;
    // Clearing target first makes a second unbind() fail here instead of nulling fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.empty_view = null;
    target.refreshLayout = null;
    target.recycler_view = null;
  }
}
