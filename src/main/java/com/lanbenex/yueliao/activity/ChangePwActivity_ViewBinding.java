/*
 * Assigns ChangePwActivity's three annotated views from a root view and clears them on unbind; no
 * listeners are set here, because the activity wires its clicks in initView.
 */
package com.lanbenex.yueliao.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanbenex.yueliao.R;

public class ChangePwActivity_ViewBinding implements Unbinder {
  private ChangePwActivity target;

  public ChangePwActivity_ViewBinding(ChangePwActivity target) {
    // The search runs under the window decor view, so the layout must be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  public ChangePwActivity_ViewBinding(ChangePwActivity target, View source) {
    this.target = target;

    target.old_pw_et = Utils.findRequiredViewAsType(source, R.id.old_pw_et, "field 'old_pw_et'", EditText.class);
    target.new_pwd_et = Utils.findRequiredViewAsType(source, R.id.new_pwd_et, "field 'new_pwd_et'", EditText.class);
    target.confirm_tv = Utils.findRequiredViewAsType(source, R.id.confirm_tv, "field 'confirm_tv'", TextView.class);
  }

  @Override
  public void unbind() {
    ChangePwActivity target = this.target;
    // A second unbind throws, because target was already set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.old_pw_et = null;
    target.new_pwd_et = null;
    target.confirm_tv = null;
  }
}
