/*
 * Builds a centered single-button prompt dialog from an inflated layout, fills its title, message
 * and button text through one of the create overloads, and then shows it with show. The
 * constructor inflates the view and looks up each widget once, so create can be called afterwards
 * to refill them. The button click notifies the optional listener and then dismisses the dialog.
 */
package com.lanbenex.yueliao.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.TextView;

import com.lanbenex.yueliao.R;

public class PromptDialog {
    protected Dialog promptDialog;
    private Context mContext;
    private View view;

    private TextView dialog_prompt_title;
    private TextView dialog_prompt_content;
    private TextView dialog_prompt_btn_enter;
    public CheckBox checkbox;

    public PromptDialog(Context context) {
        this.mContext = context;
        view = View.inflate(mContext, R.layout.dialog_prompt_public, null);

        promptDialog = new Dialog(mContext, R.style.Transport_Dialog);

        Window dialogWindow = promptDialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);

        promptDialog.setContentView(view);
        // Tapping outside the dialog closes it without calling the listener, because only the
        // button click invokes it.
        promptDialog.setCanceledOnTouchOutside(true);

        dialog_prompt_title = view.findViewById(R.id.dialog_prompt_title);
        dialog_prompt_content = view.findViewById(R.id.dialog_prompt_content);
        dialog_prompt_btn_enter = view.findViewById(R.id.dialog_prompt_btn_enter);
        checkbox = view.findViewById(R.id.checkbox);
    }

    public PromptDialog create(String title, String content, String btn) {
        create(title, content, btn, null);
        return this;
    }

    public PromptDialog create(String title, String content, String btn, final OnPromptListener onPromptListener) {

        dialog_prompt_title.setText(title);

        if (TextUtils.isEmpty(title)) {
            dialog_prompt_title.setVisibility(View.GONE);
        }

        dialog_prompt_content.setText(content);

        // With a null or empty btn, the button keeps the text given in the layout.
        if (!TextUtils.isEmpty(btn)) {
            dialog_prompt_btn_enter.setText(btn);
        }

        dialog_prompt_btn_enter.setOnClickListener(v -> {
            if (onPromptListener != null) {
                onPromptListener.onPromptClick();
            }
            // Dismissal happens after the listener returns, so the listener runs while the dialog
            // is still showing.
            promptDialog.dismiss();
        });
        return this;
    }

    public PromptDialog create(String title, String content, String btn, final OnPromptListener onPromptListener, boolean isShowCheckbox){
        create(title, content, btn, onPromptListener);
        // The checkbox field is public, so callers can read its checked state after the click.
        checkbox.setVisibility(isShowCheckbox ? View.VISIBLE : View.GONE);
        return this;
    }

    public void show() {
        promptDialog.show();
    }

    public interface OnPromptListener {
        void onPromptClick();
    }
}
