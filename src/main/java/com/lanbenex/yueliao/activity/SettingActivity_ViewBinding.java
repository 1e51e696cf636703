/*
 * Binds the password-change row for SettingActivity: the constructor finds the view by id in the
 * source view and stores it on the activity's field. unbind clears that field and drops the
 * target, and a second unbind throws because the target is already null.
 */
package com.lanbenex.yueliao.activity;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanbenex.yueliao.R;

public class SettingActivity_ViewBinding implements Unbinder {
    private SettingActivity target;

    public SettingActivity_ViewBinding(SettingActivity target) {
        // The decor view is the default source, so the activity's content must already be set
        // before this constructor runs.
        this(target, target.getWindow().getDecorView());
    }

    public SettingActivity_ViewBinding(SettingActivity target, View source) {
        this.target = target;

        // Throws if the id is missing or the view is not a RelativeLayout, and the error names the
        // field.
        target.change_pwd_Layout = Utils.findRequiredViewAsType(source, R.id.change_pwd_Layout, "field 'change_pwd_Layout'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        SettingActivity target = this.target;
        // Guards against unbinding twice, because target is set to null on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.change_pwd_Layout = null;
    }
}
