/*
 * Connects EarningsActivity's two tab labels, their underline views and the page ViewPager to a
 * root view, and clears them again in unbind. No click listeners are set here; the activity
 * attaches its own. unbind may run only once; a second call throws IllegalStateException.
 */
package com.lanbenex.yueliao.activity;

import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanbenex.yueliao.R;

public class EarningsActivity_ViewBinding implements Unbinder {
    private EarningsActivity target;

    public EarningsActivity_ViewBinding(EarningsActivity target) {
        // The decor view is the root, so the layout must be set before this binding is created.
        this(target, target.getWindow().getDecorView());
    }

    public EarningsActivity_ViewBinding(EarningsActivity target, View source) {
        this.target = target;

        target.income_detail_tv = Utils.findRequiredViewAsType(source, R.id.income_detail_tv, "field 'income_detail_tv'", TextView.class);
        // The underlines are bound as plain Views, since they are only shown or hidden.
        target.income_line = Utils.findRequiredView(source, R.id.income_line, "field 'income_line'");
        target.draw_tv = Utils.findRequiredViewAsType(source, R.id.draw_tv, "field 'draw_tv'", TextView.class);
        target.draw_line = Utils.findRequiredView(source, R.id.draw_line, "field 'draw_line'");
        target.activity_user_center_page = Utils.findRequiredViewAsType(source, R.id.activity_user_center_page, "field 'activity_user_center_page'", ViewPager.class);
    }

    @Override
    public void unbind() {
        EarningsActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.income_detail_tv = null;
        target.income_line = null;
        target.draw_tv = null;
        target.draw_line = null;
        target.activity_user_center_page = null;
    }
}
