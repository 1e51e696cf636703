/*
 * Binds the four views of NewCardFragment from its root view in the constructor and clears them in
 * unbind. Each lookup uses ButterKnife's required-view helper, which throws if the id is missing
 * or the view has another type. unbind nulls target first, so a second call throws instead of
 * clearing twice.
 */
package com.lanbenex.yueliao.activity.main;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanbenex.yueliao.R;

public class NewCardFragment_ViewBinding implements Unbinder {
  private NewCardFragment target;

  public NewCardFragment_ViewBinding(NewCardFragment target, View source) {
    this.target = target;

    target.llInformation = Utils.findRequiredViewAsType(source, R.id.llInformation, "field 'llInformation'", LinearLayout.class);
    target.rvAd = Utils.findRequiredViewAsType(source, R.id.rvAd, "field 'rvAd'", RecyclerView.class);
    target.tvRecommend = Utils.findRequiredViewAsType(source, R.id.tvRecommend, "field 'tvRecommend'", TextView.class);
    target.tvTodayAd = Utils.findRequiredViewAsType(source, R.id.tvTodayAd, "field 'tvTodayAd'", TextView.class);
  }

  @Override
  public void unbind() {
    NewCardFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llInformation = null;
    target.rvAd = null;
    target.tvRecommend = null;
    target.tvTodayAd = null;
  }
}
