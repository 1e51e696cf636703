/*
 * Binds six MineFragment view fields, the fans container, header background, edit-info text,
 * about-us row, location row and plaza row, to views found by id in the inflated layout. unbind
 * then nulls them. The constructor must run before MineFragment uses these fields, and unbind is
 * allowed only once.
 */
package com.lanbenex.yueliao.activity.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanbenex.yueliao.R;

public class MineFragment_ViewBinding implements Unbinder {
  private MineFragment target;

  public MineFragment_ViewBinding(MineFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has another class, so a layout change
    // surfaces immediately at binding time.
    target.activity_user_center_fans_container = Utils.findRequiredViewAsType(source, R.id.activity_user_center_fans_container, "field 'activity_user_center_fans_container'", LinearLayout.class);
    target.head_bg_iv = Utils.findRequiredViewAsType(source, R.id.head_bg_iv, "field 'head_bg_iv'", ImageView.class);
    target.info_edit_tv = Utils.findRequiredViewAsType(source, R.id.info_edit_tv, "field 'info_edit_tv'", TextView.class);
    target.aboutUsLayout = Utils.findRequiredViewAsType(source, R.id.aboutUsLayout, "field 'aboutUsLayout'", RelativeLayout.class);
    target.location_layout = Utils.findRequiredViewAsType(source, R.id.location_layout, "field 'location_layout'", LinearLayout.class);
    target.my_plaza_layout = Utils.findRequiredViewAsType(source, R.id.my_plaza_layout, "field 'my_plaza_layout'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    MineFragment target = this.target;
    // Clearing target before the fields turns a repeated unbind into an IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.activity_user_center_fans_container = null;
    target.head_bg_iv = null;
    target.info_edit_tv = null;
    target.aboutUsLayout = null;
    target.location_layout = null;
    target.my_plaza_layout = null;
  }
}
