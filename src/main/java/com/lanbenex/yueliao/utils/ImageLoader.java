/*
 * Implements the preview library's media loader interface with empty methods only, so display, GIF
 * display, clearing memory and stop calls do nothing and never call back the given MySimpleTarget.
 */
package com.lanbenex.yueliao.utils;

import android.content.Context;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.previewlibrary.loader.IZoomMediaLoader;
import com.previewlibrary.loader.MySimpleTarget;

public class ImageLoader implements IZoomMediaLoader {

    @Override
    public void displayImage(Fragment fragment, String url, ImageView imageView, final MySimpleTarget simpleTarget) {

    }

    @Override
    public void displayGifImage(Fragment fragment, String url, ImageView imageView, final MySimpleTarget simpleTarget) {

    }

    @Override
    public void clearMemory(Context c) {

    }

    /**
     * 页面退出执行
     */
    @Override
    public void onStop(Fragment fragment) {

    }
}
