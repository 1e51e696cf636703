/*
 * ButterKnife binding for EngagementTypeActivity. The constructor looks up each annotated view by
 * id in the given root and assigns it to the matching field, and unbind sets those fields back to
 * null. The one-argument constructor uses the window's decor view as the root, so the content view
 * must already be set when it runs.
 */
package com.lanbenex.yueliao.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanbenex.yueliao.R;

public class EngagementTypeActivity_ViewBinding implements Unbinder {
  private EngagementTypeActivity target;

  public EngagementTypeActivity_ViewBinding(EngagementTypeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * findRequiredViewAsType throws if the id is absent from source or the view is not of the stated
   * class, naming the quoted field in its message. A layout missing any of these fourteen views
   * therefore fails at bind time rather than on first use.
   */
  public EngagementTypeActivity_ViewBinding(EngagementTypeActivity target, View source) {
    this.target = target;

    target.relaxLayout = Utils.findRequiredViewAsType(source, R.id.relaxLayout, "field 'relaxLayout'", LinearLayout.class);
    target.dateLayout = Utils.findRequiredViewAsType(source, R.id.dateLayout, "field 'dateLayout'", LinearLayout.class);
    target.weekLayout = Utils.findRequiredViewAsType(source, R.id.weekLayout, "field 'weekLayout'", LinearLayout.class);
    target.monthLayout = Utils.findRequiredViewAsType(source, R.id.monthLayout, "field 'monthLayout'", LinearLayout.class);
    target.weekTv = Utils.findRequiredViewAsType(source, R.id.weekTv, "field 'weekTv'", TextView.class);
    target.weekImageView = Utils.findRequiredViewAsType(source, R.id.weekImageView, "field 'weekImageView'", ImageView.class);
    target.dateTv = Utils.findRequiredViewAsType(source, R.id.dateTv, "field 'dateTv'", TextView.class);
    target.relaxTv = Utils.findRequiredViewAsType(source, R.id.relaxTv, "field 'relaxTv'", TextView.class);
    target.relaxView = Utils.findRequiredViewAsType(source, R.id.relaxView, "field 'relaxView'", ImageView.class);
    target.dateImageView = Utils.findRequiredViewAsType(source, R.id.dateImageView, "field 'dateImageView'", ImageView.class);
    target.monthTv = Utils.findRequiredViewAsType(source, R.id.monthTv, "field 'monthTv'", TextView.class);
    target.monthView = Utils.findRequiredViewAsType(source, R.id.monthView, "field 'monthView'", ImageView.class);
    target.info_layout = Utils.findRequiredViewAsType(source, R.id.info_layout, "field 'info_layout'", LinearLayout.class);
    target.scroll_view = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scroll_view'", ScrollView.class);
  }

  @Override
  public void unbind() {
    EngagementTypeActivity target = this.target;
    // Because target is cleared on the first call, a second unbind call fails with this exception
    // instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, every bound field on the activity is null, so the activity's click and scroll
    // listeners must not run once unbind has been called.
    target.relaxLayout = null;
    target.dateLayout = null;
    target.weekLayout = null;
    target.monthLayout = null;
    target.weekTv = null;
    target.weekImageView = null;
    target.dateTv = null;
    target.relaxTv = null;
    target.relaxView = null;
    target.dateImageView = null;
    target.monthTv = null;
    target.monthView = null;
    target.info_layout = null;
    target.scroll_view = null;
  }
}
