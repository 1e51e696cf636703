/*
 * Abstract transparent dialog showing a title, an info text, a close icon and a VIP action, with
 * the VIP action left to subclasses. Views are looked up only in onCreate, which Dialog runs when
 * the dialog is first shown, so setDialogInfo must come after show(). Clicking the close icon
 * dismisses the dialog; clicking the VIP text calls showVipInfo.
 */
package com.lanbenex.yueliao.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanbenex.yueliao.R;

public abstract class HomeActivityDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private ImageView closeImageView;
    private TextView show_vip_tv;
    private TextView info_tv;
    private TextView title_tv;

    protected HomeActivityDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public HomeActivityDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Only this constructor applies the transparent style and keeps the context; the other two
     * leave the theme to the caller.
     */
    public HomeActivityDialog(@NonNull Context context) {
        super(context, R.style.dialogTransparent);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_home_trans);
        closeImageView = findViewById(R.id.close_imageView);
        show_vip_tv = findViewById(R.id.show_vip_tv);
        info_tv = findViewById(R.id.info_tv);
        title_tv = findViewById(R.id.title_tv);
        closeImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        show_vip_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showVipInfo();
            }
        });
    }

    public void setDialogInfo(String title, String info) {
        title_tv.setText(title);
        info_tv.setText(info);
    }

    /**
     * Called from the VIP text's click listener. The dialog stays open after this call unless the
     * subclass dismisses it.
     */
    protected abstract void showVipInfo();
    @Override
    public void onClick(View v) {
    }
}
