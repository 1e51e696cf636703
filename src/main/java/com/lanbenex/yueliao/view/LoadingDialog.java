/*
 * Shows a centered loading dialog with an optional message label that starts hidden. The setters
 * reveal the label only for a positive resource id or non-empty text, and they return this for
 * chaining. dismiss clears and hides the label again, so each showing starts without a message
 * unless a setter runs first.
 */
package com.lanbenex.yueliao.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.lanbenex.yueliao.R;

public class LoadingDialog extends Dialog {
    private Context mContext;
    private TextView loadingText;

    public LoadingDialog(Context context) {
        super(context, R.style.corners_dialog);
        Window win = getWindow();
        WindowManager.LayoutParams params = win.getAttributes();
        params.gravity = Gravity.CENTER;

        win.setAttributes(params);
        this.mContext = context;
        setContentView(R.layout.dialog_loading);
        loadingText = findViewById(R.id.loading_text);
        loadingText.setVisibility(View.GONE);
        setCancelable(true);

    }

    public LoadingDialog setLoadingText(int resource) {
        // A resource id of 0 or below leaves the label hidden and unchanged.
        if (0 < resource) {
            loadingText.setText(resource);
            loadingText.setVisibility(View.VISIBLE);
        }

        return this;
    }

    public LoadingDialog setLoadingText(String text) {
        if (!TextUtils.isEmpty(text)) {
            loadingText.setText(text);
            loadingText.setVisibility(View.VISIBLE);
        }
        return this;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void dismiss() {
        // Reset before super.dismiss so that a reused dialog does not show the old message.
        loadingText.setText("");
        loadingText.setVisibility(View.GONE);
        super.dismiss();

    }
}
