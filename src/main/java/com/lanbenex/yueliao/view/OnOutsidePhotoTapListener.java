package com.lanbenex.yueliao.view;

import android.widget.ImageView;

/**
 * Fired for taps outside the drawn image bounds but inside the view.
 */
public interface OnOutsidePhotoTapListener {

    /**
     * 当点击到图片以外的区域时回调
     * @param imageView ImageView mImageView the user has touched
     */
    void onOutsidePhotoTap(ImageView imageView);
}
