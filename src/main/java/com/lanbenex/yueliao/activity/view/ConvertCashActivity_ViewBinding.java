/*
 * Binds ConvertCashActivity's view fields from its layout and sends clicks on the commit and edit
 * views to its single onClick, which tells them apart by id. The one-argument constructor binds
 * against the window's decor view. Each lookup is required, so a missing id or wrong view type
 * fails and names the field. The two clickable views are kept in fields so unbind can detach their
 * listeners. unbind then nulls every field it set.
 */
package com.lanbenex.yueliao.activity.view;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanbenex.yueliao.R;

public class ConvertCashActivity_ViewBinding implements Unbinder {
  private ConvertCashActivity target;

  private View tvCommitView;

  private View tvEditView;

  public ConvertCashActivity_ViewBinding(ConvertCashActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ConvertCashActivity_ViewBinding(final ConvertCashActivity target, View source) {
    this.target = target;

    View view;
    target.etMoneyNum = Utils.findRequiredViewAsType(source, R.id.etMoneyNum, "field 'etMoneyNum'", EditText.class);
    target.tvAliInfo = Utils.findRequiredViewAsType(source, R.id.tvAliInfo, "field 'tvAliInfo'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tvCommit, "field 'tvCommit' and method 'onClick'");
    target.tvCommit = Utils.castView(view, R.id.tvCommit, "field 'tvCommit'", TextView.class);
    tvCommitView = view;
    // DebouncingOnClickListener filters rapid repeated taps, so one quick double tap does not send
    // two cash-out requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvEdit, "field 'tvEdit' and method 'onClick'");
    target.tvEdit = Utils.castView(view, R.id.tvEdit, "field 'tvEdit'", TextView.class);
    tvEditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvNowMoney = Utils.findRequiredViewAsType(source, R.id.tvNowMoney, "field 'tvNowMoney'", TextView.class);
    target.tvToAttestation = Utils.findRequiredViewAsType(source, R.id.tvToAttestation, "field 'tvToAttestation'", TextView.class);
  }

  @Override
  public void unbind() {
    ConvertCashActivity target = this.target;
    // target is cleared on the first call, so a second unbind throws instead of quietly doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etMoneyNum = null;
    target.tvAliInfo = null;
    target.tvCommit = null;
    target.tvEdit = null;
    target.tvNowMoney = null;
    target.tvToAttestation = null;

    // Removing the listeners stops these views from keeping the anonymous listeners, and through
    // them target, alive.
    tvCommitView.setOnClickListener(null);
    tvCommitView = null;
    tvEditView.setOnClickListener(null);
    tvEditView = null;
  }
}
