/*
 * ButterKnife binding for LoginActivity. The two EditTexts are found and cast in one step. The two
 * TextViews are found, cast, kept and given debouncing click listeners that call
 * LoginActivity.onClick. unbind clears the activity's four fields and both listeners.
 * LoginActivity binds in initView with ButterKnife.bind(this), which uses the one-argument
 * constructor on the window's decor view.
 */
package com.lanbenex.yueliao.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanbenex.yueliao.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  private View tvCodeLoginClickView;

  private View tvLoginClickView;

  public LoginActivity_ViewBinding(LoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view is not an EditText; no
    // listener is kept because onClick is not bound to these views.
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.etPassword, "field 'etPassword'", EditText.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.etPhone, "field 'etPhone'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tvCodeLogin, "field 'tvCodeLogin' and method 'onClick'");
    target.tvCodeLogin = Utils.castView(view, R.id.tvCodeLogin, "field 'tvCodeLogin'", TextView.class);
    tvCodeLoginClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvLogin, "field 'tvLogin' and method 'onClick'");
    target.tvLogin = Utils.castView(view, R.id.tvLogin, "field 'tvLogin'", TextView.class);
    tvLoginClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // A second unbind throws because target is set to null just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etPassword = null;
    target.etPhone = null;
    target.tvCodeLogin = null;
    target.tvLogin = null;

    // Listeners are removed so the views no longer hold this binding or the activity.
    tvCodeLoginClickView.setOnClickListener(null);
    tvCodeLoginClickView = null;
    tvLoginClickView.setOnClickListener(null);
    tvLoginClickView = null;
  }
}
