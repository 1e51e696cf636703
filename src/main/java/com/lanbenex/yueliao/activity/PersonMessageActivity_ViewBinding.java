/*
 * Binds the views of PersonMessageActivity's layout into the activity's fields and sends clicks on
 * thirteen of them to the activity's single onViewClicked method. The constructor looks up every
 * view by id under a root view. It stores each clickable view in a matching field so that unbind
 * can later detach its listener. unbind then clears both the activity's fields and those stored
 * views. The binding must be built once after the layout is set and unbound at most once; a second
 * unbind throws.
 */
package com.lanbenex.yueliao.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanbenex.yueliao.R;
import com.lanbenex.yueliao.activity.view.AutoBreakViewGroup;

public class PersonMessageActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled in; it is set to null by unbind, and that null is how a
   * repeated unbind is detected.
   */
  private PersonMessageActivity target;

  /**
   * Each ...ViewRef field holds a clicked view only so unbind can remove its listener; every one
   * must be set in the constructor, or unbind's setOnClickListener(null) call on it throws a
   * NullPointerException.
   */
  private View personImgViewRef;

  private View editNichengViewRef;

  private View editFirstViewRef;

  private View editFriendViewRef;

  private View editJobViewRef;

  private View editCityViewRef;

  private View editWaimiaoViewRef;

  private View editShengaoViewRef;

  private View editXingzuoViewRef;

  private View editWeightViewRef;

  private View editWeichatViewRef;

  private View editDuixiangViewRef;

  private View editAgeViewRef;

  @UiThread
  public PersonMessageActivity_ViewBinding(PersonMessageActivity target) {
    // Uses the window's decor view as the root, so ids anywhere in the activity's window can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PersonMessageActivity_ViewBinding(final PersonMessageActivity target, View source) {
    this.target = target;

    // Butter Knife's required lookup throws an IllegalStateException if the id is absent or the
    // view is not a TextView; the quoted description is used in that error message.
    target.age = Utils.findRequiredViewAsType(source, R.id.age, "field 'age'", TextView.class);
    target.duixiang = Utils.findRequiredViewAsType(source, R.id.duixiang, "field 'duixiang'", TextView.class);
    // Clickable views are found once as a plain View, so the same object serves both the typed
    // field and the listener; the description names both the field and the method so a missing id
    // reports both.
    View view = Utils.findRequiredView(source, R.id.editAge, "field 'editAge' and method 'onViewClicked'");
    target.editAge = Utils.castView(view, R.id.editAge, "field 'editAge'", TextView.class);
    editAgeViewRef = view;
    // All thirteen listeners call the same onViewClicked, so that method must tell the views apart
    // by their id; the debouncing listener drops repeated clicks that arrive in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.editCity, "field 'editCity' and method 'onViewClicked'");
    target.editCity = Utils.castView(view, R.id.editCity, "field 'editCity'", TextView.class);
    editCityViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.editDuixiang, "field 'editDuixiang' and method 'onViewClicked'");
    target.editDuixiang = Utils.castView(view, R.id.editDuixiang, "field 'editDuixiang'", TextView.class);
    editDuixiangViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.editFirst, "field 'editFirst' and method 'onViewClicked'");
    target.editFirst = Utils.castView(view, R.id.editFirst, "field 'editFirst'", TextView.class);
    editFirstViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.editFriend, "field 'editFriend' and method 'onViewClicked'");
    target.editFriend = Utils.castView(view, R.id.editFriend, "field 'editFriend'", TextView.class);
    editFriendViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.editJob, "field 'editJob' and method 'onViewClicked'");
    target.editJob = Utils.castView(view, R.id.editJob, "field 'editJob'", TextView.class);
    editJobViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.editNicheng, "field 'editNicheng' and method 'onViewClicked'");
    // This view must be an EditText in the layout, unlike most of the clickable views, which are
    // cast to TextView; a mismatch makes castView throw.
    target.editNicheng = Utils.castView(view, R.id.editNicheng, "field 'editNicheng'", EditText.class);
    editNichengViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Bound without a click listener, so it has no ...ViewRef field and unbind only clears the
    // activity's field.
    target.editPerson = Utils.findRequiredViewAsType(source, R.id.editPerson, "field 'editPerson'", EditText.class);
    view = Utils.findRequiredView(source, R.id.editShengao, "field 'editShengao' and method 'onViewClicked'");
    target.editShengao = Utils.castView(view, R.id.editShengao, "field 'editShengao'", TextView.class);
    editShengaoViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.editWaimiao, "field 'editWaimiao' and method 'onViewClicked'");
    target.editWaimiao = Utils.castView(view, R.id.editWaimiao, "field 'editWaimiao'", TextView.class);
    editWaimiaoViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.editWeichat, "field 'editWeichat' and method 'onViewClicked'");
    // Also cast to EditText; the layout must use an EditText for this id.
    target.editWeichat = Utils.castView(view, R.id.editWeichat, "field 'editWeichat'", EditText.class);
    editWeichatViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.editWeight, "field 'editWeight' and method 'onViewClicked'");
    target.editWeight = Utils.castView(view, R.id.editWeight, "field 'editWeight'", TextView.class);
    editWeightViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.editXingzuo, "field 'editXingzuo' and method 'onViewClicked'");
    target.editXingzuo = Utils.castView(view, R.id.editXingzuo, "field 'editXingzuo'", TextView.class);
    editXingzuoViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.first = Utils.findRequiredViewAsType(source, R.id.first, "field 'first'", TextView.class);
    target.friend = Utils.findRequiredViewAsType(source, R.id.friend, "field 'friend'", TextView.class);
    // The layout must declare this id as an AutoBreakViewGroup, or the typed lookup throws.
    target.groupLayout = Utils.findRequiredViewAsType(source, R.id.groupLayout, "field 'groupLayout'", AutoBreakViewGroup.class);
    target.job = Utils.findRequiredViewAsType(source, R.id.job, "field 'job'", TextView.class);
    target.nicheng = Utils.findRequiredViewAsType(source, R.id.nicheng, "field 'nicheng'", TextView.class);
    // Only the field is bound; no click listener is attached to this button here.
    target.okBtn = Utils.findRequiredViewAsType(source, R.id.okBtn, "field 'okBtn'", Button.class);
    // personImg is bound last among the clickable views, but unbind detaches its listener in the
    // same way as the others.
    view = Utils.findRequiredView(source, R.id.personImg, "field 'personImg' and method 'onViewClicked'");
    target.personImg = Utils.castView(view, R.id.personImg, "field 'personImg'", ImageView.class);
    personImgViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.shengao = Utils.findRequiredViewAsType(source, R.id.shengao, "field 'shengao'", TextView.class);
    target.waimao = Utils.findRequiredViewAsType(source, R.id.waimao, "field 'waimao'", TextView.class);
    target.weichat = Utils.findRequiredViewAsType(source, R.id.weichat, "field 'weichat'", TextView.class);
    target.weight = Utils.findRequiredViewAsType(source, R.id.weight, "field 'weight'", TextView.class);
    target.xingzuo = Utils.findRequiredViewAsType(source, R.id.xingzuo, "field 'xingzuo'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The local copy lets the field be checked and nulled before any work, so a second call fails
    // fast with "Bindings already cleared." instead of touching fields that were already cleared.
    PersonMessageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the activity's references to the views; any code in the activity
    // that runs after unbind will see nulls.
    target.age = null;
    target.duixiang = null;
    target.editAge = null;
    target.editCity = null;
    target.editDuixiang = null;
    target.editFirst = null;
    target.editFriend = null;
    target.editJob = null;
    target.editNicheng = null;
    target.editPerson = null;
    target.editShengao = null;
    target.editWaimiao = null;
    target.editWeichat = null;
    target.editWeight = null;
    target.editXingzuo = null;
    target.first = null;
    target.friend = null;
    target.groupLayout = null;
    target.job = null;
    target.nicheng = null;
    target.okBtn = null;
    target.personImg = null;
    target.shengao = null;
    target.waimao = null;
    target.weichat = null;
    target.weight = null;
    target.xingzuo = null;

    // Removing the listeners drops the anonymous listeners that capture the activity. Any
    // clickable binding added to the constructor needs a matching pair of lines here.
    editAgeViewRef.setOnClickListener(null);
    editAgeViewRef = null;
    editCityViewRef.setOnClickListener(null);
    editCityViewRef = null;
    editDuixiangViewRef.setOnClickListener(null);
    editDuixiangViewRef = null;
    editFirstViewRef.setOnClickListener(null);
    editFirstViewRef = null;
    editFriendViewRef.setOnClickListener(null);
    editFriendViewRef = null;
    editJobViewRef.setOnClickListener(null);
    editJobViewRef = null;
    editNichengViewRef.setOnClickListener(null);
    editNichengViewRef = null;
    editShengaoViewRef.setOnClickListener(null);
    editShengaoViewRef = null;
    editWaimiaoViewRef.setOnClickListener(null);
    editWaimiaoViewRef = null;
    editWeichatViewRef.setOnClickListener(null);
    editWeichatViewRef = null;
    editWeightViewRef.setOnClickListener(null);
    editWeightViewRef = null;
    editXingzuoViewRef.setOnClickListener(null);
    editXingzuoViewRef = null;
    personImgViewRef.setOnClickListener(null);
    personImgViewRef = null;
  }
}
