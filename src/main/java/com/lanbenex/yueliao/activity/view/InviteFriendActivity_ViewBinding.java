/*
 * Binds InviteFriendActivity's five view fields from its layout. Clicks on the commit view and the
 * save view go to the activity's single onClick, which tells them apart by view id. Both use
 * debouncing click listeners. unbind nulls the fields, removes both listeners, and throws if it is
 * called a second time.
 */
package com.lanbenex.yueliao.activity.view;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanbenex.yueliao.R;

public class InviteFriendActivity_ViewBinding implements Unbinder {
  private InviteFriendActivity target;

  /**
   * Held apart from the activity's fields so that unbind can still reach these views to remove
   * their listeners.
   */
  private View tvCommitView;

  private View tvSaveView;

  public InviteFriendActivity_ViewBinding(InviteFriendActivity target) {
    // Uses the window's decor view as the root, so ids are found anywhere in the activity window.
    this(target, target.getWindow().getDecorView());
  }

  public InviteFriendActivity_ViewBinding(final InviteFriendActivity target, View source) {
    this.target = target;

    View view;
    target.etInviteCode = Utils.findRequiredViewAsType(source, R.id.etInviteCode, "field 'etInviteCode'", EditText.class);
    target.ivInvitePic = Utils.findRequiredViewAsType(source, R.id.ivInvitePic, "field 'ivInvitePic'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tvCommit, "field 'tvCommit' and method 'onClick'");
    target.tvCommit = Utils.castView(view, R.id.tvCommit, "field 'tvCommit'", TextView.class);
    tvCommitView = view;
    // Both buttons share target.onClick, so any new clickable id bound here also needs a case in
    // that switch.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvMyInviteCode = Utils.findRequiredViewAsType(source, R.id.tvMyInviteCode, "field 'tvMyInviteCode'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tvSave, "field 'tvSave' and method 'onClick'");
    target.tvSave = Utils.castView(view, R.id.tvSave, "field 'tvSave'", TextView.class);
    tvSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    InviteFriendActivity target = this.target;
    // A null target means unbind already ran, and a repeated call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etInviteCode = null;
    target.ivInvitePic = null;
    target.tvCommit = null;
    target.tvMyInviteCode = null;
    target.tvSave = null;

    tvCommitView.setOnClickListener(null);
    tvCommitView = null;
    tvSaveView.setOnClickListener(null);
    tvSaveView = null;
  }
}
