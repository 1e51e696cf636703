/*
 * Shows a list of image URIs in a Banner that does not auto-play, inside a Dialog using the
 * corners_dialog style, and closes it when the inflated root view is clicked. The second variant
 * adds a three-second countdown in a title view: a long press on the banner starts it, and it is
 * cancelled when the dialog closes. Each call inflates its own layout and creates its own dialog
 * and timer, so calls share no state.
 */
package com.lanbenex.yueliao.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lanbenex.yueliao.R;
import com.lanbenex.yueliao.view.GlideImageLoader;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.List;

public class DialogUtil {
    public static void showCommonPhotoDialog(Context context, List<String> imageUri) {
        final Dialog dialog = new Dialog(context, R.style.corners_dialog);
        // Inflated with no parent view and then given to the dialog as its content.
        View showImage = LayoutInflater.from(context).inflate(R.layout.dialog_content_showimage, null);
        dialog.setContentView(showImage);
        Banner banner = showImage.findViewById(R.id.vp_showImage);
        banner.setImageLoader( new GlideImageLoader());
        banner.setImages(imageUri);
        // Auto-play is off, so the user moves between images by swiping.
        banner.isAutoPlay(false);
        // start() runs after the loader and image list are set, so the banner builds its pages
        // from them.
        banner.start();
        dialog.show();
        // The click listener is on the root view rather than the banner, so clicks there close the
        // dialog.
        showImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    public static void showReadFirePhotoDialog(Context context, List<String> imageUri) {
        final Dialog dialog = new Dialog(context, R.style.corners_dialog);
        View showImage = LayoutInflater.from(context).inflate(R.layout.dialog_read_fire_showimage, null);
        dialog.setContentView(showImage);
        Banner banner = showImage.findViewById(R.id.vp_showImage);
        final TextView tvTitle = showImage.findViewById(R.id.tvTitle);
        // Runs for 3000 ms with 1000 ms ticks, and each tick shows the whole seconds left by
        // integer division. For example, 2400 ms remaining shows "2".
        final CountDownTimer countDownTimer = new CountDownTimer(3000, 1000) {
            @Override
            public void onTick(long l) {
                tvTitle.setText(String.valueOf(l / 1000));
            }

            @Override
            public void onFinish() {
                tvTitle.setText("");
            }
        };
        // A long press starts the countdown, and returning true consumes the event.
        banner.setLongClickable(true);
        banner.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                countDownTimer.start();
                return true;
            }
        });
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {

            }
        });
        banner.setImageLoader(new GlideImageLoader());
        banner.setImages(imageUri);
        banner.isAutoPlay(false);
        banner.start();
        dialog.show();
        showImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Cancelling the timer after dismissing stops further ticks from writing to the
                // title of a closed dialog.
                countDownTimer.cancel();
            }
        });
    }
}
