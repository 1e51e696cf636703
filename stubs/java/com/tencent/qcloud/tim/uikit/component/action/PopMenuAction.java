package com.tencent.qcloud.tim.uikit.component.action;

/**
 * Stand-in for Tencent TUIKit (not served in the form the code calls): one entry of a pop menu, a
 * name and its click listener.
 */
public class PopMenuAction {

    private String actionName;
    private PopActionClickListener actionClickListener;

    public String getActionName() {
        return actionName;
    }

    public void setActionName(String actionName) {
        this.actionName = actionName;
    }

    public PopActionClickListener getActionClickListener() {
        return actionClickListener;
    }

    public void setActionClickListener(PopActionClickListener actionClickListener) {
        this.actionClickListener = actionClickListener;
    }
}
