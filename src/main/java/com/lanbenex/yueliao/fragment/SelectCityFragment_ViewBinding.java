/*
 * Binds SelectCityFragment's fields to the views in its inflated layout and routes clicks on the
 * commit and city views into its onClick. The constructor looks up each view by id, and the
 * ButterKnife lookup helpers throw if a required view is absent or has another type. The two
 * clickable views are also kept here so unbind can detach their listeners. unbind clears the
 * fragment's view fields and can succeed only once per binding.
 */
package com.lanbenex.yueliao.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanbenex.yueliao.R;

public class SelectCityFragment_ViewBinding implements Unbinder {
  private SelectCityFragment target;

  /**
   * Held only so unbind can remove the listener set below; the fragment's own field is nulled
   * separately.
   */
  private View tvCommitView;

  private View tvSelectCityView;

  public SelectCityFragment_ViewBinding(final SelectCityFragment target, View source) {
    this.target = target;

    View view;
    target.etName = Utils.findRequiredViewAsType(source, R.id.etName, "field 'etName'", EditText.class);
    target.etPhoneCode = Utils.findRequiredViewAsType(source, R.id.etPhoneCode, "field 'etPhoneCode'", EditText.class);
    target.ivSendCode = Utils.findRequiredViewAsType(source, R.id.ivSendCode, "field 'ivSendCode'", ImageView.class);
    target.llPhoneCode = Utils.findRequiredViewAsType(source, R.id.llPhoneCode, "field 'llPhoneCode'", LinearLayout.class);
    target.rlPhoneCode = Utils.findRequiredViewAsType(source, R.id.rlPhoneCode, "field 'rlPhoneCode'", RelativeLayout.class);
    // Fetched as a plain View first, so the same reference can take the listener and also be cast
    // into the typed field.
    view = Utils.findRequiredView(source, R.id.tvCommit, "field 'tvCommit' and method 'onClick'");
    target.tvCommit = Utils.castView(view, R.id.tvCommit, "field 'tvCommit'", TextView.class);
    tvCommitView = view;
    // DebouncingOnClickListener forwards a click through doClick and ignores further clicks until
    // the main thread re-enables it, so rapid repeat taps on commit are not all forwarded.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvSelectCity, "field 'tvSelectCity' and method 'onClick'");
    target.tvSelectCity = Utils.castView(view, R.id.tvSelectCity, "field 'tvSelectCity'", TextView.class);
    tvSelectCityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvSendCode = Utils.findRequiredViewAsType(source, R.id.tvSendCode, "field 'tvSendCode'", TextView.class);
    target.ll_action_back = Utils.findRequiredViewAsType(source, R.id.ll_action_back, "field 'll_action_back'", LinearLayout.class);
    target.codeEt = Utils.findRequiredViewAsType(source, R.id.codeEt, "field 'codeEt'", EditText.class);
  }

  @Override
  public void unbind() {
    SelectCityFragment target = this.target;
    // The target reference doubles as the bound flag: a second unbind finds it null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etName = null;
    target.etPhoneCode = null;
    target.ivSendCode = null;
    target.llPhoneCode = null;
    target.rlPhoneCode = null;
    target.tvCommit = null;
    target.tvSelectCity = null;
    target.tvSendCode = null;
    target.ll_action_back = null;
    target.codeEt = null;

    // The fragment fields are already null at this point, but these cached views still hold
    // listeners that capture the target, which is why they are kept and cleared here.
    tvCommitView.setOnClickListener(null);
    tvCommitView = null;
    tvSelectCityView.setOnClickListener(null);
    tvSelectCityView = null;
  }
}
