/*
 * Binds the three views ShowBigPictureActivity uses, namely the hint label, the pager and the
 * container, by looking each one up by id in the source view. The single-argument constructor uses
 * the activity window's decor view as the source. unbind nulls all three fields and the target,
 * and calling it a second time throws an IllegalStateException.
 */
package com.lanbenex.yueliao.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanbenex.yueliao.R;
import com.lanbenex.yueliao.view.MotorViewPager;

public class ShowBigPictureActivity_ViewBinding implements Unbinder {
    private ShowBigPictureActivity target;

    public ShowBigPictureActivity_ViewBinding(ShowBigPictureActivity target) {
        // The decor view only holds these ids once setContentView has run, as onCreate does before
        // it binds.
        this(target, target.getWindow().getDecorView());
    }

    public ShowBigPictureActivity_ViewBinding(ShowBigPictureActivity target, View source) {
        this.target = target;

        // Each lookup throws if its id is missing or the view has another type, and the message
        // names the field that failed.
        target.info_tv = Utils.findRequiredViewAsType(source, R.id.info_tv, "field 'info_tv'", TextView.class);
        target.activity_scan_big_picture_vp = Utils.findRequiredViewAsType(source, R.id.activity_scan_big_picture_vp, "field 'activity_scan_big_picture_vp'", MotorViewPager.class);
        target.container_layout = Utils.findRequiredViewAsType(source, R.id.container_layout, "field 'container_layout'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        ShowBigPictureActivity target = this.target;
        // target is null after the first unbind, so a repeated call fails here instead of clearing
        // the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.info_tv = null;
        target.activity_scan_big_picture_vp = null;
        target.container_layout = null;
    }
}
