package com.tencent.qcloud.tim.uikit.component.action;

/**
 * Stand-in for Tencent TUIKit (not served in the form the code calls): the click callback of a pop
 * menu action; data is the item the menu was opened for.
 */
public interface PopActionClickListener {

    void onActionClick(int position, Object data);
}
