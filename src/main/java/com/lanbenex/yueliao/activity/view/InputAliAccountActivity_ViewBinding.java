/*
 * Connects an InputAliAccountActivity to its layout. The constructor finds both text fields and
 * the save view by id and stores them in the activity's fields. It then sends clicks on the save
 * view to the activity's onClick through a debouncing listener. unbind undoes this by clearing the
 * fields and the listener, and it may run only once.
 */
package com.lanbenex.yueliao.activity.view;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanbenex.yueliao.R;

public class InputAliAccountActivity_ViewBinding implements Unbinder {
  private InputAliAccountActivity target;

  /**
   * Kept here so that unbind can still detach the click listener after the activity's tvSave field
   * has been nulled.
   */
  private View tvSaveView;

  public InputAliAccountActivity_ViewBinding(InputAliAccountActivity target) {
    // The window's decor view is the search root, so ids are looked up across the whole activity
    // window.
    this(target, target.getWindow().getDecorView());
  }

  public InputAliAccountActivity_ViewBinding(final InputAliAccountActivity target, View source) {
    this.target = target;

    View view;
    target.etAliPayID = Utils.findRequiredViewAsType(source, R.id.etAliPayID, "field 'etAliPayID'", EditText.class);
    target.etAliPayName = Utils.findRequiredViewAsType(source, R.id.etAliPayName, "field 'etAliPayName'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tvSave, "field 'tvSave' and method 'onClick'");
    target.tvSave = Utils.castView(view, R.id.tvSave, "field 'tvSave'", TextView.class);
    tvSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    InputAliAccountActivity target = this.target;
    // target doubles as the "still bound" flag, so a second unbind throws instead of clearing
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etAliPayID = null;
    target.etAliPayName = null;
    target.tvSave = null;

    tvSaveView.setOnClickListener(null);
    tvSaveView = null;
  }
}
