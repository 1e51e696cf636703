/*
 * Connects ConvertCashFragment to its inflated layout. The constructor looks up each view id in
 * source, checks its type, stores it in the fragment's field and routes taps on tvCommit and
 * tvEdit to the fragment's onClick. unbind reverses all of this and may run only once per binding.
 */
package com.lanbenex.yueliao.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanbenex.yueliao.R;

/**
 * 兑换现金
 * */
public class ConvertCashFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private ConvertCashFragment target;

  /**
   * Held only so unbind can detach the click listeners from these views.
   */
  private View tvCommitView;
  private View tvEditView;

  public ConvertCashFragment_ViewBinding(final ConvertCashFragment target, View source) {
    this.target = target;

    View view;
    // Throws if the id is not found or the view is not an EditText; the quoted text names the
    // field in that error.
    target.etMoneyNum = Utils.findRequiredViewAsType(source, R.id.etMoneyNum, "field 'etMoneyNum'", EditText.class);
    target.tvAliInfo = Utils.findRequiredViewAsType(source, R.id.tvAliInfo, "field 'tvAliInfo'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tvCommit, "field 'tvCommit' and method 'onClick'");
    target.tvCommit = Utils.castView(view, R.id.tvCommit, "field 'tvCommit'", TextView.class);
    tvCommitView = view;
    // DebouncingOnClickListener ignores a click that arrives right after another, so a fast double
    // tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvEdit, "field 'tvEdit' and method 'onClick'");
    target.tvEdit = Utils.castView(view, R.id.tvEdit, "field 'tvEdit'", TextView.class);
    tvEditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvNowMoney = Utils.findRequiredViewAsType(source, R.id.tvNowMoney, "field 'tvNowMoney'", TextView.class);
    target.tvToAttestation = Utils.findRequiredViewAsType(source, R.id.tvToAttestation, "field 'tvToAttestation'", TextView.class);
  }

  @Override
  public void unbind() {
    ConvertCashFragment target = this.target;
    // A second unbind throws instead of clearing fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etMoneyNum = null;
    target.tvAliInfo = null;
    target.tvCommit = null;
    target.tvEdit = null;
    target.tvNowMoney = null;
    target.tvToAttestation = null;

    // Removing the listeners stops the views from holding listeners that capture the fragment.
    tvCommitView.setOnClickListener(null);
    tvCommitView = null;
    tvEditView.setOnClickListener(null);
    tvEditView = null;
  }
}
