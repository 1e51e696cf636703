/*
 * Abstract dialog with three text buttons that each forward to a subclass hook: refuse calls
 * closePage, confirm calls openVip and the show label calls showVip. The views are looked up in
 * onCreate, which Dialog runs on its first show, so the three fields stay null until then.
 */
package com.lanbenex.yueliao.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lanbenex.yueliao.R;

public abstract class LookOutDialog extends Dialog implements View.OnClickListener {
    private Context context;
    TextView show_vip_tv, refuse_tv, confirm_tv;

    /**
     * Uses the transparent dialog style; the other constructors take the theme or cancel settings
     * from the caller.
     */
    public LookOutDialog(Context context) {
        super(context, R.style.dialogTransparent);
        this.context = context;
    }

    public LookOutDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected LookOutDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.look_out_dialog);
        show_vip_tv = findViewById(R.id.show_vip_tv);
        refuse_tv = findViewById(R.id.refuse_tv);
        confirm_tv = findViewById(R.id.confirm_tv);

        refuse_tv.setOnClickListener(v -> closePage());
        confirm_tv.setOnClickListener(v -> openVip());
        show_vip_tv.setOnClickListener(v -> showVip());
    }


    /**
     * The click handlers do not dismiss by themselves, so each subclass hook decides whether to
     * close the dialog.
     */
    protected abstract void openVip();

    protected abstract void closePage();

    protected abstract void showVip();

    @Override
    public void onClick(View v) {


    }
}
