/*
 * Plays a Lottie gift animation in a centred, cancelable dialog and dismisses it when the
 * animation ends. The constructor builds the window and content view, so showDialog can be called
 * right after construction. showDialog shows the dialog, then loads the animation from an assets
 * folder given as a path.
 */
package com.lanbenex.yueliao.view;

import android.animation.Animator;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.airbnb.lottie.LottieAnimationView;
import com.lanbenex.yueliao.R;

public class GiftDialog extends Dialog{
    private Context mContext;
    private LottieAnimationView animation_view;

    public GiftDialog(@NonNull Context context) {
        super(context, R.style.corners_dialog);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
        mContext = context;
        setContentView(R.layout.dialog_gift);

        animation_view = findViewById(R.id.la_aw);
        this.setCancelable(true);
    }

    public void showDialog(String path) {
        show();
        // The path names an asset folder that should hold an images subfolder and a data.json
        // file; for a path gifts/rose the files are gifts/rose/images/ and gifts/rose/data.json.
        animation_view.setImageAssetsFolder(path+"/images/");
        animation_view.setAnimation(path+"/data.json");
        // A repeat count of 1 plays the animation twice in total before onAnimationEnd fires.
        animation_view.setRepeatCount(1);
        animation_view.playAnimation();
        animation_view.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

                dismiss();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }
}
