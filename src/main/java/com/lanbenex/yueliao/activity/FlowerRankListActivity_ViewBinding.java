/*
 * ButterKnife binding for FlowerRankListActivity, which ButterKnife.bind(this) in onCreate uses.
 * Each of the eleven annotated fields is looked up by id in the decor view and cast to its
 * declared type, and unbind clears them again.
 */
package com.lanbenex.yueliao.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanbenex.yueliao.R;

public class FlowerRankListActivity_ViewBinding implements Unbinder {
  private FlowerRankListActivity target;

  public FlowerRankListActivity_ViewBinding(FlowerRankListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * A missing id or a wrong view class makes findRequiredViewAsType throw at bind time, naming the
   * field. onCreate then fails before initView touches any of these views.
   */
  public FlowerRankListActivity_ViewBinding(FlowerRankListActivity target, View source) {
    this.target = target;

    target.back_tv = Utils.findRequiredViewAsType(source, R.id.back_tv, "field 'back_tv'", TextView.class);
    target.dateLayout = Utils.findRequiredViewAsType(source, R.id.dateLayout, "field 'dateLayout'", LinearLayout.class);
    target.weekLayout = Utils.findRequiredViewAsType(source, R.id.weekLayout, "field 'weekLayout'", LinearLayout.class);
    target.monthLayout = Utils.findRequiredViewAsType(source, R.id.monthLayout, "field 'monthLayout'", LinearLayout.class);
    target.weekTv = Utils.findRequiredViewAsType(source, R.id.weekTv, "field 'weekTv'", TextView.class);
    target.weekImageView = Utils.findRequiredViewAsType(source, R.id.weekImageView, "field 'weekImageView'", ImageView.class);
    target.dateTv = Utils.findRequiredViewAsType(source, R.id.dateTv, "field 'dateTv'", TextView.class);
    target.dateImageView = Utils.findRequiredViewAsType(source, R.id.dateImageView, "field 'dateImageView'", ImageView.class);
    target.monthTv = Utils.findRequiredViewAsType(source, R.id.monthTv, "field 'monthTv'", TextView.class);
    target.monthView = Utils.findRequiredViewAsType(source, R.id.monthView, "field 'monthView'", ImageView.class);
    target.activity_user_center_page = Utils.findRequiredViewAsType(source, R.id.activity_user_center_page, "field 'activity_user_center_page'", ViewPager.class);
  }

  @Override
  public void unbind() {
    FlowerRankListActivity target = this.target;
    // A second unbind call fails here because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, every bound field on the activity is null, including the ViewPager that the tab
    // click listeners move.
    target.back_tv = null;
    target.dateLayout = null;
    target.weekLayout = null;
    target.monthLayout = null;
    target.weekTv = null;
    target.weekImageView = null;
    target.dateTv = null;
    target.dateImageView = null;
    target.monthTv = null;
    target.monthView = null;
    target.activity_user_center_page = null;
  }
}
