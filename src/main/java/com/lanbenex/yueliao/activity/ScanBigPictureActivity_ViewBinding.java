/*
 * Binds the viewer's pager and progress bar fields. The constructor looks each view up by id in
 * the given root (the window's decor view by default) and assigns it to the activity, failing if a
 * view is missing or of the wrong type. unbind clears both fields and the stored activity, so a
 * second unbind throws IllegalStateException.
 */
package com.lanbenex.yueliao.activity;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanbenex.yueliao.R;
import com.lanbenex.yueliao.view.MotorViewPager;

public class ScanBigPictureActivity_ViewBinding implements Unbinder {
  private ScanBigPictureActivity target;

  @UiThread
  public ScanBigPictureActivity_ViewBinding(ScanBigPictureActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ScanBigPictureActivity_ViewBinding(ScanBigPictureActivity target, View source) {
    this.target = target;

    target.activity_scan_big_picture_vp = Utils.findRequiredViewAsType(source, R.id.activity_scan_big_picture_vp, "field 'activity_scan_big_picture_vp'", MotorViewPager.class);
    target.activity_scan_big_picture_progress = Utils.findRequiredViewAsType(source, R.id.activity_scan_big_picture_progress, "field 'activity_scan_big_picture_progress'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    ScanBigPictureActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.activity_scan_big_picture_vp = null;
    target.activity_scan_big_picture_progress = null;
  }
}
