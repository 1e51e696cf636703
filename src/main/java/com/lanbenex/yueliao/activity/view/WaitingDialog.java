/*
 * Wraps a centered Dialog that touches outside it cannot cancel, inflated from a waiting layout
 * whose back_tv view reports onLeftClick to an OnSelectDialogListener and then dismisses. The
 * constructor builds the dialog at once; setLayout rebuilds it with another layout and listener,
 * while create only swaps the listener. Every dismissal, whatever causes it, is forwarded to the
 * OnWarningDialogDismiss given to setWarningDialogDismiss.
 */
package com.lanbenex.yueliao.activity.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.lanbenex.yueliao.R;

public class WaitingDialog {
    private OnWarningDialogDismiss mOnWarningDialogDismiss;
    private TextView back_tv;
    private View view;
    public Dialog warningDialog;
    private Context mContext;
    private OnSelectDialogListener mOnSelectDialogListener;

    public WaitingDialog(Context context) {
        this(context, null);
    }

    public WaitingDialog(Context context, OnSelectDialogListener mOnSelectDialogListener) {
        this.mContext = context;
        this.mOnSelectDialogListener = mOnSelectDialogListener;
        setWarningDialogInfo(context, R.layout.diaglog_wait);
    }

    /**
     * Each call inflates a fresh view and a new Dialog and replaces warningDialog. The layout must
     * contain a back_tv view, since its click listener is set without a null check.
     */
    private void setWarningDialogInfo(Context context, int layoutID) {
        view = View.inflate(context, layoutID, null);
        warningDialog = new Dialog(mContext, R.style.Transport_Dialog);
        Window window = warningDialog.getWindow();
        window.setGravity(Gravity.CENTER);
        warningDialog.setContentView(view);
        warningDialog.setCanceledOnTouchOutside(false);
        back_tv = view.findViewById(R.id.back_tv);
        // The field is read when the dismiss happens, so the callback may be registered after the
        // dialog is built.
        warningDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (mOnWarningDialogDismiss != null) {
                    mOnWarningDialogDismiss.onDismiss();
                }
            }
        });

        // Only onLeftClick is called from this class; onRightClick is part of the interface but
        // nothing here triggers it.
        back_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnSelectDialogListener != null) {
                    mOnSelectDialogListener.onLeftClick();
                }
                warningDialog.dismiss();
            }
        });

    }

    /**
     * 布局
     */
    public void setLayout(Context context, int layoutId, OnSelectDialogListener listener) {
        this.mContext = context;
        this.mOnSelectDialogListener = listener;
        setWarningDialogInfo(context, layoutId);
    }


    /**
     * A null listener keeps the current one rather than clearing it.
     */
    public WaitingDialog create(OnSelectDialogListener listener) {
        if (listener != null) {
            mOnSelectDialogListener = listener;
        }
        return this;
    }

    /**
     * The isShowing checks make show and dismiss do nothing when the dialog is already in that
     * state.
     */
    public void show() {
        if (warningDialog != null && !warningDialog.isShowing())
            warningDialog.show();
    }

    public void dismiss() {
        if (warningDialog != null && warningDialog.isShowing())
            warningDialog.dismiss();
    }

    /**
     * 回调接口
     */
    public interface OnSelectDialogListener {
        void onLeftClick();

        void onRightClick();
    }

    public interface OnWarningDialogDismiss {
        void onDismiss();
    }

    public void setWarningDialogDismiss(OnWarningDialogDismiss onWarningDialogDismiss) {
        this.mOnWarningDialogDismiss = onWarningDialogDismiss;
    }
}
