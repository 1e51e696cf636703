package com.tencent.qcloud.tim.uikit.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Stand-in for Tencent TUIKit (not served in the form the code calls): tells whether a permission
 * is granted; when it is not and the context is an Activity, it also asks the user for it (request
 * code 100), so a later try can pass.
 */
public class PermissionUtils {

    public static final int REQUEST_CODE = 100;

    public static boolean checkPermission(Context context, String permission) {
        if (context == null || permission == null) {
            return false;
        }
        if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        if (context instanceof Activity) {
            ActivityCompat.requestPermissions((Activity) context, new String[]{permission}, REQUEST_CODE);
        }
        return false;
    }
}
