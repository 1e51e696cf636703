/*
 * Wraps a centered two-button confirmation dialog whose layout, title, message and button labels
 * can be supplied by callers. setWarningDialogInfo inflates a layout, creates the Dialog, looks up
 * four views by fixed ids, and wires the buttons and the dismiss callback; the constructors and
 * both setLayout overloads all go through it. Each button click reports to the current
 * OnSelectDialogListener, left or right, and then dismisses the dialog, which in turn triggers the
 * optional OnWarningDialogDismiss. create fills the texts and may replace the listener, while show
 * and dismiss check the dialog's current showing state first.
 */
package com.lanbenex.yueliao.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.lanbenex.yueliao.R;

public class WarningDialog {

    public Dialog warningDialog;
    private Context mContext;
    private View view;

    private TextView dialog_attention_title;
    private TextView dialog_attention_content;
    private TextView dialog_attention_btn_left;
    private TextView dialog_attention_btn_right;
    private OnSelectDialogListener mOnSelectDialogListener;

    private OnWarningDialogDismiss mOnWarningDialogDismiss;

    /**
     * Without a listener, the buttons only dismiss the dialog until create or setLayout supplies
     * one.
     */
    public WarningDialog(Context context){
        this(context, null);
    }
    public WarningDialog(Context context, OnSelectDialogListener onSelectDialogListener) {
        this.mContext = context;
        this.mOnSelectDialogListener = onSelectDialogListener;
        setWarningDialogInfo(context, R.layout.popup_dialog);
    }

    /**
     * Any layout passed here must contain views with the four ids looked up below, because their
     * click and text setters are called without null checks.
     */
    private void setWarningDialogInfo(Context context, int layout) {
        view = View.inflate(context, layout, null);
        warningDialog = new Dialog(mContext, R.style.Transport_Dialog);

        Window dialogWindow = warningDialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);

        warningDialog.setContentView(view);
        // Touching outside does not close the dialog, so it closes only through a button, the back
        // key or dismiss.
        warningDialog.setCanceledOnTouchOutside(false);

        dialog_attention_btn_left = view.findViewById(R.id.common_dialog_cancel_tv);
        dialog_attention_btn_right = view.findViewById(R.id.common_dialog_confirm_tv);
        dialog_attention_title = view.findViewById(R.id.common_dialog_title_tv);
        dialog_attention_content = view.findViewById(R.id.common_dialog_message_tv);

        warningDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // The field is read when the dialog is dismissed, so setWarningDialogDismiss can
                // be called after construction and still takes effect.
                if (mOnWarningDialogDismiss != null) {
                    mOnWarningDialogDismiss.onDismiss();
                }
            }
        });
        dialog_attention_btn_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener field is read at click time, so a listener set later by create or
                // setLayout applies to these buttons too.
                if (mOnSelectDialogListener != null) {
                    mOnSelectDialogListener.onLeftClick();
                }
                warningDialog.dismiss();
            }
        });

        dialog_attention_btn_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnSelectDialogListener != null) {
                    mOnSelectDialogListener.onRightClick();
                }
                warningDialog.dismiss();
            }
        });
    }

    /**
     * Builds a fresh Dialog from the given layout; show and dismiss then act on the new one, and
     * the previous Dialog is no longer referenced here.
     */
    public void setLayout(Context context, int layout, OnSelectDialogListener onSelectDialogListener) {
        this.mContext = context;
        this.mOnSelectDialogListener = onSelectDialogListener;
        setWarningDialogInfo(context, layout);
    }

    public void setLayout(Context context, int layout, String title, String content, OnSelectDialogListener onSelectDialogListener) {
        this.mContext = context;
        this.mOnSelectDialogListener = onSelectDialogListener;
        setWarningDialogInfo(context, layout);
        dialog_attention_title.setText(title);
        dialog_attention_content.setText(content);
    }

    public interface OnSelectDialogListener {
        void onLeftClick();

        void onRightClick();
    }

    public WarningDialog create(String title, String content, OnSelectDialogListener onSelectDialogListener) {
        return create(title, content, null, null, onSelectDialogListener);
    }

    /**
     * @param onSelectDialogListener 不为空时会直接覆盖之前的
     * @param left                   没有时填null　会显示默认
     */
    public WarningDialog create(String title, String content, String left, String right, final OnSelectDialogListener onSelectDialogListener) {

        // A null listener keeps the one already stored, for example one passed to the constructor.
        if (onSelectDialogListener != null) {
            this.mOnSelectDialogListener = onSelectDialogListener;
        }

        dialog_attention_title.setText(title);
        dialog_attention_content.setText(content);
        // A null or empty title or content hides its view, while empty button labels leave the
        // layout's default text.
        if (TextUtils.isEmpty(title)) {
            dialog_attention_title.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(content)) {
            dialog_attention_content.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(left)) {
            dialog_attention_btn_left.setText(left);
        }
        if (!TextUtils.isEmpty(right)) {
            dialog_attention_btn_right.setText(right);
        }
        // These listeners replace the ones set in setWarningDialogInfo and behave the same way.
        dialog_attention_btn_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnSelectDialogListener != null) {
                    mOnSelectDialogListener.onLeftClick();
                }
                warningDialog.dismiss();
            }
        });

        dialog_attention_btn_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnSelectDialogListener != null) {
                    mOnSelectDialogListener.onRightClick();
                }
                warningDialog.dismiss();
            }
        });

        return this;
    }

    public void show() {
        // show does nothing when the dialog is already visible, and any exception from Dialog.show
        // is printed rather than thrown to the caller.
        try {
            if (warningDialog != null && !warningDialog.isShowing())
                warningDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void dismiss() {
        if (warningDialog != null && warningDialog.isShowing())
            warningDialog.dismiss();
    }

    public void setWarningDialogDismiss(OnWarningDialogDismiss onWarningDialogDismiss) {
        mOnWarningDialogDismiss = onWarningDialogDismiss;
    }

    public interface OnWarningDialogDismiss {
        void onDismiss();
    }
}
