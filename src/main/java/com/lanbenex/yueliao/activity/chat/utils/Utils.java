package com.lanbenex.yueliao.activity.chat.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * IM helpers: asks for the permissions calls and chat need.
 */
public class Utils {

    public static final int REQ_PERMISSION_CODE = 0x100;

    /**
     * Requests, under code 256, whichever of camera, microphone, storage (below Android 13,
     * where it can still be granted) and phone state are not held yet.
     *
     * @return true when everything is already granted
     */
    public static boolean checkPermission(Activity activity) {
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        List<String> wanted = new ArrayList<>();
        wanted.add(Manifest.permission.CAMERA);
        wanted.add(Manifest.permission.RECORD_AUDIO);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            wanted.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        wanted.add(Manifest.permission.READ_PHONE_STATE);
        List<String> missing = new ArrayList<>();
        for (String permission : wanted) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            return true;
        }
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), REQ_PERMISSION_CODE);
        return false;
    }
}
