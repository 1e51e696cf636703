/*
 * Binds each view field of `PublishDynamicActivity` to the view with the matching id, and clears
 * those fields again on unbind.
 */
package com.lanbenex.yueliao.activity.main;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanbenex.yueliao.R;

public class PublishDynamicActivity_ViewBinding implements Unbinder {
    private PublishDynamicActivity target;

    public PublishDynamicActivity_ViewBinding(PublishDynamicActivity target) {
        // With no root view given, the window's decor view is searched, so the whole layout is
        // covered.
        this(target, target.getWindow().getDecorView());
    }

    public PublishDynamicActivity_ViewBinding(PublishDynamicActivity target, View source) {
        this.target = target;

        // Each lookup requires the view to exist with the given type and fails otherwise. The
        // quoted text names the field in that failure.
        target.activity_publish_dynamic_content = Utils.findRequiredViewAsType(source, R.id.activity_publish_dynamic_content, "field 'activity_publish_dynamic_content'", EditText.class);
        target.activity_publish_dynamic_images = Utils.findRequiredViewAsType(source, R.id.activity_publish_dynamic_images, "field 'activity_publish_dynamic_images'", RecyclerView.class);
        target.activity_publish_dynamic_topic_content = Utils.findRequiredViewAsType(source, R.id.activity_publish_dynamic_topic_content, "field 'activity_publish_dynamic_topic_content'", TextView.class);
        target.activity_publish_dynamic_topic_close = Utils.findRequiredViewAsType(source, R.id.activity_publish_dynamic_topic_close, "field 'activity_publish_dynamic_topic_close'", ImageView.class);
        target.activity_publish_dynamic_location_content = Utils.findRequiredViewAsType(source, R.id.activity_publish_dynamic_location_content, "field 'activity_publish_dynamic_location_content'", TextView.class);
        target.location_switch = Utils.findRequiredViewAsType(source, R.id.location_switch, "field 'location_switch'", Switch.class);
    }

    @Override
    public void unbind() {
        PublishDynamicActivity target = this.target;
        // A second unbind throws, because the target was cleared by the first one.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is dropped before the fields are nulled, so the binding no longer refers to
        // the activity.
        this.target = null;

        target.activity_publish_dynamic_content = null;
        target.activity_publish_dynamic_images = null;
        target.activity_publish_dynamic_topic_content = null;
        target.activity_publish_dynamic_topic_close = null;
        target.activity_publish_dynamic_location_content = null;
        target.location_switch = null;
    }
}
