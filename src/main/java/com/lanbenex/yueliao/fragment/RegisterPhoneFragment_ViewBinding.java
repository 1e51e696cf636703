/*
 * Binds each annotated view of RegisterPhoneFragment by id from the source view. It routes clicks
 * on registerLayout, tvNext and tvSendCode to the fragment's single onClick method, which switches
 * on the view id. The three clickable views are also kept, so unbind can remove their listeners
 * after nulling every bound field and the fragment reference.
 */
package com.lanbenex.yueliao.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanbenex.yueliao.R;

public class RegisterPhoneFragment_ViewBinding implements Unbinder {
  private RegisterPhoneFragment target;

  /**
   * Kept only so unbind can remove the click listener it set.
   */
  private View registerLayoutView;

  private View tvNextView;

  private View tvSendCodeView;

  public RegisterPhoneFragment_ViewBinding(final RegisterPhoneFragment target, View source) {
    this.target = target;

    // One local is reused for each clickable view: it is found first, then cast to the field's
    // type and given a listener.
    View view;
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.etPassword, "field 'etPassword'", EditText.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.etPhone, "field 'etPhone'", EditText.class);
    target.etPhoneCode = Utils.findRequiredViewAsType(source, R.id.etPhoneCode, "field 'etPhoneCode'", EditText.class);
    target.ivSendCode = Utils.findRequiredViewAsType(source, R.id.ivSendCode, "field 'ivSendCode'", ImageView.class);
    target.llPhoneCode = Utils.findRequiredViewAsType(source, R.id.llPhoneCode, "field 'llPhoneCode'", LinearLayout.class);
    // findRequiredView fails with the quoted description when the id is absent. castView then
    // checks the view's type separately.
    view = Utils.findRequiredView(source, R.id.registerLayout, "field 'registerLayout' and method 'onClick'");
    target.registerLayout = Utils.castView(view, R.id.registerLayout, "field 'registerLayout'", LinearLayout.class);
    registerLayoutView = view;
    // The debouncing listener drops a repeated click that comes before the previous one has been
    // handled, so a quick double tap does not send two requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvNext, "field 'tvNext' and method 'onClick'");
    target.tvNext = Utils.castView(view, R.id.tvNext, "field 'tvNext'", TextView.class);
    tvNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvSendCode, "field 'tvSendCode' and method 'onClick'");
    target.tvSendCode = Utils.castView(view, R.id.tvSendCode, "field 'tvSendCode'", TextView.class);
    tvSendCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These two views are bound but get no listener here; the fragment's initView sets the back
    // listener itself.
    target.tv_action_title = Utils.findRequiredViewAsType(source, R.id.tv_action_title, "field 'tv_action_title'", TextView.class);
    target.ll_action_back = Utils.findRequiredViewAsType(source, R.id.ll_action_back, "field 'll_action_back'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    RegisterPhoneFragment target = this.target;
    // A second unbind is rejected, because target was nulled by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etPassword = null;
    target.etPhone = null;
    target.etPhoneCode = null;
    target.ivSendCode = null;
    target.llPhoneCode = null;
    target.registerLayout = null;
    target.tvNext = null;
    target.tvSendCode = null;
    target.tv_action_title = null;
    target.ll_action_back = null;

    // Listeners are removed after the fields are nulled, using the kept view references, so the
    // views no longer hold the fragment through the click callbacks.
    registerLayoutView.setOnClickListener(null);
    registerLayoutView = null;
    tvNextView.setOnClickListener(null);
    tvNextView = null;
    tvSendCodeView.setOnClickListener(null);
    tvSendCodeView = null;
  }
}
