/*
 * Binds PersonMemberActivity's views by id into its fields and sends debounced clicks on the
 * kaitong button to target.onClick(). unbind undoes all of this. The one-argument constructor
 * binds against the activity window's decor view, so it needs the content view to be set already.
 * unbind may run only once, because a second call throws.
 */
package com.lanbenex.yueliao.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanbenex.yueliao.R;
import com.lanbenex.yueliao.activity.view.RoundImageView;

public class PersonMemberActivity_ViewBinding implements Unbinder {
  private PersonMemberActivity target;

  /**
   * Kept so that unbind can still detach the click listener after the target's kaitong field has
   * been cleared.
   */
  private View kaitongView;

  public PersonMemberActivity_ViewBinding(PersonMemberActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PersonMemberActivity_ViewBinding(final PersonMemberActivity target, View source) {
    this.target = target;

    View view;
    // Throws an exception naming this field and method if the id is absent from source, so a
    // layout without kaitong fails here rather than later.
    view = Utils.findRequiredView(source, R.id.kaitong, "field 'kaitong' and method 'onClick'");
    target.kaitong = Utils.castView(view, R.id.kaitong, "field 'kaitong'", Button.class);
    kaitongView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    target.user_head_iv = Utils.findRequiredViewAsType(source, R.id.user_head_iv, "field 'user_head_iv'", RoundImageView.class);
    target.name_tv = Utils.findRequiredViewAsType(source, R.id.name_tv, "field 'name_tv'", TextView.class);
    target.desc_tv = Utils.findRequiredViewAsType(source, R.id.desc_tv, "field 'desc_tv'", TextView.class);
    target.info_iv = Utils.findRequiredViewAsType(source, R.id.info_iv, "field 'info_iv'", ImageView.class);
    target.memberList = Utils.findRequiredViewAsType(source, R.id.memberList, "field 'memberList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    PersonMemberActivity target = this.target;
    // A null target means unbind already ran, so a repeated call fails loudly instead of silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.kaitong = null;
    target.user_head_iv = null;
    target.name_tv = null;
    target.desc_tv = null;
    target.info_iv = null;
    target.memberList = null;

    // Removing the listener stops the anonymous listener, which captures target, from keeping the
    // activity reachable through the view.
    kaitongView.setOnClickListener(null);
    kaitongView = null;
  }
}
