/*
 * Fills and clears the three bound view fields of PostCardFragment: the constructor looks up each
 * id in source and casts it to the field's type, and unbind sets them back to null.
 */
package com.lanbenex.yueliao.activity.main;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.lanbenex.yueliao.R;
import com.lanbenex.yueliao.view.EmptyPage;

public class PostCardFragment_ViewBinding implements Unbinder {
    private PostCardFragment target;

    @UiThread
    public PostCardFragment_ViewBinding(PostCardFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws IllegalStateException, naming the field, when the id is
        // missing from source or the view has the wrong type.
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
        target.empty_view = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'empty_view'", EmptyPage.class);
        target.rvPeople = Utils.findRequiredViewAsType(source, R.id.rvPeople, "field 'rvPeople'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PostCardFragment target = this.target;
        // The first unbind nulls target, so a second call throws instead of clearing the fields
        // again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.refreshLayout = null;
        target.empty_view = null;
        target.rvPeople = null;
    }
}
