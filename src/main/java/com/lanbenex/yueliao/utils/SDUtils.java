package com.lanbenex.yueliao.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Locale;

/**
 * Storage helpers (base of FileUtils). The "SD card path" is the app's own external files
 * directory, which needs no storage permission, or the internal files directory when no
 * external storage is mounted.
 */
public class SDUtils {

    public SDUtils() {
    }

    /** True when external storage is mounted and writable. */
    public static boolean isSDCard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static String getSDCardPath(Context context) {
        File dir = null;
        if (isSDCard()) {
            dir = context.getExternalFilesDir(null);
        }
        if (dir == null) {
            dir = context.getFilesDir();
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    /**
     * Returns the File for path, creating it as a directory (with parents) when nothing exists
     * there yet.
     */
    public static File getFileByFilePath(String path) {
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    /**
     * Writes bitmap to dir/fileName (PNG for .png, WEBP for .webp, JPEG otherwise).
     *
     * @return true when the file was written
     */
    public static boolean saveBmpToSd(String dir, Bitmap bitmap, String fileName, int quality, boolean recycle) {
        if (bitmap == null || bitmap.isRecycled() || dir == null || fileName == null) {
            return false;
        }
        File folder = new File(dir);
        if (!folder.exists() && !folder.mkdirs()) {
            return false;
        }
        String lower = fileName.toLowerCase(Locale.US);
        Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
        if (lower.endsWith(".png")) {
            format = Bitmap.CompressFormat.PNG;
        } else if (lower.endsWith(".webp")) {
            format = Bitmap.CompressFormat.WEBP;
        }
        OutputStream out = null;
        boolean ok = false;
        try {
            out = new FileOutputStream(new File(folder, fileName));
            ok = bitmap.compress(format, quality, out);
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
            ok = false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
            if (recycle) {
                bitmap.recycle();
            }
        }
        return ok;
    }
}
