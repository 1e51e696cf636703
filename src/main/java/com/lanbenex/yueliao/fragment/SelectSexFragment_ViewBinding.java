/*
 * Binds SelectSexFragment's fields to views in its layout and forwards clicks on the two radio
 * buttons and the next view to the fragment. The next view serves two annotated methods, so one
 * listener calls both in a fixed order. The three clickable views are cached for unbind. unbind
 * clears the six view fields, detaches the listeners and throws if called a second time.
 */
package com.lanbenex.yueliao.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanbenex.yueliao.R;

public class SelectSexFragment_ViewBinding implements Unbinder {
  private SelectSexFragment target;

  private View manBtnView;

  private View tvNextView;

  private View womanBtnView;

  public SelectSexFragment_ViewBinding(final SelectSexFragment target, View source) {
    this.target = target;

    View view;
    target.llSex = Utils.findRequiredViewAsType(source, R.id.ll_sex, "field 'llSex'", LinearLayout.class);
    target.llTitle = Utils.findRequiredViewAsType(source, R.id.ll_title, "field 'llTitle'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.manBtn, "field 'manBtn' and method 'onClick'");
    target.manBtn = Utils.castView(view, R.id.manBtn, "field 'manBtn'", RadioButton.class);
    manBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The description names both target methods and becomes part of the exception message if the
    // view is missing from the layout.
    view = Utils.findRequiredView(source, R.id.tvNext, "field 'tvNext', method 'toSelectCity', and method 'onClick'");
    target.tvNext = Utils.castView(view, R.id.tvNext, "field 'tvNext'", TextView.class);
    tvNextView = view;
    // A view holds only one click listener, so both handlers share this one; toSelectCity runs
    // before onClick on each tap that passes the debounce.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toSelectCity();
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.womanBtn, "field 'womanBtn' and method 'onClick'");
    target.womanBtn = Utils.castView(view, R.id.womanBtn, "field 'womanBtn'", RadioButton.class);
    womanBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ll_action_back = Utils.findRequiredViewAsType(source, R.id.ll_action_back, "field 'll_action_back'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    SelectSexFragment target = this.target;
    // A null target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llSex = null;
    target.llTitle = null;
    target.manBtn = null;
    target.tvNext = null;
    target.womanBtn = null;
    target.ll_action_back = null;

    // Removing the listeners drops the views' references back to the fragment through the captured
    // target.
    manBtnView.setOnClickListener(null);
    manBtnView = null;
    tvNextView.setOnClickListener(null);
    tvNextView = null;
    womanBtnView.setOnClickListener(null);
    womanBtnView = null;
  }
}
