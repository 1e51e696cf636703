/*
 * Two bitmap helpers for views. releaseImageView recycles the bitmap behind an ImageView's
 * BitmapDrawable. scaleBitmap decodes a drawable resource, scales it to the screen width while
 * keeping its aspect ratio, then on the view's pre-draw pass crops it vertically around its center
 * to the view's measured height and sets the result as the view's background.
 */
package com.lanbenex.yueliao.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

public final class ImageViewUtil {
    /**
     * After this call the ImageView still holds the drawable, and drawing a recycled bitmap
     * throws, so the caller must give the view a new drawable or stop drawing it. A null view, a
     * non-bitmap drawable or an already recycled bitmap is skipped.
     */
    public static final void releaseImageView(ImageView iv) {
        if (null != iv) {
            Drawable d = iv.getDrawable();
            if (null != d && d instanceof BitmapDrawable) {
                BitmapDrawable bg = (BitmapDrawable)d;
                Bitmap bmp = bg.getBitmap();
                if (null != bmp && !bmp.isRecycled()) {
                    bmp.recycle();
                }
            }
        }
    }

    public static void scaleBitmap(final Activity activity, final View view, int resId) {

        Point size = new Point();
        activity.getWindow().getWindowManager().getDefaultDisplay().getSize(size);
        Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(), resId);
        if (bitmap != null) {
            // The height keeps the aspect ratio at screen width. For example, with a
            // 1080-pixel-wide screen and a 720x1280 bitmap, the scaled height is round(1080 * 1280
            // / 720) = 1920.
            final Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, size.x, Math.round(size.x * 1.0f * bitmap.getHeight() / bitmap.getWidth()), false);
            // The listener stays registered and runs before every draw of the view. After a crop
            // that produced a new bitmap, the scaled bitmap is recycled, so later passes return at
            // the check below.
            view.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    if (scaledBitmap.isRecycled()) {
                        return true;
                    }
                    int measuredHeight = view.getMeasuredHeight();
                    // crop the scaled bitmap vertically around its center to fit the view
                    int cropTop = 0;
                    // Cropping only happens when the bitmap is taller than the view. For example,
                    // with a 1920-pixel-high bitmap and a 1600-pixel-high view, cropTop is 160 and
                    // the kept height is 1920 - 320 = 1600. Before layout the measured height is
                    // 0, so the kept height becomes 0, createBitmap throws, and the catch lets a
                    // later pass try again.
                    if (scaledBitmap.getHeight() > measuredHeight) {
                        cropTop = (scaledBitmap.getHeight() - measuredHeight) / 2;
                    }
                    try {
                        Bitmap croppedBitmap = Bitmap.createBitmap(scaledBitmap, 0, cropTop, scaledBitmap.getWidth(), scaledBitmap.getHeight() - 2 * cropTop);
                        // createBitmap can return the source object itself when nothing is cut
                        // away. That object then becomes the background, so it is recycled only
                        // when a new bitmap was made.
                        if (!croppedBitmap.equals(scaledBitmap)) {
                            scaledBitmap.recycle();
                            System.gc();
                        }
                        view.setBackgroundDrawable(new BitmapDrawable(activity.getResources(), croppedBitmap));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Returning true lets the current draw pass go ahead.
                    return true;
                }
            });
        }

    }
}
