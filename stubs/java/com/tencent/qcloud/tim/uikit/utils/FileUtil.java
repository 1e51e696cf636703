package com.tencent.qcloud.tim.uikit.utils;

import android.content.Context;

import com.tencent.qcloud.tim.uikit.TUIKit;

import java.io.File;

/**
 * Stand-in for Tencent TUIKit (not served in the form the code calls): creates the app-private
 * directories for chat files (image, video, record, file) under the app's files dir.
 */
public class FileUtil {

    private static final String[] DIRS = {"image", "video", "record", "file"};

    public static void initPath() {
        Context context = TUIKit.getAppContext();
        if (context == null) {
            return;
        }
        File root = context.getFilesDir();
        if (root == null) {
            return;
        }
        for (String dir : DIRS) {
            File f = new File(root, dir);
            if (!f.exists()) {
                f.mkdirs();
            }
        }
    }
}
