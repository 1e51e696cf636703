/*
 * Connects SelectCityActivity's annotated fields to views in its layout and sends clicks on the
 * city tab, province tab and commit button to its single onClick method. unbind clears all of
 * those references and detaches the listeners.
 */
package com.lanbenex.yueliao.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanbenex.yueliao.R;

public class SelectCityActivity_ViewBinding implements Unbinder {
  private SelectCityActivity target;

  /**
   * The three clickable views are kept so unbind can remove their listeners.
   */
  private View selectCityView;
  private View selectProvinceView;
  private View tvCommitView;

  public SelectCityActivity_ViewBinding(SelectCityActivity target) {
    // Uses the window's decor view as the root, so ids are looked up across the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  public SelectCityActivity_ViewBinding(final SelectCityActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup throws when the id is missing or the view has another type; the quoted
    // text names the field in that error.
    target.rvCity = Utils.findRequiredViewAsType(source, R.id.rv_city, "field 'rvCity'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.selectCity, "field 'selectCity' and method 'onClick'");
    target.selectCity = Utils.castView(view, R.id.selectCity, "field 'selectCity'", TextView.class);
    selectCityView = view;
    // DebouncingOnClickListener ignores further clicks until the main thread runs its next posted
    // task, so a quick double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.selectProvince, "field 'selectProvince' and method 'onClick'");
    target.selectProvince = Utils.castView(view, R.id.selectProvince, "field 'selectProvince'", TextView.class);
    selectProvinceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvCommit, "field 'tvCommit' and method 'onClick'");
    target.tvCommit = Utils.castView(view, R.id.tvCommit, "field 'tvCommit'", TextView.class);
    tvCommitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The remaining views are looked up only; they get no click handler here.
    target.choice_city_pro = Utils.findRequiredViewAsType(source, R.id.choice_city_pro, "field 'choice_city_pro'", TextView.class);
    target.pro_line = Utils.findRequiredView(source, R.id.pro_line, "field 'pro_line'");
    target.city_line = Utils.findRequiredView(source, R.id.city_line, "field 'city_line'");
    target.proviceRecyclerView = Utils.findRequiredViewAsType(source, R.id.pro_listView, "field 'proviceRecyclerView'", RecyclerView.class);
    target.cityRecyclerView = Utils.findRequiredViewAsType(source, R.id.city_listView, "field 'cityRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    SelectCityActivity target = this.target;
    // target is cleared on the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvCity = null;
    target.selectCity = null;
    target.selectProvince = null;
    target.tvCommit = null;
    target.choice_city_pro = null;
    target.pro_line = null;
    target.city_line = null;
    target.proviceRecyclerView = null;
    target.cityRecyclerView = null;

    // Detaching the listeners drops the anonymous classes' hold on the activity.
    selectCityView.setOnClickListener(null);
    selectCityView = null;
    selectProvinceView.setOnClickListener(null);
    selectProvinceView = null;
    tvCommitView.setOnClickListener(null);
    tvCommitView = null;
  }
}
