/*
 * Binds the gift list screen's empty-state page, pull-to-refresh container and list into the
 * activity's fields by looking each one up by id under a root view. The fields stay filled until
 * unbind() sets them back to null. A missing view or a view of the wrong type fails right at
 * binding time, not later.
 */
package com.lanbenex.yueliao.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.lanbenex.yueliao.R;
import com.lanbenex.yueliao.view.EmptyPage;

public class MyGiftListActivity_ViewBinding implements Unbinder {
    private MyGiftListActivity target;

    public MyGiftListActivity_ViewBinding(MyGiftListActivity target) {
        // Uses the window's decor view as the root, so the activity's content view must already be
        // set when this constructor runs.
        this(target, target.getWindow().getDecorView());
    }

    public MyGiftListActivity_ViewBinding(MyGiftListActivity target, View source) {
        this.target = target;

        target.empty_view = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'empty_view'", EmptyPage.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
        target.recycler_view = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recycler_view'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        MyGiftListActivity target = this.target;
        // Unbinding works only once. A second call finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.empty_view = null;
        target.refreshLayout = null;
        target.recycler_view = null;
    }
}
