/*
 * Crops an image to a square off the main thread while a spinner shows. onCreate reads the input
 * and output Uris and starts a "crop" thread that runs cropCenterSquare. That method reads the
 * bounds, picks a sample size, decodes, scales and rotates the centre square through one Matrix,
 * and writes it with write. The boolean it returns is posted back to the UI thread, which sets the
 * result and finishes, so the activity always ends after a single crop attempt.
 */
package com.lanbenex.yueliao.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Square crop without a UI of its own: shows a spinner, cuts the centre square out of the input
 * image (turned upright by EXIF, down-scaled to at most MAX_SIDE px), writes it as JPEG to the
 * output Uri and finishes with RESULT_OK and the output Uri in EXTRA_OUTPUT_URI, or with
 * RESULT_CANCELED when the image cannot be read or written. Started by {@link UCrop}.
 */
public class CropActivity extends Activity {

    /**
     * Package-private keys; the output key also names the Uri in the result Intent.
     */
    static final String EXTRA_INPUT_URI = "com.lanbenex.yueliao.crop.InputUri";
    static final String EXTRA_OUTPUT_URI = "com.lanbenex.yueliao.crop.OutputUri";

    private static final String TAG = "CropActivity";
    /**
     * Caps the square's side: a 4000x3000 image is decoded with sample 2 to 2000x1500, then scaled
     * by 800/1500 to an 800x800 crop.
     */
    private static final int MAX_SIDE = 800;
    /**
     * Quality passed to Bitmap.compress, on its 0 to 100 scale.
     */
    private static final int JPEG_QUALITY = 90;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        root.addView(new ProgressBar(this), new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setContentView(root);

        Intent intent = getIntent();
        final Uri source = intent.getParcelableExtra(EXTRA_INPUT_URI);
        final Uri dest = intent.getParcelableExtra(EXTRA_OUTPUT_URI);
        // With a missing Uri the activity cancels at once and starts no thread.
        if (source == null || dest == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        final ContentResolver resolver = getContentResolver();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Decoding and writing run on this thread so the main thread only draws the
                // spinner.
                final boolean ok = cropCenterSquare(resolver, source, dest);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Skips setResult and finish when the activity is already finishing, such
                        // as after a back press during the crop.
                        if (isFinishing()) {
                            return;
                        }
                        if (ok) {
                            Intent result = new Intent();
                            result.putExtra(EXTRA_OUTPUT_URI, dest);
                            // The Uri goes both into the extra and into the data, so a caller can
                            // read it from either.
                            result.setData(dest);
                            setResult(RESULT_OK, result);
                        } else {
                            setResult(RESULT_CANCELED);
                        }
                        finish();
                    }
                });
            }
        }, "crop").start();
    }

    private static boolean cropCenterSquare(ContentResolver resolver, Uri source, Uri dest) {
        Bitmap decoded = null;
        Bitmap cropped = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // Bounds-only pass: it reads the size without allocating pixels, and an unreadable
            // image leaves both sizes at 0 or below.
            decode(resolver, source, options);
            if (options.outWidth <= 0 || options.outHeight <= 0) {
                return false;
            }
            int shortSide = Math.min(options.outWidth, options.outHeight);
            int sample = 1;
            // The sample doubles only while the halved short side stays at least MAX_SIDE. For a
            // short side of 3000, 3000/2 = 1500 gives 2, and 3000/4 = 750 stops the loop, so the
            // decoded square never falls below 800 when the source is at least that large.
            while (shortSide / (sample * 2) >= MAX_SIDE) {
                sample *= 2;
            }
            // Fresh Options, so the bounds-only flag and the sizes it wrote are not carried into
            // the real decode.
            options = new BitmapFactory.Options();
            options.inSampleSize = sample;
            decoded = decode(resolver, source, options);
            if (decoded == null) {
                return false;
            }
            int w = decoded.getWidth();
            int h = decoded.getHeight();
            int side = Math.min(w, h);
            Matrix matrix = new Matrix();
            // Only scales down; a 600x900 image keeps a 600-pixel square.
            if (side > MAX_SIDE) {
                float scale = MAX_SIDE / (float) side;
                matrix.postScale(scale, scale);
            }
            int degrees = readDegrees(resolver, source);
            if (degrees != 0) {
                matrix.postRotate(degrees);
            }
            // The square is taken from the centre: for 2000x1500 the offsets are x = 250 and y =
            // 0, and the matrix then scales and rotates only that square.
            cropped = Bitmap.createBitmap(decoded, (w - side) / 2, (h - side) / 2, side, side, matrix, true);
            return write(resolver, cropped, dest);
        } catch (IOException | RuntimeException | OutOfMemoryError e) {
            Log.e(TAG, "crop failed", e);
            return false;
        } finally {
            // createBitmap may return decoded itself when the matrix changes nothing, so cropped
            // is recycled only when it is a separate bitmap; no bitmap outlives this method.
            if (cropped != null && cropped != decoded) {
                cropped.recycle();
            }
            if (decoded != null) {
                decoded.recycle();
            }
        }
    }

    /**
     * Each call opens its own stream because one decode consumes it, so the bounds pass and the
     * full decode each reopen the source.
     */
    private static Bitmap decode(ContentResolver resolver, Uri uri, BitmapFactory.Options options) throws IOException {
        InputStream in = resolver.openInputStream(uri);
        if (in == null) {
            throw new IOException("cannot open " + uri);
        }
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
    }

    private static int readDegrees(ContentResolver resolver, Uri uri) {
        try {
            ExifInterface exif;
            // File Uris are read by path. Other Uris need the stream constructor of ExifInterface,
            // which exists from API 24 (N); below that they count as upright.
            if (ContentResolver.SCHEME_FILE.equals(uri.getScheme()) && uri.getPath() != null) {
                exif = new ExifInterface(uri.getPath());
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                InputStream in = resolver.openInputStream(uri);
                if (in == null) {
                    return 0;
                }
                try {
                    exif = new ExifInterface(in);
                } finally {
                    in.close();
                }
            } else {
                return 0;
            }
            return BitmapUtils.degrees(exif);
        } catch (IOException | RuntimeException e) {
            return 0;
        }
    }

    private static boolean write(ContentResolver resolver, Bitmap bitmap, Uri dest) throws IOException {
        OutputStream out;
        // A Uri with no scheme is treated as a plain path, and missing parent directories are
        // created; other schemes go through the resolver, and a null stream means RESULT_CANCELED.
        if (ContentResolver.SCHEME_FILE.equals(dest.getScheme()) || dest.getScheme() == null) {
            File file = new File(dest.getPath());
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            out = new FileOutputStream(file);
        } else {
            out = resolver.openOutputStream(dest);
            if (out == null) {
                return false;
            }
        }
        try {
            // The result is compress's own success flag; the stream is flushed here and closed
            // even when compress throws.
            boolean ok = bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out);
            out.flush();
            return ok;
        } finally {
            out.close();
        }
    }
}
