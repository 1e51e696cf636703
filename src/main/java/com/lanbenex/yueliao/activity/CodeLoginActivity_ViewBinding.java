/*
 * Connects CodeLoginActivity's views and click handling to a root view, and undoes that in unbind.
 * The constructor finds seven views and stores them in the activity's fields. It sends clicks on
 * accountBtn, tvNext and tvSendCode to the activity's one onClick, and keeps those three views so
 * unbind can detach their listeners. unbind nulls every bound field and may run only once.
 */
package com.lanbenex.yueliao.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanbenex.yueliao.R;

public class CodeLoginActivity_ViewBinding implements Unbinder {
    private CodeLoginActivity target;

    private View boundAccountBtn;
    private View boundTvNext;
    private View boundTvSendCode;

    public CodeLoginActivity_ViewBinding(CodeLoginActivity target) {
        // Uses the window's decor view as the root, so the content view must already be set when
        // this runs.
        this(target, target.getWindow().getDecorView());
    }

    public CodeLoginActivity_ViewBinding(final CodeLoginActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is absent from the layout; the description string
        // names the field and method in that error.
        view = Utils.findRequiredView(source, R.id.account_btn, "field 'accountBtn' and method 'onClick'");
        target.accountBtn = Utils.castView(view, R.id.account_btn, "field 'accountBtn'", TextView.class);
        boundAccountBtn = view;
        // ButterKnife's DebouncingOnClickListener collapses taps made in quick succession, so a
        // double tap on any of these buttons reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        // These views only fill fields; no listener is attached to them.
        target.etPhone = Utils.findRequiredViewAsType(source, R.id.etPhone, "field 'etPhone'", EditText.class);
        target.etPhoneCode = Utils.findRequiredViewAsType(source, R.id.etPhoneCode, "field 'etPhoneCode'", EditText.class);
        target.ivSendCode = Utils.findRequiredViewAsType(source, R.id.ivSendCode, "field 'ivSendCode'", ImageView.class);
        target.llPhoneCode = Utils.findRequiredViewAsType(source, R.id.llPhoneCode, "field 'llPhoneCode'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.tvNext, "field 'tvNext' and method 'onClick'");
        target.tvNext = Utils.castView(view, R.id.tvNext, "field 'tvNext'", TextView.class);
        boundTvNext = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvSendCode, "field 'tvSendCode' and method 'onClick'");
        target.tvSendCode = Utils.castView(view, R.id.tvSendCode, "field 'tvSendCode'", TextView.class);
        boundTvSendCode = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        CodeLoginActivity target = this.target;
        // A second call throws, because target is cleared before the fields are released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.accountBtn = null;
        target.etPhone = null;
        target.etPhoneCode = null;
        target.ivSendCode = null;
        target.llPhoneCode = null;
        target.tvNext = null;
        target.tvSendCode = null;

        // Removing the listeners drops their references to the activity held by the views.
        boundAccountBtn.setOnClickListener(null);
        boundAccountBtn = null;
        boundTvNext.setOnClickListener(null);
        boundTvNext = null;
        boundTvSendCode.setOnClickListener(null);
        boundTvSendCode = null;
    }
}
