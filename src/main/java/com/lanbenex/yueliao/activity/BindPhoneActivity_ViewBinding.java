/*
 * Connects BindPhoneActivity's annotated fields to views found under a root view and sends clicks
 * on tvNext and tvSendCode to onViewClicked. unbind clears the fields and listeners again.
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

public class BindPhoneActivity_ViewBinding implements Unbinder {
    private BindPhoneActivity target;

    private View view2131297485;
    private View view2131297494;

    /**
     * With no root given, the search runs under the activity's window decor view, so the layout
     * must already be set.
     */
    public BindPhoneActivity_ViewBinding(BindPhoneActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public BindPhoneActivity_ViewBinding(final BindPhoneActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is absent or the view has another type, so a
        // layout change fails at bind time rather than as a null later.
        target.etPhone = Utils.findRequiredViewAsType(source, R.id.etPhone, "field 'etPhone'", EditText.class);
        target.etPhoneCode = Utils.findRequiredViewAsType(source, R.id.etPhoneCode, "field 'etPhoneCode'", EditText.class);
        target.ivSendCode = Utils.findRequiredViewAsType(source, R.id.ivSendCode, "field 'ivSendCode'", ImageView.class);
        target.llPhoneCode = Utils.findRequiredViewAsType(source, R.id.llPhoneCode, "field 'llPhoneCode'", LinearLayout.class);
        target.rlPhoneCode = Utils.findRequiredViewAsType(source, R.id.rlPhoneCode, "field 'rlPhoneCode'", LinearLayout.class);
        // tvNext and tvSendCode are first found as plain views, so the same instance can be cast
        // into the field, kept for unbind and given a listener.
        view = Utils.findRequiredView(source, R.id.tvNext, "field 'tvNext' and method 'onViewClicked'");
        target.tvNext = Utils.castView(view, R.id.tvNext, "field 'tvNext'", TextView.class);
        view2131297485 = view;
        // DebouncingOnClickListener ignores further clicks until a reset it posts to the main
        // thread has run, so a fast double tap calls onViewClicked only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvSendCode, "field 'tvSendCode' and method 'onViewClicked'");
        target.tvSendCode = Utils.castView(view, R.id.tvSendCode, "field 'tvSendCode'", TextView.class);
        view2131297494 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        // Copying target to a local and nulling the field first makes a second unbind throw
        // instead of clearing twice.
        BindPhoneActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etPhone = null;
        target.etPhoneCode = null;
        target.ivSendCode = null;
        target.llPhoneCode = null;
        target.rlPhoneCode = null;
        target.tvNext = null;
        target.tvSendCode = null;

        // Removing the listeners releases the activity, which each listener holds through target.
        view2131297485.setOnClickListener(null);
        view2131297485 = null;
        view2131297494.setOnClickListener(null);
        view2131297494 = null;
    }
}
