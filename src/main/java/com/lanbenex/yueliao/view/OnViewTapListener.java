package com.lanbenex.yueliao.view;

import android.view.View;

/**
 * Unlike OnPhotoTapListener, x and y here are view coordinates and cover the whole view, including
 * area outside the image.
 */
public interface OnViewTapListener {

    /**
     * A callback to receive where the user taps on a ImageView.
     *
     * @param view ImageView the user tapped.
     * @param x    where the user tapped from the left of the ImageView.
     * @param y    where the user tapped from the top of the ImageView.
     */
    void onViewTap(View view, float x, float y);
}
