/*
 * Binds the two text fields of InputAliAccountFragment and routes clicks on the save view to its
 * onClick, then undoes both on unbind. The save view is not stored on the fragment, so this class
 * keeps its own reference to it in order to detach the listener later.
 */
package com.lanbenex.yueliao.fragment;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanbenex.yueliao.R;

public class InputAliAccountFragment_ViewBinding implements Unbinder {
  private InputAliAccountFragment target;

  /**
   * Kept only so unbind can remove the click listener.
   */
  private View tvSaveView;

  public InputAliAccountFragment_ViewBinding(final InputAliAccountFragment target, View source) {
    this.target = target;

    View view;
    target.etAliPayID = Utils.findRequiredViewAsType(source, R.id.etAliPayID, "field 'etAliPayID'", EditText.class);
    target.etAliPayName = Utils.findRequiredViewAsType(source, R.id.etAliPayName, "field 'etAliPayName'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tvSave, "method 'onClick'");
    tvSaveView = view;
    // The debouncing listener ignores further clicks until its reset has been posted to the main
    // thread, so a quick double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    InputAliAccountFragment target = this.target;
    // A second unbind throws instead of touching the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etAliPayID = null;
    target.etAliPayName = null;

    // Removing the listener breaks the reference from the view back to the fragment.
    tvSaveView.setOnClickListener(null);
    tvSaveView = null;
  }
}
