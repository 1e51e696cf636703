/*
 * Binds the six MainChatFragment view fields to their views in the inflated layout and clears them
 * on unbind. The constructor must run before the fragment touches those fields, and unbind may run
 * only once.
 */
package com.lanbenex.yueliao.activity.main;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanbenex.yueliao.R;

public class MainChatFragment_ViewBinding implements Unbinder {
  private MainChatFragment target;

  public MainChatFragment_ViewBinding(MainChatFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view is not of the given class;
    // the quoted field name appears in that error.
    target.framlayout = Utils.findRequiredViewAsType(source, R.id.framlayout, "field 'framlayout'", FrameLayout.class);
    target.hello_tv = Utils.findRequiredViewAsType(source, R.id.hello_tv, "field 'hello_tv'", TextView.class);
    target.service_tv = Utils.findRequiredViewAsType(source, R.id.service_tv, "field 'service_tv'", TextView.class);
    target.chat_tv = Utils.findRequiredViewAsType(source, R.id.chat_tv, "field 'chat_tv'", TextView.class);
    target.clear_iv = Utils.findRequiredViewAsType(source, R.id.clear_iv, "field 'clear_iv'", ImageView.class);
    target.gift_tv = Utils.findRequiredViewAsType(source, R.id.gift_tv, "field 'gift_tv'", TextView.class);
  }

  @Override
  public void unbind() {
    MainChatFragment target = this.target;
    // Nulling target first makes a second unbind fail loudly instead of silently clearing fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.framlayout = null;
    target.hello_tv = null;
    target.service_tv = null;
    target.chat_tv = null;
    target.clear_iv = null;
    target.gift_tv = null;
  }
}
