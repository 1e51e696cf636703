/*
 * Wraps a plain Dialog that lists engagement messages as tappable rows above a cancel button and a
 * confirm button. The constructor and setLayout inflate the layout, create the dialog, and wire
 * the buttons and the dismiss callback. create then fills engagement_container with one row per
 * list entry, sizes the window and rewires the buttons. Tapping a row records it as currentBean
 * and recolors every row, and the confirm button passes currentBean to onRightClick. create has to
 * run before show, or no rows are added and the window keeps the size its style gives it.
 */
package com.lanbenex.yueliao.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanbenex.yueliao.R;
import com.lanbenex.yueliao.adapter.AppointInfoListAdapter;
import com.lanbenex.yueliao.bean.CheckEngagementBean;
import com.lanbenex.yueliao.utils.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

public class EngagementWarningDialog {

    private View view;

    private TextView dialog_attention_btn_right, dialog_attention_btn_left;

    public Dialog warningDialog;

    LinearLayout parent_layout;

    private Context mContext;

    private LinearLayout engagement_container;

    private OnSelectDialogListener mOnSelectDialogListener;

    private OnWarningDialogDismiss mOnWarningDialogDismiss;
    AppointInfoListAdapter appointInfoListAdapter;
    List<CheckEngagementBean.MsgListBean> list = new ArrayList<>();

    /**
     * Set only when a row is tapped, so it stays null until the first tap. It is the value
     * onRightClick receives.
     */
    CheckEngagementBean.MsgListBean currentBean;

    public interface OnSelectDialogListener {
        void onLeftClick();

        void onRightClick(CheckEngagementBean.MsgListBean bean);
    }

    public EngagementWarningDialog(Context mContext) {
        this(mContext, null);
    }

    public EngagementWarningDialog(Context mContext, OnSelectDialogListener onSelectDialogListener) {
        this.mContext = mContext;
        this.mOnSelectDialogListener = onSelectDialogListener;
        setWarningDialogInfo(mContext, R.layout.dialog_confirm_engagement);
    }

    /**
     * Each call replaces view, warningDialog and every looked-up view. The layout must contain
     * cancel_tv and confirm_tv, or setOnClickListener below throws NullPointerException. create
     * also relies on parent_layout and engagement_container being in it.
     */
    private void setWarningDialogInfo(Context context, int layoutRes) {
        view = View.inflate(context, layoutRes, null);
        warningDialog = new Dialog(mContext, R.style.Transport_Dialog);
        warningDialog.getWindow().setGravity(Gravity.CENTER);
        warningDialog.setContentView(view);
        // Touches outside the dialog do not close it. The back key can still cancel it, and that
        // also runs the dismiss listener.
        warningDialog.setCanceledOnTouchOutside(false);

        parent_layout = view.findViewById(R.id.parent_layout);

        dialog_attention_btn_left = view.findViewById(R.id.cancel_tv);
        dialog_attention_btn_right = view.findViewById(R.id.confirm_tv);

        engagement_container = view.findViewById(R.id.engagement_container);

        // Runs on every dismissal, including the button clicks below and calls to dismiss().
        warningDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (mOnWarningDialogDismiss != null) {
                    mOnWarningDialogDismiss.onDismiss();
                }
            }
        });

        dialog_attention_btn_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The callback runs before dismiss is requested, so the caller handles the click
                // before the dismiss listener fires.
                if (mOnSelectDialogListener != null) {
                    mOnSelectDialogListener.onLeftClick();
                }
                warningDialog.dismiss();
            }
        });

        dialog_attention_btn_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnSelectDialogListener != null) {
                    mOnSelectDialogListener.onRightClick(currentBean);
                }
                warningDialog.dismiss();
            }
        });
    }

    /**
     * Rebuilds the dialog from layoutRes with the given listener and replaces warningDialog and
     * the looked-up views. create must run again to fill the new layout.
     */
    public void setLayout(Context context, int layoutRes, OnSelectDialogListener onSelectDialogListener) {
        this.mContext = context;
        this.mOnSelectDialogListener = onSelectDialogListener;
        setWarningDialogInfo(context, layoutRes);
    }

    /**
     * A null listener keeps the current one. A null list leaves any existing rows in place, while
     * an empty list clears them and adds none.
     */
    public EngagementWarningDialog create(List<CheckEngagementBean.MsgListBean> list, EngagementWarningDialog.OnSelectDialogListener onSelectDialogListener) {
        if (onSelectDialogListener != null) {
            this.mOnSelectDialogListener = onSelectDialogListener;
        }
        this.list = list;
        if (list != null) {
            // Clearing first stops rows from an earlier create call from piling up.
            engagement_container.removeAllViews();
            for (int i = 0; i < list.size(); i++) {
                CheckEngagementBean.MsgListBean bean = list.get(i);
                View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_choice_engagement, null);
                itemView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dip2px(mContext, 40)));
                TextView info_tv = itemView.findViewById(R.id.info_tv);
                info_tv.setText(bean.getMsg());
                // The tag carries the bean id so the click handler can tell the tapped row apart
                // from the others.
                info_tv.setTag(bean.getId());
                // highlight the clicked entry and reset the others
                info_tv.setOnClickListener(view -> {
                    currentBean = bean;
                    // Walks every child row and gives the row whose tag matches the tapped one the
                    // read_dot_bg color. All other rows are reset to the fixed default color, so
                    // only one row looks selected.
                    for (int j = 0; j < engagement_container.getChildCount(); j++) {
                        View item = engagement_container.getChildAt(j);
                        TextView itemInfoTv = item.findViewById(R.id.info_tv);
                        if (itemInfoTv.getTag() == info_tv.getTag()) {
                            itemInfoTv.setTextColor(mContext.getResources().getColor(R.color.read_dot_bg));
                        } else {
                            itemInfoTv.setTextColor(Color.parseColor("#272727"));
                        }
                    }

                });
                engagement_container.addView(itemView);
            }
        }
        WindowManager.LayoutParams params = warningDialog.getWindow().getAttributes();
        // The width is 80% of the screen width; for example, a screen 1080 px wide gives 864 px.
        // The height wraps the content.
        params.width = (int) (DisplayUtils.getScreenWidth(mContext) * 0.8);
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        warningDialog.getWindow().setAttributes(params);
        parent_layout.invalidate();

        // These replace the listeners set in setWarningDialogInfo with equivalent ones. Clicks go
        // to the listener stored above, or to the earlier listener when null was passed.
        dialog_attention_btn_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnSelectDialogListener != null) {
                    mOnSelectDialogListener.onLeftClick();
                }
                warningDialog.dismiss();
            }
        });

        dialog_attention_btn_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnSelectDialogListener != null) {
                    mOnSelectDialogListener.onRightClick(currentBean);
                }
                warningDialog.dismiss();
            }
        });


        return this;
    }


    /**
     * Shows the dialog only when it is not already showing. Any exception thrown by show is caught
     * and printed instead of reaching the caller.
     */
    public void show() {
        try {
            if (warningDialog != null && !warningDialog.isShowing()) {
                warningDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing when the dialog is not showing, so it can be called more than once.
     */
    public void dismiss() {
        if (warningDialog != null && warningDialog.isShowing()) {
            warningDialog.dismiss();
        }
    }

    /**
     * The callback is read only when a dismissal happens, so it can be set before or after show.
     */
    public void setWarningDialogDismiss(OnWarningDialogDismiss mOnWarningDialogDismiss) {
        this.mOnWarningDialogDismiss = mOnWarningDialogDismiss;
    }

    public interface OnWarningDialogDismiss {
        void onDismiss();
    }
}
