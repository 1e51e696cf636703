/*
 * Binds four views of InviteFriendFragment and sends clicks on the commit and save views to the
 * fragment's single onClick, which tells them apart by id. Each view that is both a field and a
 * click target is found once, cast to TextView, and also kept here so unbind can remove its
 * listener. Unbind nulls the fragment fields and detaches both listeners, and it may run only
 * once.
 */
package com.lanbenex.yueliao.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanbenex.yueliao.R;

public class InviteFriendFragment_ViewBinding implements Unbinder {
  private InviteFriendFragment target;

  /**
   * Raw view references, kept only for removing listeners in unbind.
   */
  private View tvCommitView;

  private View tvSaveView;

  public InviteFriendFragment_ViewBinding(final InviteFriendFragment target, View source) {
    this.target = target;

    View view;
    target.etInviteCode = Utils.findRequiredViewAsType(source, R.id.etInviteCode, "field 'etInviteCode'", EditText.class);
    // One lookup serves both the field and the listener; castView then checks the type and reports
    // an error naming the field if the view is not a TextView.
    view = Utils.findRequiredView(source, R.id.tvCommit, "field 'tvCommit' and method 'onClick'");
    target.tvCommit = Utils.castView(view, R.id.tvCommit, "field 'tvCommit'", TextView.class);
    tvCommitView = view;
    // Debounced, so a second tap before the first click's reset is ignored.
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
    // Same handler as commit; onClick branches on the id of p0.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    InviteFriendFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etInviteCode = null;
    target.tvCommit = null;
    target.tvMyInviteCode = null;
    target.tvSave = null;

    // Clears both listeners so neither view keeps the fragment reachable.
    tvCommitView.setOnClickListener(null);
    tvCommitView = null;
    tvSaveView.setOnClickListener(null);
    tvSaveView = null;
  }
}
