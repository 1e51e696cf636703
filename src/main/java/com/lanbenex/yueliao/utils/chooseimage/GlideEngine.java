/*
 * Adapts Glide to the picture picker's image-loading interface and hands out one shared instance.
 * Every load first checks its context through canLoad and returns quietly when that context cannot
 * be used. Grid cells and folder covers are decoded at small fixed sizes and cropped. The preview
 * load decodes a full bitmap, reports loading start and end to the picker's callback, and only
 * then chooses whether the bitmap goes into the plain ImageView or the zoomable long-image view.
 */
package com.lanbenex.yueliao.utils.chooseimage;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.listener.OnImageCompleteCallback;
import com.luck.picture.lib.tools.MediaUtils;
import com.luck.picture.lib.widget.longimage.ImageSource;
import com.luck.picture.lib.widget.longimage.ImageViewState;
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView;

/**
 * Glide-backed image loading for the PictureSelector picker (grid, folder covers and preview,
 * with very tall images shown in the picker's zoomable long-image view).
 */
public class GlideEngine implements ImageEngine {

    private static final int GRID_SIZE = 200;
    private static final int FOLDER_SIZE = 180;
    private static final int FOLDER_CORNER_PX = 8;

    /**
     * volatile makes the instance written inside the lock visible to threads that read it in
     * createGlideEngine without taking the lock.
     */
    private static volatile GlideEngine instance;

    private GlideEngine() {
    }

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner check stops two threads that both saw null from each creating an engine.
     */
    public static GlideEngine createGlideEngine() {
        if (instance == null) {
            synchronized (GlideEngine.class) {
                if (instance == null) {
                    instance = new GlideEngine();
                }
            }
        }
        return instance;
    }

    @Override
    public void loadImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView) {
        if (!canLoad(context)) {
            return;
        }
        Glide.with(context).load(url).into(imageView);
    }

    @Override
    public void loadImage(@NonNull Context context, @NonNull String url, @NonNull final ImageView imageView,
                          final SubsamplingScaleImageView longImageView, final OnImageCompleteCallback callback) {
        if (!canLoad(context)) {
            return;
        }
        // Decodes as a Bitmap rather than a Drawable because the long-image view needs the bitmap
        // itself, and its pixel size decides which view is used.
        Glide.with(context).asBitmap().load(url).into(new ImageViewTarget<Bitmap>(imageView) {
            @Override
            public void onLoadStarted(@Nullable Drawable placeholder) {
                super.onLoadStarted(placeholder);
                if (callback != null) {
                    callback.onShowLoading();
                }
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                if (callback != null) {
                    callback.onHideLoading();
                }
            }

            @Override
            protected void setResource(@Nullable Bitmap resource) {
                // Loading is ended before the null check, so the picker's indicator is hidden even
                // when there is no bitmap to show.
                if (callback != null) {
                    callback.onHideLoading();
                }
                if (resource == null) {
                    return;
                }
                // A long image needs a long-image view to go into; when the caller passes none,
                // even a very tall bitmap is shown in the plain ImageView.
                boolean isLong = longImageView != null
                        && MediaUtils.isLongImg(resource.getWidth(), resource.getHeight());
                if (isLong) {
                    longImageView.setVisibility(View.VISIBLE);
                    imageView.setVisibility(View.GONE);
                    longImageView.setQuickScaleEnabled(true);
                    longImageView.setZoomEnabled(true);
                    longImageView.setDoubleTapZoomDuration(100);
                    longImageView.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CENTER_CROP);
                    longImageView.setDoubleTapZoomStyle(SubsamplingScaleImageView.ZOOM_FOCUS_CENTER);
                    longImageView.setImage(ImageSource.cachedBitmap(resource),
                            new ImageViewState(0, new PointF(0, 0), 0));
                } else {
                    if (longImageView != null) {
                        longImageView.setVisibility(View.GONE);
                    }
                    imageView.setVisibility(View.VISIBLE);
                    imageView.setImageBitmap(resource);
                }
            }
        });
    }

    @Override
    public void loadFolderImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView) {
        if (!canLoad(context)) {
            return;
        }
        // Folder covers: override asks for 180x180 and sizeMultiplier halves that, so the bitmap
        // is decoded at about 90x90 px.
        Glide.with(context)
                .asBitmap()
                .load(url)
                .override(FOLDER_SIZE, FOLDER_SIZE)
                .sizeMultiplier(0.5f)
                .transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners(FOLDER_CORNER_PX)))
                .into(imageView);
    }

    @Override
    public void loadGridImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView) {
        if (!canLoad(context)) {
            return;
        }
        // Grid cells are decoded at 200x200 px and center-cropped, so each cell fills its square
        // whatever the photo's aspect ratio.
        Glide.with(context)
                .load(url)
                .override(GRID_SIZE, GRID_SIZE)
                .centerCrop()
                .into(imageView);
    }

    /** Glide refuses destroyed activities; skip loads for them. */
    private static boolean canLoad(Context context) {
        // A null context is treated like a dead one, and the load is skipped.
        if (context == null) {
            return false;
        }
        // Only activities are checked; any other non-null context, such as an application or
        // service context, passes.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            // A finishing activity is skipped too, not just a destroyed one.
            return !activity.isFinishing() && !activity.isDestroyed();
        }
        return true;
    }
}
