/*
 * Turns camera and picker results into a readable local file path for the publish screen.
 * takePhoto creates a timestamped file, keeps its path in static state and starts the camera
 * writing into it. getImgPath then either checks that file or resolves the picked Uri. A content
 * Uri is tried through the MediaStore data column first, and its bytes are copied into the app
 * cache when that gives no readable file.
 */
package com.lanbenex.yueliao.utils.chooseimage;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.lanbenex.yueliao.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Camera capture and picked-image paths for the publish screen. takePhoto() starts the camera
 * for result {@link #REQUEST_TAKE_PHOTO} writing into a file kept here (shared through the
 * FileProvider of R.string.provider); getImgPath turns a result into a readable file path.
 */
public class PhotoUtils {

    private static final String TAG = "PhotoUtils";
    public static final int REQUEST_TAKE_PHOTO = 17;
    /**
     * Results with this code are read as picked images; nothing in this class starts the picker.
     */
    public static final int REQUEST_PICK_IMAGE = 34;

    private final Activity activity;
    /** Static so the path survives the publish screen being recreated while the camera is open. */
    private static String cameraPath;

    public PhotoUtils(Activity activity) {
        this.activity = activity;
    }

    /** Opens the camera app; the picture lands in the file whose path getImgPath(17, ..) returns. */
    public void takePhoto() {
        // getExternalFilesDir returns null when shared storage is not available, so the pictures
        // folder under internal files is used instead.
        File dir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = new File(activity.getFilesDir(), Environment.DIRECTORY_PICTURES);
        }
        if (!dir.exists() && !dir.mkdirs()) {
            Log.e(TAG, "cannot create " + dir);
            return;
        }
        String name = "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + ".jpg";
        File file = new File(dir, name);
        Uri uri;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(activity, activity.getString(R.string.provider), file);
            } else {
                uri = Uri.fromFile(file);
            }
        } catch (IllegalArgumentException e) {
            Log.e(TAG, "no FileProvider path for " + file, e);
            return;
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // The grant flags let the camera app write to the provider Uri; without them it cannot
        // open the output file.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        // The path is stored before the start so getImgPath can find it after the result. It is
        // cleared again when the camera cannot be started, so a later result reports no picture.
        cameraPath = file.getAbsolutePath();
        try {
            activity.startActivityForResult(intent, REQUEST_TAKE_PHOTO);
        } catch (ActivityNotFoundException e) {
            cameraPath = null;
            Toast.makeText(activity, "没有可用的相机", Toast.LENGTH_SHORT).show();
        } catch (SecurityException e) {
            // the CAMERA permission is declared but not granted
            cameraPath = null;
            Log.e(TAG, "camera not permitted", e);
        }
    }

    /**
     * @return for 17 the camera file when it holds a picture; for 34 a file path for the picked
     * Uri (copied into the cache when the Uri has no readable path); otherwise null
     */
    public String getImgPath(int requestCode, Intent data) {
        if (requestCode == REQUEST_TAKE_PHOTO) {
            if (cameraPath == null) {
                return null;
            }
            File file = new File(cameraPath);
            // A cancelled capture may leave no file or an empty one; both give null, so only a
            // written picture is returned.
            return file.isFile() && file.length() > 0 ? cameraPath : null;
        }
        if (requestCode == REQUEST_PICK_IMAGE && data != null && data.getData() != null) {
            return pathOf(data.getData());
        }
        return null;
    }

    private String pathOf(Uri uri) {
        String scheme = uri.getScheme();
        if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) {
            return uri.getPath();
        }
        if (!ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            return null;
        }
        // The MediaStore data column can name a file the app may not read, so the path is used
        // only when canRead confirms it; otherwise the bytes are copied.
        String dataPath = queryDataColumn(uri);
        if (!TextUtils.isEmpty(dataPath) && new File(dataPath).canRead()) {
            return dataPath;
        }
        return copyToCache(uri);
    }

    @SuppressWarnings("deprecation")
    private String queryDataColumn(Uri uri) {
        Cursor cursor = null;
        try {
            // A failed query, an empty cursor or a missing column all end in null, which sends
            // pathOf on to the copy.
            cursor = activity.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                if (index >= 0) {
                    return cursor.getString(index);
                }
            }
        } catch (RuntimeException e) {
            // providers without a _data column
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    private String copyToCache(Uri uri) {
        ContentResolver resolver = activity.getContentResolver();
        // Extension order is the MIME type's extension, then the display name's, then jpg; for
        // example, image/png gives png.
        String ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(resolver.getType(uri));
        if (TextUtils.isEmpty(ext)) {
            ext = extensionOfDisplayName(uri);
        }
        if (TextUtils.isEmpty(ext)) {
            ext = "jpg";
        }
        File dir = new File(activity.getCacheDir(), "picked");
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        // Each copy gets a new millisecond-stamped name under cache/picked, and nothing here
        // deletes older copies.
        File out = new File(dir, "pick_" + System.currentTimeMillis() + "." + ext);
        InputStream in = null;
        OutputStream os = null;
        try {
            in = resolver.openInputStream(uri);
            if (in == null) {
                return null;
            }
            os = new FileOutputStream(out);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                os.write(buffer, 0, n);
            }
            os.flush();
            return out.getAbsolutePath();
        } catch (IOException | SecurityException e) {
            Log.e(TAG, "copy failed for " + uri, e);
            // A partial copy is removed so the cache does not keep a truncated image.
            out.delete();
            return null;
        } finally {
            // Both streams are closed in finally on every path, including the early return on a
            // null stream.
            closeQuietly(in);
            closeQuietly(os);
        }
    }

    private String extensionOfDisplayName(Uri uri) {
        Cursor cursor = null;
        try {
            cursor = activity.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                String name = cursor.getString(0);
                // A name like photo. yields an empty extension, which copyToCache also rejects, so
                // jpg is used.
                if (name != null && name.lastIndexOf('.') >= 0) {
                    return name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.US);
                }
            }
        } catch (RuntimeException ignored) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    private static void closeQuietly(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }
}
