/*
 * Builds a bottom-anchored dialog that lists strings and reports the tapped one. The constructor
 * inflates the layout, wraps it in a Dialog with a slide animation and wires the cancel button.
 * create then fills in the title and installs an adapter whose rows call the listener and dismiss
 * the dialog. Call create before show, because show only displays what create set up; create
 * returns this, so the calls chain as new ListDialog(ctx).create(...).show().
 */
package com.lanbenex.yueliao.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lanbenex.yueliao.R;

public class ListDialog {

    /**
     * Root view inflated in the constructor and set as the dialog's content; the title, line,
     * button and list lookups all search inside it.
     */
    private View view;
    private Context mContext;
    protected Dialog dialog;
    private TextView mButton_Cancel, mTitle;
    private View line;
    /**
     * Public so callers can reach the list directly after create has installed its adapter.
     */
    public ListView dialog_list_view;
    private String color;//字体颜色 默认蓝色，其他的为红橘色

    public ListDialog(Context context) {
        mContext = context;
        view = View.inflate(mContext, R.layout.dialog_list, null);
        dialog = new Dialog(mContext, R.style.Transport_Dialog);

        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);// 设置显示在底部
        window.setWindowAnimations(R.style.dialog_bottom_top); // 添加动画
        dialog.setContentView(view);
        // Tapping outside the panel cancels it, as well as the cancel button below.
        dialog.setCanceledOnTouchOutside(true);

        mButton_Cancel = view.findViewById(R.id.bt_cancel);
        mTitle = view.findViewById(R.id.title_tv);
        line = view.findViewById(R.id.line);

        dialog_list_view = view.findViewById(R.id.dialog_list_view);

        mButton_Cancel.setOnClickListener(v -> {
            // The guard means a tap on a dialog that is already closed does not call dismiss
            // again.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        });

    }

    public ListDialog create(String title, String[] items,
                             OnDialogItemClickListener onDialogItemClickListener) {
        // An empty or null title hides both the title and the separator line, so the list starts
        // at the top of the panel.
        if (!TextUtils.isEmpty(title)) {
            mTitle.setVisibility(View.VISIBLE);
            line.setVisibility(View.VISIBLE);
            mTitle.setText(title);
        } else {
            mTitle.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
        }
        // With an empty array no adapter is set, so the list keeps any adapter from an earlier
        // create call or stays blank; a null array throws here.
        if (items.length >= 1) {
            dialog_list_view.setAdapter(new BaseAdapter() {
                @Override
                public int getCount() {
                    return items.length;
                }

                @Override
                public Object getItem(int position) {
                    return items[position];
                }

                @Override
                public long getItemId(int position) {
                    return position;
                }

                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    // Each row is inflated fresh from the platform one-line item layout, and
                    // convertView is not reused.
                    TextView textView = (TextView) LayoutInflater.from(mContext)
                            .inflate(android.R.layout.simple_list_item_1, null);
                    textView.setGravity(Gravity.CENTER);
                    // Reads the color field: empty or null selects the first hex color, and any
                    // other text selects the second.
                    if (TextUtils.isEmpty(color)) {
                        textView.setTextColor(Color.parseColor("#2A69F6"));
                    } else {
                        textView.setTextColor(Color.parseColor("#FB613D"));
                    }
                    textView.setText(items[position]);
                    // The listener runs before dismiss, so it sees the dialog still showing; a
                    // null listener throws only when a row is tapped.
                    textView.setOnClickListener(v -> {

                        onDialogItemClickListener.onDialogItemClick(items[position], position);
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    });
                    return textView;
                }
            });
        }
        return this;
    }

    /**
     * Same as the three-argument create, except that the color argument, not the field, picks the
     * row text color.
     */
    public ListDialog create(String title, String[] items,
                             OnDialogItemClickListener onDialogItemClickListener, String color) {
        if (!TextUtils.isEmpty(title)) {
            mTitle.setVisibility(View.VISIBLE);
            line.setVisibility(View.VISIBLE);
            mTitle.setText(title);
        } else {
            mTitle.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
        }
        if (items.length >= 1) {
            dialog_list_view.setAdapter(new BaseAdapter() {
                @Override
                public int getCount() {
                    return items.length;
                }

                @Override
                public Object getItem(int position) {
                    return items[position];
                }

                @Override
                public long getItemId(int position) {
                    return position;
                }

                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    TextView textView = (TextView) LayoutInflater.from(mContext)
                            .inflate(android.R.layout.simple_list_item_1, null);
                    textView.setGravity(Gravity.CENTER);
                    // The parameter hides the field here, so passing "red" selects #FB613D and
                    // passing null or "" selects #2A69F6, whatever the field holds.
                    if (TextUtils.isEmpty(color)) {
                        textView.setTextColor(Color.parseColor("#2A69F6"));
                    } else {
                        textView.setTextColor(Color.parseColor("#FB613D"));
                    }
                    textView.setText(items[position]);
                    textView.setOnClickListener(v -> {

                        onDialogItemClickListener.onDialogItemClick(items[position], position);
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    });
                    return textView;
                }
            });
        }
        return this;
    }

    /**
     * Shows whatever the last create call set up; without create, the list has no adapter.
     */
    public void show() {
        dialog.show();
    }


    //选择事件回调
    public interface OnDialogItemClickListener {
        void onDialogItemClick(String item, int index);
    }

}
