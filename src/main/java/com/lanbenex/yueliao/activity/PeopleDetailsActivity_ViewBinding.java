/*
 * Wires the people-details screen by finding its toolbar, back icon, list and title under a root
 * view and storing them in the activity's fields. It also finds five clickable text views and
 * gives each a debouncing click listener, and all five forward to the activity's single
 * onClick(View). The binding keeps its own reference to each clickable view so that unbind() can
 * detach the listeners after it has cleared the activity's fields. Binding happens in the
 * constructor, and unbind() may follow only once.
 */
package com.lanbenex.yueliao.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanbenex.yueliao.R;
import com.lanbenex.yueliao.activity.view.MyRecyclerView;

public class PeopleDetailsActivity_ViewBinding implements Unbinder {
    private PeopleDetailsActivity target;

    /**
     * These references let unbind() reach the clickable views to remove their listeners after the
     * target's fields have already been set to null.
     */
    private View tvChatView;
    private View tvHelloView;
    private View tvVideoView;
    private View tvAudioView;
    private View tvFlowerView;

    public PeopleDetailsActivity_ViewBinding(PeopleDetailsActivity target) {
        // Same decor-view root as the two-argument form, so the layout must be inflated before the
        // binding is built.
        this(target, target.getWindow().getDecorView());
    }

    public PeopleDetailsActivity_ViewBinding(PeopleDetailsActivity target, View source) {
        this.target = target;

        target.baseToolbar = Utils.findRequiredViewAsType(source, R.id.base_toolbar, "field 'baseToolbar'", RelativeLayout.class);
        target.ivActionBack = Utils.findRequiredViewAsType(source, R.id.iv_action_back, "field 'ivActionBack'", ImageView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", MyRecyclerView.class);
        target.tvActionTitle = Utils.findRequiredViewAsType(source, R.id.tv_action_title, "field 'tvActionTitle'", TextView.class);
        // This one local is reused for each clickable view. Each view is found once, cast into its
        // target field, remembered in a binding field, and then given a listener.
        View view;
        // The description string appears only in the exception message if the id is not found,
        // which is why it names both the field and the method.
        view = Utils.findRequiredView(source, R.id.tvChat, "field 'tvChat' and method 'onClick'");
        target.tvChat = Utils.castView(view, R.id.tvChat, "field 'tvChat'", TextView.class);
        tvChatView = view;
        // Each DebouncingOnClickListener drops a repeat click that arrives before the previous
        // click has been dispatched, so a quick double tap produces one onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The listener holds the constructor's target parameter, not this.target. All five
                // views call the same onClick, so the activity must tell them apart by v's id.
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvHello, "field 'tvHello' and method 'onClick'");
        target.tvHello = Utils.castView(view, R.id.tvHello, "field 'tvHello'", TextView.class);
        tvHelloView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvVideo, "field 'tvVideo' and method 'onClick'");
        target.tvVideo = Utils.castView(view, R.id.tvVideo, "field 'tvVideo'", TextView.class);
        tvVideoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvAudio, "field 'tvAudio' and method 'onClick'");
        target.tvAudio = Utils.castView(view, R.id.tvAudio, "field 'tvAudio'", TextView.class);
        tvAudioView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvFlower, "field 'tvFlower' and method 'onClick'");
        target.tvFlower = Utils.castView(view, R.id.tvFlower, "field 'tvFlower'", TextView.class);
        tvFlowerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        PeopleDetailsActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the reference first makes any further unbind() call throw at the null check
        // above.
        this.target = null;

        target.baseToolbar = null;
        target.ivActionBack = null;
        target.recyclerView = null;
        target.tvActionTitle = null;
        target.tvChat = null;
        target.tvHello = null;
        target.tvVideo = null;
        target.tvAudio = null;
        target.tvFlower = null;

        // Each listener still holds the activity through the captured target, so it is removed
        // from its view before the view reference is dropped. Otherwise the views would keep the
        // activity reachable.
        tvChatView.setOnClickListener(null);
        tvChatView = null;
        tvHelloView.setOnClickListener(null);
        tvHelloView = null;
        tvVideoView.setOnClickListener(null);
        tvVideoView = null;
        tvAudioView.setOnClickListener(null);
        tvAudioView = null;
        tvFlowerView.setOnClickListener(null);
        tvFlowerView = null;
    }
}
