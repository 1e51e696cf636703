/*
 * ButterKnife binding for MemberInfoActivity. The constructor finds each required view in the
 * decor view or the given root and assigns it to the activity's package-visible fields. It also
 * wires the kaitong button to target.onClick through a debouncing listener. unbind reverses all of
 * this.
 */
package com.lanbenex.yueliao.activity;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanbenex.yueliao.R;
import com.lanbenex.yueliao.activity.view.RoundImageView;

public class MemberInfoActivity_ViewBinding implements Unbinder {
  private MemberInfoActivity target;

  /**
   * Kept so that unbind can detach the click listener after the activity's field is cleared.
   */
  private View kaitongView;

  public MemberInfoActivity_ViewBinding(MemberInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MemberInfoActivity_ViewBinding(final MemberInfoActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.kaitong, "field 'kaitong' and method 'onClick'");
    target.kaitong = Utils.castView(view, R.id.kaitong, "field 'kaitong'", Button.class);
    kaitongView = view;
    // DebouncingOnClickListener ignores further clicks until the main thread posts its reset, so a
    // quick double tap triggers onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    target.user_head_iv = Utils.findRequiredViewAsType(source, R.id.user_head_iv, "field 'user_head_iv'", RoundImageView.class);
    target.name_tv = Utils.findRequiredViewAsType(source, R.id.name_tv, "field 'name_tv'", TextView.class);
    target.desc_tv = Utils.findRequiredViewAsType(source, R.id.desc_tv, "field 'desc_tv'", TextView.class);
    target.vip_layout = Utils.findRequiredViewAsType(source, R.id.vip_layout, "field 'vip_layout'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    MemberInfoActivity target = this.target;
    // Clearing target first makes a second unbind throw instead of nulling the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.kaitong = null;
    target.user_head_iv = null;
    target.name_tv = null;
    target.desc_tv = null;
    target.vip_layout = null;

    // Removing the listener drops its reference to the activity, which the anonymous class holds
    // through the captured target.
    kaitongView.setOnClickListener(null);
    kaitongView = null;
  }
}
