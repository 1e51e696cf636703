/*
 * Binds PhotoViewActivity's checkbox, delete text and pager from its window, and sends clicks on
 * the delete view to the activity's onClick; unbind clears those fields and detaches that
 * listener, and it throws if it is called a second time.
 */
package com.lanbenex.yueliao.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanbenex.yueliao.R;
import com.lanbenex.yueliao.activity.view.PhotoViewPager;

public class PhotoViewActivity_ViewBinding implements Unbinder {
  private PhotoViewActivity target;

  private View deleteViewRef;

  @UiThread
  public PhotoViewActivity_ViewBinding(PhotoViewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PhotoViewActivity_ViewBinding(final PhotoViewActivity target, View source) {
    this.target = target;

    target.checkbox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'checkbox'", CheckBox.class);
    View view = Utils.findRequiredView(source, R.id.delete, "field 'delete' and method 'onClick'");
    target.delete = Utils.castView(view, R.id.delete, "field 'delete'", TextView.class);
    deleteViewRef = view;
    // This debouncing listener stays on the view only until the activity calls setOnClickListener
    // on the same view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.photoViewPager = Utils.findRequiredViewAsType(source, R.id.photoViewPager, "field 'photoViewPager'", PhotoViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PhotoViewActivity target = this.target;
    // target is nulled first, so a repeated unbind fails here before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.checkbox = null;
    target.delete = null;
    target.photoViewPager = null;

    deleteViewRef.setOnClickListener(null);
    deleteViewRef = null;
  }
}
