/*
 * ButterKnife binding for LaunchActivity. The constructor finds the three TextViews in the given
 * root, stores them in the activity's fields and sends their clicks to LaunchActivity.onClick
 * through debouncing listeners. Each view is also kept in its own field so unbind can remove its
 * listener later. ButterKnife.bind(this) in LaunchActivity uses the one-argument constructor, with
 * the window's decor view as root.
 */
package com.lanbenex.yueliao.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanbenex.yueliao.R;

public class LaunchActivity_ViewBinding implements Unbinder {
  private LaunchActivity target;

  private View registerPhoneClickView;

  private View toLoginClickView;

  private View wxTvClickView;

  public LaunchActivity_ViewBinding(LaunchActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LaunchActivity_ViewBinding(final LaunchActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the layout lacks this id; the description string names the field
    // and method in that error.
    view = Utils.findRequiredView(source, R.id.registerPhone, "field 'registerPhone' and method 'onClick'");
    target.registerPhone = Utils.castView(view, R.id.registerPhone, "field 'registerPhone'", TextView.class);
    registerPhoneClickView = view;
    // The debouncing listener drops a second click that arrives before the first one is handled,
    // so a double tap starts one activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.toLogin, "field 'toLogin' and method 'onClick'");
    target.toLogin = Utils.castView(view, R.id.toLogin, "field 'toLogin'", TextView.class);
    toLoginClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.wx_tv, "field 'wx_tv' and method 'onClick'");
    target.wx_tv = Utils.castView(view, R.id.wx_tv, "field 'wx_tv'", TextView.class);
    wxTvClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    LaunchActivity target = this.target;
    // Binding can be undone only once: target is cleared right after this check, so a second call
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.registerPhone = null;
    target.toLogin = null;
    target.wx_tv = null;

    // Removing the listeners stops the views from holding this binding and, through it, the
    // activity.
    registerPhoneClickView.setOnClickListener(null);
    registerPhoneClickView = null;
    toLoginClickView.setOnClickListener(null);
    toLoginClickView = null;
    wxTvClickView.setOnClickListener(null);
    wxTvClickView = null;
  }
}
