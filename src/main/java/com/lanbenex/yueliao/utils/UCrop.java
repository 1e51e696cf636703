package com.lanbenex.yueliao.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Starts the square crop screen ({@link CropActivity}) for result under request code 18 and
 * reads the cropped image's Uri back from the result.
 */
public class UCrop {

    public static final int REQUEST_CROP = 18;

    /**
     * @param activity receives the result in onActivityResult(18, ...)
     * @param source   image to crop (content:// or file://)
     * @param dest     where the cropped JPEG is written
     */
    public static void intiUCrop(Activity activity, Uri source, Uri dest) {
        if (activity == null || source == null || dest == null) {
            return;
        }
        Intent intent = new Intent(activity, CropActivity.class);
        intent.putExtra(CropActivity.EXTRA_INPUT_URI, source);
        intent.putExtra(CropActivity.EXTRA_OUTPUT_URI, dest);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivityForResult(intent, REQUEST_CROP);
    }

    /** The cropped image's Uri from a crop result, or null (also for a null Intent). */
    public static Uri getOutput(Intent data) {
        if (data == null) {
            return null;
        }
        return data.getParcelableExtra(CropActivity.EXTRA_OUTPUT_URI);
    }
}
