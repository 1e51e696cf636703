/*
 * Finds each view that PublishEngageMentFragment binds by id in the inflated source view and
 * assigns it to the matching fragment field. unbind nulls those fields and drops the fragment
 * reference, so it may be called only once.
 */
package com.lanbenex.yueliao.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanbenex.yueliao.R;

public class PublishEngageMentFragment_ViewBinding implements Unbinder {
  private PublishEngageMentFragment target;

  public PublishEngageMentFragment_ViewBinding(PublishEngageMentFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with the quoted description if the id is missing from the
    // layout or the view has another type.
    target.type_layout = Utils.findRequiredViewAsType(source, R.id.type_layout, "field 'type_layout'", RelativeLayout.class);
    target.type_tv = Utils.findRequiredViewAsType(source, R.id.type_tv, "field 'type_tv'", TextView.class);
    target.time_tv = Utils.findRequiredViewAsType(source, R.id.time_tv, "field 'time_tv'", TextView.class);
    target.location_tv = Utils.findRequiredViewAsType(source, R.id.location_tv, "field 'location_tv'", TextView.class);
    target.publish_tv = Utils.findRequiredViewAsType(source, R.id.publish_tv, "field 'publish_tv'", TextView.class);
    target.max_et = Utils.findRequiredViewAsType(source, R.id.max_et, "field 'max_et'", EditText.class);
    target.engagement_type_iv = Utils.findRequiredViewAsType(source, R.id.engagement_type_iv, "field 'engagement_type_iv'", ImageView.class);
  }

  @Override
  public void unbind() {
    PublishEngageMentFragment target = this.target;
    // A second unbind is rejected, because target was nulled by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.type_layout = null;
    target.type_tv = null;
    target.time_tv = null;
    target.location_tv = null;
    target.publish_tv = null;
    target.max_et = null;
    target.engagement_type_iv = null;
  }
}
