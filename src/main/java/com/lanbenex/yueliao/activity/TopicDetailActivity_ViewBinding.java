/*
 * ButterKnife binding for TopicDetailActivity's @BindView fields.
 */
package com.lanbenex.yueliao.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.lanbenex.yueliao.R;
import com.lanbenex.yueliao.view.CircleImageView;
import com.lanbenex.yueliao.view.EmptyPage;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

/**
 * Binds 17 views of TopicDetailActivity into its fields when constructed and sets them all back to
 * null in unbind. Each instance binds one target once and can be unbound only once.
 */
public class TopicDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks this binding as cleared.
   */
  private TopicDetailActivity target;

  /**
   * Uses the window's decor view as the search root, so it must be built after the activity has
   * set its content view.
   */
  public TopicDetailActivity_ViewBinding(TopicDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * The source view is the root searched for every id below.
   */
  public TopicDetailActivity_ViewBinding(TopicDetailActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source or the view is not of the given type.
    // The quoted field text names the field in that error.
    target.activity_dynamic_detail_photo = Utils.findRequiredViewAsType(source, R.id.activity_dynamic_detail_photo, "field 'activity_dynamic_detail_photo'", CircleImageView.class);
    target.activity_dynamic_detail_name = Utils.findRequiredViewAsType(source, R.id.activity_dynamic_detail_name, "field 'activity_dynamic_detail_name'", TextView.class);
    target.activity_dynamic_detail_address = Utils.findRequiredViewAsType(source, R.id.activity_dynamic_detail_address, "field 'activity_dynamic_detail_address'", TextView.class);
    target.activity_dynamic_detail_time = Utils.findRequiredViewAsType(source, R.id.activity_dynamic_detail_time, "field 'activity_dynamic_detail_time'", TextView.class);
    target.activity_dynamic_detail_content = Utils.findRequiredViewAsType(source, R.id.activity_dynamic_detail_content, "field 'activity_dynamic_detail_content'", TextView.class);
    target.item_list_picture = Utils.findRequiredViewAsType(source, R.id.item_list_picture, "field 'item_list_picture'", RecyclerView.class);
    // The single-picture view has to be a CircleImageView in the layout, not a plain ImageView.
    target.item_list_picture_single = Utils.findRequiredViewAsType(source, R.id.item_list_picture_single, "field 'item_list_picture_single'", CircleImageView.class);
    // The layout must use SwipeMenuRecyclerView for this id, because a plain RecyclerView would
    // fail the type check.
    target.recycler_view = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recycler_view'", SwipeMenuRecyclerView.class);
    target.like_count_tv = Utils.findRequiredViewAsType(source, R.id.like_count_tv, "field 'like_count_tv'", TextView.class);
    target.all_comment_tv = Utils.findRequiredViewAsType(source, R.id.all_comment_tv, "field 'all_comment_tv'", TextView.class);
    target.activity_like_iv = Utils.findRequiredViewAsType(source, R.id.activity_like_iv, "field 'activity_like_iv'", ImageView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.comment_input_et = Utils.findRequiredViewAsType(source, R.id.comment_input_et, "field 'comment_input_et'", EditText.class);
    target.send_comment_btn = Utils.findRequiredViewAsType(source, R.id.send_comment_btn, "field 'send_comment_btn'", TextView.class);
    target.pic_layout = Utils.findRequiredViewAsType(source, R.id.pic_layout, "field 'pic_layout'", FrameLayout.class);
    target.nestScrollView = Utils.findRequiredViewAsType(source, R.id.nestScrollView, "field 'nestScrollView'", NestedScrollView.class);
    target.empty_view = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'empty_view'", EmptyPage.class);
  }

  @Override
  public void unbind() {
    TopicDetailActivity target = this.target;
    // A second unbind call throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before its fields, so the binding no longer holds the activity.
    this.target = null;

    // After this, every bound field reads null. Code that touches them after unbind sees null, not
    // a stale view.
    target.activity_dynamic_detail_photo = null;
    target.activity_dynamic_detail_name = null;
    target.activity_dynamic_detail_address = null;
    target.activity_dynamic_detail_time = null;
    target.activity_dynamic_detail_content = null;
    target.item_list_picture = null;
    target.item_list_picture_single = null;
    target.recycler_view = null;
    target.like_count_tv = null;
    target.all_comment_tv = null;
    target.activity_like_iv = null;
    target.refreshLayout = null;
    target.comment_input_et = null;
    target.send_comment_btn = null;
    target.pic_layout = null;
    target.nestScrollView = null;
    target.empty_view = null;
  }
}
