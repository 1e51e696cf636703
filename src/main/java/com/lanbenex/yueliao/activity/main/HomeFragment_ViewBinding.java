/*
 * Looks up HomeFragment's fifteen bound views inside the given root view and assigns them to its
 * fields, then sets all fifteen back to null in unbind. Unlike the activity binding, it has only a
 * constructor that takes an explicit source, because a fragment's views live under its own
 * inflated root rather than a window.
 */
package com.lanbenex.yueliao.activity.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanbenex.yueliao.R;

public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  @UiThread
  public HomeFragment_ViewBinding(HomeFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field, if an id is missing from source or is the
    // wrong type. The fields after it are then left unassigned.
    target.dateLayout = Utils.findRequiredViewAsType(source, R.id.dateLayout, "field 'dateLayout'", LinearLayout.class);
    target.weekLayout = Utils.findRequiredViewAsType(source, R.id.weekLayout, "field 'weekLayout'", LinearLayout.class);
    target.monthLayout = Utils.findRequiredViewAsType(source, R.id.monthLayout, "field 'monthLayout'", LinearLayout.class);
    target.womenLayout = Utils.findRequiredViewAsType(source, R.id.womenLayout, "field 'womenLayout'", LinearLayout.class);
    target.weekTv = Utils.findRequiredViewAsType(source, R.id.weekTv, "field 'weekTv'", TextView.class);
    target.tvFlower = Utils.findRequiredViewAsType(source, R.id.tvFlower, "field 'tvFlower'", TextView.class);
    target.search_iv = Utils.findRequiredViewAsType(source, R.id.search_iv, "field 'search_iv'", ImageView.class);
    target.weekImageView = Utils.findRequiredViewAsType(source, R.id.weekImageView, "field 'weekImageView'", ImageView.class);
    target.dateTv = Utils.findRequiredViewAsType(source, R.id.dateTv, "field 'dateTv'", TextView.class);
    target.dateImageView = Utils.findRequiredViewAsType(source, R.id.dateImageView, "field 'dateImageView'", ImageView.class);
    target.monthTv = Utils.findRequiredViewAsType(source, R.id.monthTv, "field 'monthTv'", TextView.class);
    target.monthView = Utils.findRequiredViewAsType(source, R.id.monthView, "field 'monthView'", ImageView.class);
    target.womenTv = Utils.findRequiredViewAsType(source, R.id.womenTv, "field 'womenTv'", TextView.class);
    target.womenImageView = Utils.findRequiredViewAsType(source, R.id.womenImageView, "field 'womenImageView'", ImageView.class);
    target.activity_user_center_page = Utils.findRequiredViewAsType(source, R.id.activity_user_center_page, "field 'activity_user_center_page'", ViewPager.class);
  }

  @Override
  public void unbind() {
    HomeFragment target = this.target;
    // Nulling target before clearing the fields makes a second unbind throw instead of silently
    // repeating.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, any use of these fields, for example a late click or page callback touching
    // dateTv, finds null.
    target.dateLayout = null;
    target.weekLayout = null;
    target.monthLayout = null;
    target.womenLayout = null;
    target.weekTv = null;
    target.tvFlower = null;
    target.search_iv = null;
    target.weekImageView = null;
    target.dateTv = null;
    target.dateImageView = null;
    target.monthTv = null;
    target.monthView = null;
    target.womenTv = null;
    target.womenImageView = null;
    target.activity_user_center_page = null;
  }
}
