/*
 * Binds EngagementFragment's nine view fields from the inflated layout by id and clears them again
 * on unbind. The constructor keeps the fragment in target and assigns each field through
 * Utils.findRequiredViewAsType. unbind takes target and nulls it, so a second call throws
 * IllegalStateException. It then sets every bound field to null, so the fragment no longer holds
 * the views.
 */
package com.lanbenex.yueliao.activity.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanbenex.yueliao.R;

public class EngagementFragment_ViewBinding implements Unbinder {
  private EngagementFragment target;

  public EngagementFragment_ViewBinding(EngagementFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an exception naming the field when the id is absent or the
    // view has another type, so the layout and the fields must agree.
    target.dateLayout = Utils.findRequiredViewAsType(source, R.id.dateLayout, "field 'dateLayout'", LinearLayout.class);
    target.weekLayout = Utils.findRequiredViewAsType(source, R.id.weekLayout, "field 'weekLayout'", LinearLayout.class);
    target.monthLayout = Utils.findRequiredViewAsType(source, R.id.monthLayout, "field 'monthLayout'", LinearLayout.class);
    target.weekTv = Utils.findRequiredViewAsType(source, R.id.weekTv, "field 'weekTv'", TextView.class);
    target.tvFlower = Utils.findRequiredViewAsType(source, R.id.tvFlower, "field 'tvFlower'", TextView.class);
    target.search_iv_iv = Utils.findRequiredViewAsType(source, R.id.search_iv_iv, "field 'search_iv_iv'", ImageView.class);
    target.dateTv = Utils.findRequiredViewAsType(source, R.id.dateTv, "field 'dateTv'", TextView.class);
    target.monthTv = Utils.findRequiredViewAsType(source, R.id.monthTv, "field 'monthTv'", TextView.class);
    target.activity_user_center_page = Utils.findRequiredViewAsType(source, R.id.activity_user_center_page, "field 'activity_user_center_page'", ViewPager.class);
  }

  @Override
  public void unbind() {
    EngagementFragment target = this.target;
    // Guards against a second unbind after target has been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dateLayout = null;
    target.weekLayout = null;
    target.monthLayout = null;
    target.weekTv = null;
    target.tvFlower = null;
    target.search_iv_iv = null;
    target.dateTv = null;
    target.monthTv = null;
    target.activity_user_center_page = null;
  }
}
