package com.lanbenex.yueliao.helper;

import android.content.Context;

import jp.wasabeef.glide.transformations.BlurTransformation;

/**
 * Glide blur transformation (Gaussian-like blur of the given radius, max 25) for locked photos.
 */
public class GlideBlurTransformation extends BlurTransformation {

    public GlideBlurTransformation(Context context, int radius) {
        super(Math.max(1, Math.min(radius, 25)));
    }
}
