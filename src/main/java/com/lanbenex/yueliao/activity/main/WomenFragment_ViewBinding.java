/*
 * Binds WomenFragment's refreshLayout and rvPeople fields to their layout views by id, and clears
 * both on unbind as ButterKnife's Unbinder requires.
 */
package com.lanbenex.yueliao.activity.main;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.lanbenex.yueliao.R;

public class WomenFragment_ViewBinding implements Unbinder {
    private WomenFragment target;

    public WomenFragment_ViewBinding(WomenFragment target, View source) {
        this.target = target;

        // Throws if the view with this id is missing or of another type; the quoted text names the
        // field in that error.
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
        target.rvPeople = Utils.findRequiredViewAsType(source, R.id.rvPeople, "field 'rvPeople'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        WomenFragment target = this.target;
        // target is nulled on the first unbind, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.refreshLayout = null;
        target.rvPeople = null;
    }
}
