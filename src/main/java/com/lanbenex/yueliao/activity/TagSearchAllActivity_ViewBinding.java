/*
 * Assigns each of the activity's bound view fields by looking its id up in a source view and
 * checking its type, and later clears them. Butter Knife's findRequiredViewAsType throws if a view
 * is missing or of another type, so a layout lacking any of these eight ids fails at bind time.
 */
package com.lanbenex.yueliao.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanbenex.yueliao.R;
import com.lanbenex.yueliao.view.ClearEditText;
import com.lanbenex.yueliao.view.XCFlowLayout;

public class TagSearchAllActivity_ViewBinding implements Unbinder {
  private TagSearchAllActivity target;

  public TagSearchAllActivity_ViewBinding(TagSearchAllActivity target) {
    // The one-argument form searches the whole window through its decor view, so the activity's
    // content must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public TagSearchAllActivity_ViewBinding(TagSearchAllActivity target, View source) {
    this.target = target;

    target.activity_search_all_key_word = Utils.findRequiredViewAsType(source, R.id.activity_search_all_key_word, "field 'activity_search_all_key_word'", ClearEditText.class);
    target.activity_search_all_search = Utils.findRequiredViewAsType(source, R.id.activity_search_all_search, "field 'activity_search_all_search'", TextView.class);
    target.tag_tv_new = Utils.findRequiredViewAsType(source, R.id.tag_tv_new, "field 'tag_tv_new'", TextView.class);
    target.create_tv = Utils.findRequiredViewAsType(source, R.id.create_tv, "field 'create_tv'", TextView.class);
    target.create_layout = Utils.findRequiredViewAsType(source, R.id.create_layout, "field 'create_layout'", LinearLayout.class);
    target.my_layout = Utils.findRequiredViewAsType(source, R.id.my_layout, "field 'my_layout'", LinearLayout.class);
    target.hot_flow_layout = Utils.findRequiredViewAsType(source, R.id.hot_flow_layout, "field 'hot_flow_layout'", XCFlowLayout.class);
    target.my_flow_layout = Utils.findRequiredViewAsType(source, R.id.my_flow_layout, "field 'my_flow_layout'", XCFlowLayout.class);
  }

  @Override
  public void unbind() {
    TagSearchAllActivity target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields releases the activity's references to these views.
    target.activity_search_all_key_word = null;
    target.activity_search_all_search = null;
    target.tag_tv_new = null;
    target.create_tv = null;
    target.create_layout = null;
    target.my_layout = null;
    target.hot_flow_layout = null;
    target.my_flow_layout = null;
  }
}
