/*
 * Binds PlazaFragment's fifteen header, search, publish and pager views by id and expected type,
 * and later releases them. The constructor stores the target and fills each field from the source
 * view; a missing view or a wrong type fails during construction. unbind clears the stored target
 * first and then nulls each bound field, so the fragment no longer holds the views.
 */
package com.lanbenex.yueliao.activity.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanbenex.yueliao.R;
import com.lanbenex.yueliao.activity.view.RoundImageView;
import com.lanbenex.yueliao.view.ClearEditText;

public class PlazaFragment_ViewBinding implements Unbinder {
  private PlazaFragment target;

  /**
   * Lookups run in the order written; the first missing id or wrong type stops binding with an
   * exception whose message names the field.
   */
  public PlazaFragment_ViewBinding(PlazaFragment target, View source) {
    this.target = target;

    target.dateLayout = Utils.findRequiredViewAsType(source, R.id.dateLayout, "field 'dateLayout'", LinearLayout.class);
    target.weekLayout = Utils.findRequiredViewAsType(source, R.id.weekLayout, "field 'weekLayout'", LinearLayout.class);
    target.monthLayout = Utils.findRequiredViewAsType(source, R.id.monthLayout, "field 'monthLayout'", LinearLayout.class);
    target.weekTv = Utils.findRequiredViewAsType(source, R.id.weekTv, "field 'weekTv'", TextView.class);
    target.tvFlower = Utils.findRequiredViewAsType(source, R.id.tvFlower, "field 'tvFlower'", TextView.class);
    target.user_iv = Utils.findRequiredViewAsType(source, R.id.user_iv, "field 'user_iv'", RoundImageView.class);
    target.weekImageView = Utils.findRequiredViewAsType(source, R.id.weekImageView, "field 'weekImageView'", ImageView.class);
    target.dateTv = Utils.findRequiredViewAsType(source, R.id.dateTv, "field 'dateTv'", TextView.class);
    target.dateImageView = Utils.findRequiredViewAsType(source, R.id.dateImageView, "field 'dateImageView'", ImageView.class);
    target.monthTv = Utils.findRequiredViewAsType(source, R.id.monthTv, "field 'monthTv'", TextView.class);
    target.monthView = Utils.findRequiredViewAsType(source, R.id.monthView, "field 'monthView'", ImageView.class);
    target.search_layout = Utils.findRequiredViewAsType(source, R.id.search_layout, "field 'search_layout'", RelativeLayout.class);
    target.activity_search_all_key_word = Utils.findRequiredViewAsType(source, R.id.activity_search_all_key_word, "field 'activity_search_all_key_word'", ClearEditText.class);
    target.pub_tv = Utils.findRequiredViewAsType(source, R.id.pub_tv, "field 'pub_tv'", TextView.class);
    target.activity_user_center_page = Utils.findRequiredViewAsType(source, R.id.activity_user_center_page, "field 'activity_user_center_page'", ViewPager.class);
  }

  @Override
  public void unbind() {
    PlazaFragment target = this.target;
    // Guards against a repeat call: target is nulled just below, so a second unbind throws instead
    // of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the fragment's references are cleared; the views themselves are left untouched.
    target.dateLayout = null;
    target.weekLayout = null;
    target.monthLayout = null;
    target.weekTv = null;
    target.tvFlower = null;
    target.user_iv = null;
    target.weekImageView = null;
    target.dateTv = null;
    target.dateImageView = null;
    target.monthTv = null;
    target.monthView = null;
    target.search_layout = null;
    target.activity_search_all_key_word = null;
    target.pub_tv = null;
    target.activity_user_center_page = null;
  }
}
