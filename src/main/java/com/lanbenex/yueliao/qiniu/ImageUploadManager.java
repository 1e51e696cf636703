/*
 * Uploads a batch of local pictures and videos to Qiniu storage and reports the result through an
 * UploadSuccessListener. An init method adopts the list, judgeInfo checks that each local file
 * exists and counts the entries still to send into uploadSum, and then a token is requested with a
 * type. Each pending entry is uploaded on a thread pool: videos as files, GIFs as raw bytes, other
 * pictures as JPEG bytes. An entry that succeeds gets its remote key and is marked as a URL. Each
 * completion raises the shared imageSuccess counter; once it equals uploadSum, failed indexes
 * queued in mTasks are retried, and otherwise the listener is told on the main thread.
 * imagePathVOs, imageSuccess, uploadSum and mTasks hold one batch at a time, and each init call
 * resets or replaces them.
 */
package com.lanbenex.yueliao.qiniu;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadOptions;
import com.lanbenex.yueliao.R;
import com.lanbenex.yueliao.bean.ImagePathVO;
import com.lanbenex.yueliao.common.AccountManager;
import com.lanbenex.yueliao.utils.BitmapUtils;
import com.lanbenex.yueliao.utils.FileUtil;
import com.lanbenex.yueliao.utils.LogUtil;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class ImageUploadManager extends BaseImageUpload {

    private final String TAG = ImageUploadManager.class.getSimpleName();
    /**
     * Token type used by the init methods that take no type; it ends up in currentType.
     */
    private final static int PICUPLOAD = 1;
    /**
     * When currentType equals this, pictures are sent at JPEG quality 100 whatever their size,
     * instead of being shrunk to about 500 KB.
     */
    public static final int PRIVATE = 3;
    private final static int VIDEOUPLOAD = 2;
    /**
     * Type handed to getQiNiuTokenSuccess; uploadPic only compares it with PRIVATE.
     */
    private int currentType;
    private Context mContext;
    private UploadSuccessListener uploadSuccessListener;
    /**
     * The batch being uploaded. The init methods store the caller's list itself, so keys and URL
     * flags are written into the caller's own objects.
     */
    private List< ImagePathVO > imagePathVOs = new ArrayList<>();
    /**
     * First path segment of every remote key; only initUploadImagesNoProgress sets it.
     */
    String uploadType;
    /**
     * Five threads that only run the preparation work of initUploadImagesNoProgress off the
     * caller's thread.
     */
    private ExecutorService executorService = Executors.newFixedThreadPool(5);
    /**
     * Cleared by initUploadImagesNoProgress and never set back to true in this class, so from then
     * on this instance shows no progress dialog.
     */
    private boolean showProgress = true;
    /**
     * Bound to the main looper. Any message, whatever its what value, delivers onUploadSuccess
     * with the current list on the main thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (uploadSuccessListener != null) {
                uploadSuccessListener.onUploadSuccess(imagePathVOs);
            }
        }
    };

    public ImageUploadManager(Context context) {
        mContext = context;
    }

    public void initUploadImage(ImagePathVO imagePathVO, UploadSuccessListener uploadSuccessListener) {
        imageSuccess = 0;
        imagePathVOs.clear();
        // With an empty path the list stays empty, uploadSum becomes 0 and success is reported at
        // once. clear() empties whatever list the field points to, which can be a list passed to
        // an earlier initUploadImages call.
        if (!TextUtils.isEmpty(imagePathVO.getImagePath())) {
            imagePathVOs.add(imagePathVO);
        }
        initUploadImages(imagePathVOs, uploadSuccessListener);
    }

    /**
     * Expects imagePathVOs to be set already. It leaves uploadSum as a signal for its callers: -1
     * if a local file is missing (an error is posted), otherwise the number of entries not yet
     * URLs. For example, [url, local, local] gives 2, so a token is fetched; 0 reports success at
     * once.
     */
    private void judgeInfo(UploadSuccessListener uploadSuccessListener) {
        imageSuccess = 0;
        this.uploadSuccessListener = uploadSuccessListener;
        this.uploadSum = 0;
        for (int i = 0; i < imagePathVOs.size(); i++) {
            if (!imagePathVOs.get(i).isUrl()) {
                if (!new File(imagePathVOs.get(i).getImagePath()).exists()) {
                    ToastUtils.showShortToast(mContext, mContext.getString(R.string.img_delete), 500);
                    // Nothing is uploaded; the listener hears of the error, not of a success.
                    uploadSum = -1;
                    // Posted to the main thread, because judgeInfo also runs on an executor thread
                    // from initUploadImagesNoProgress.
                    mHandler.post(() -> uploadSuccessListener.onUploadError(mContext.getString(R.string.img_delete)));
                    return;
                }
            }
        }
        // Counting starts only after every local file has been found.
        for (int i = 0; i < imagePathVOs.size(); i++) {
            if (!imagePathVOs.get(i).isUrl()) {
                uploadSum++;
            }
        }
    }

    /**
     * Returns a new bitmap rotated by angle, with filtering on. The bitmap passed in is not
     * recycled here.
     */
    public static Bitmap rotateBitmap(int angle, Bitmap bitmap) {
        //旋转图片 动作
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        System.out.println("angle2=" + angle);
        // 创建新的图片
        Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                bitmap.getHeight(), matrix, true);
        return resizedBitmap;
    }

    /**
     * 读取照片旋转角度
     */
    public static int readPictureDegree(String path) {
        // Orientations other than the three plain rotations, including flips and a missing tag,
        // give 0, and so does an IOException, so the image is left unrotated.
        int degree = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(path);
            switch (exifInterface.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return degree;
    }

    private void dealPic(String imagePath) {
        // 加载图片并按EXIF角度旋转后覆盖原文件
        BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
        bitmapOptions.inJustDecodeBounds = true;
        File file = new File(imagePath);
        // The EXIF angle is read from the file before the file is overwritten.
        int degree = readPictureDegree(file.getAbsolutePath());
        Bitmap oldBitmap = BitmapFactory.decodeFile(imagePath);
        // An unreadable or missing file is left as it is; its upload reports the error.
        if (oldBitmap == null) {
            return;
        }
        oldBitmap = rotateBitmap(degree, oldBitmap);
        // This runs even when degree is 0, so every decodable file is rewritten as a quality-100
        // JPEG whatever its original format.
        saveBitmap(imagePath, oldBitmap);
        if (!oldBitmap.isRecycled()) {
            oldBitmap.recycle();
        }
    }

    /**
     * Replaces the file's contents with a JPEG and asks the media scanner to index it. Any
     * exception is printed and swallowed, so the caller goes on with whatever is on disk.
     */
    private void saveBitmap(String imagePath, Bitmap bitmap) {
        try {
            File file = new File(imagePath);

            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
            Uri uri = Uri.fromFile(file);
            // 通知系统有新的图片插入
            mContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * If every entry is already a URL, or the list is empty, success is reported synchronously on
     * the calling thread after the dialog is shown. When uploadSum is -1, judgeInfo has already
     * reported the error, so nothing more happens.
     */
    public void initUploadImages(final List< ImagePathVO > imagePathVOs, UploadSuccessListener uploadSuccessListener) {
        this.imagePathVOs = imagePathVOs;
        judgeInfo(uploadSuccessListener);
        if (uploadSum > 0) {
            getQiNiuToken(PICUPLOAD);
        } else if (uploadSum == 0) {
            showProgressBarDialog(mContext, mContext.getString(R.string.are_uploading));
            uploadSuccessListener.onUploadSuccess(imagePathVOs);
        }
    }

    /**
     * Same as the two-argument form, but the caller picks the token type; passing PRIVATE keeps
     * pictures at full quality.
     */
    public void initUploadImages(final List< ImagePathVO > imagePathVOs, UploadSuccessListener uploadSuccessListener, int type) {
        this.imagePathVOs = imagePathVOs;
        judgeInfo(uploadSuccessListener);
        if (uploadSum > 0) {
            getQiNiuToken(type);
        } else if (uploadSum == 0) {
            showProgressBarDialog(mContext, mContext.getString(R.string.are_uploading));
            uploadSuccessListener.onUploadSuccess(imagePathVOs);
        }
    }

    /**
     * Everything runs on executorService. First each non-video entry's file is turned upright by
     * dealPic; then come the same checks and counting as initUploadImages, with no dialogs. The
     * listener callbacks for a missing file or an empty batch therefore arrive from that worker
     * thread, not the caller's.
     */
    public void initUploadImagesNoProgress(final List< ImagePathVO > imagePathVOs, UploadSuccessListener uploadSuccessListener, String uploadType) {
        this.uploadType = uploadType;
        executorService.execute(() -> {
            for (int i = 0; i < imagePathVOs.size(); i++) {
                ImagePathVO imagePathVO = imagePathVOs.get(i);
                String imagePath = imagePathVO.getImagePath();
                if (!TextUtils.isEmpty(imagePathVO.getImagePath())) {
                    // The text after the last dot, lowercased: "/a/clip.MP4" gives "mp4". A path
                    // with no dot yields the whole path, which matches no video type.
                    String extension = imagePath.substring(imagePath.lastIndexOf(".") + 1).toLowerCase();
                    Set< String > videoList = new HashSet<>(Arrays.asList(FileUtil.videoTypes));
                    if (!videoList.contains(extension)) {
                        dealPic(imagePath);
                    }
                }
            }
            // Cleared before the token is requested, so getQiNiuTokenSuccess and the retry dialog
            // skip the progress dialog.
            showProgress = false;
            this.imagePathVOs = imagePathVOs;
            judgeInfo(uploadSuccessListener);
            if (uploadSum > 0) {
                getQiNiuToken(PICUPLOAD);
            } else if (uploadSum == 0) {
                uploadSuccessListener.onUploadSuccess(imagePathVOs);
            }

        });
    }

    @Override
    void getQiNiuTokenSuccess(int currentType) {
        this.currentType = currentType;
        // Each entry not yet a URL gets its own pool task. When showProgress is set, the dialog
        // call is repeated once per entry.
        for (int i = 0; i < imagePathVOs.size(); i++) {
            if (!imagePathVOs.get(i).isUrl()) {
                if (showProgress) {
                    showProgressBarDialog(mContext, mContext.getString(R.string.are_uploading));
                }
                uploadInBackground(i, false);
            }
        }

    }

    @Override
    void getQiNiuTokenError(String errorInfo) {
        // Only the listener is told; counters and queued retries are left as they are.
        if (uploadSuccessListener != null) {
            uploadSuccessListener.onUploadError(errorInfo);
        }
    }

    /**
     * isEnter is true for retries. A retried entry does not raise imageSuccess again, because its
     * first failed attempt was already counted.
     */
    private void uploadInBackground(final int index, boolean isEnter) {
        fixedThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                upload(index, isEnter);
            }
        });
    }

    /**
     * One thread per available processor. Being a field initializer, it exists from construction
     * on.
     */
    private ExecutorService fixedThreadPool = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors());

    private void upload(int index, boolean isEnter) {
        String imagePath = imagePathVOs.get(index).getImagePath();
        if (!imagePathVOs.get(index).isUrl()) {
            String extension = imagePath.substring(imagePath.lastIndexOf(".") + 1).toLowerCase();
            Set< String > videoList = new HashSet<>(Arrays.asList(FileUtil.videoTypes));
            if (videoList.contains(extension)) {
                // The type is chosen only by extension: listed video extensions go through
                // uploadVideo, and everything else is treated as a picture.
                uploadVideo(index, imagePath, isEnter, extension);
            } else {
                uploadPic(index, imagePath, isEnter, extension);
            }
        } else {
            // An entry that is already a URL counts as finished and runs the same end-of-batch
            // check as the upload callbacks.
            imageSuccess++;
            if (imageSuccess == uploadSum) {
                if (mTasks.size() > 0) {
                    if (retryTime < 5) {
                        upload(mTasks.removeFirst(), true);
                        retryTime++;
                    } else {
                        retryTime = 0;
                        showRetryDialog();
                    }
                } else {
                    mHandler.sendEmptyMessage(1);
                }
            }
        }
    }

    private void uploadVideo(int index, String path, boolean isEnter, String extension) {
        try {
            // Key is uploadType/u<uid>/<millis><random>.<ext>, where the random part is 10000 to
            // 99999. For example, with uploadType "chat", uid 42, millis 1000 and Math.random()
            // 0.5, (0.5*9+1)*10000 is 55000, giving "chat/u42/100055000.mp4".
            String imageName = uploadType + "/" + "u" + AccountManager.getInstance().getAccount().getUid() + "/" + System.currentTimeMillis() + (int) ((Math.random() * 9 + 1) * 10000) + "." + extension;

            Log.i(TAG, "uploadVideo: " + imageName);
            QinNiuUploadManager.getUploadManager().put(path, imageName, strToken, new UpCompletionHandler() {
                @Override
                public void complete(String key, ResponseInfo info, JSONObject res) {
                    LogUtil.e("ImageUploadManager", "info = " + info.toString());
                    if (info.isOK()) {
                        // Only the storage key is stored, not a full address. The URL flag makes
                        // later batches and judgeInfo skip this entry.
                        imagePathVOs.get(index).setImageUrl(key);
                        LogUtil.e("ImageUploadManager", key);
                        imagePathVOs.get(index).setUrl(true);
                    } else {
                        // The failed index goes to the back of the retry queue; an index can
                        // appear there once per failure.
                        addTask(index);
                    }
                    if (!isEnter) {
                        imageSuccess++;
                    }
                    postInfo(0);
                    // Reached when every pending entry has reported once. Queued failures are
                    // retried one at a time, and because imageSuccess already equals uploadSum,
                    // each retry's completion runs this check again. After five automatic retries
                    // (retryTime 0 to 4) the dialog asks the user and retryTime starts over.
                    if (imageSuccess == uploadSum) {
                        if (mTasks.size() > 0) {
                            if (retryTime < 5) {
                                upload(mTasks.removeFirst(), true);
                                retryTime++;
                            } else {
                                retryTime = 0;
                                showRetryDialog();
                            }
                        } else {
                            mHandler.sendEmptyMessage(1);
                        }
                    }
                }
            }, new UploadOptions(null, null, false, new UpProgressHandler() {
                @Override
                public void progress(String key, double percent) {
                    Log.i("upload", key + ": " + percent);
                    // Progress mixes this entry's fraction into the count of finished entries; see
                    // postInfo.
                    postInfo(percent);
                }
            }, null));
        } catch (Exception e) {
            e.printStackTrace();
            mHandler.post(() -> uploadSuccessListener.onUploadError(e.toString()));
        }
    }

    /**
     * A single map, cleared and refilled before every post, so every subscriber receives this same
     * object.
     */
    HashMap< String, Object > infoHashMap = new HashMap<>();

    private void postInfo(double percent) {
        infoHashMap.clear();
        // Worked example: 1 of 4 entries done and the current one at 0.5 gives (1+0.5)/4 = 0.375,
        // which rounds half up to 0.38, times 100 gives 38.
        double progressPercent = (new BigDecimal((float) (ImageUploadManager.this.imageSuccess + percent) / ImageUploadManager.this.uploadSum).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue() * 100);
        int progress = (int) progressPercent;
        infoHashMap.put("progress", progress);
        EventBus.getDefault().post(infoHashMap);
    }

    private void uploadPic(int index, String path, boolean isEnter, String extension) {
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // Key without extension; the branch below adds ".gif" or ".jpg", so a PNG source is
            // stored under a .jpg key.
            String imageNameP = uploadType + "/" + "u" + AccountManager.getInstance().getAccount().getUid() + "/" + System.currentTimeMillis() + (int) ((Math.random() * 9 + 1) * 10000);
            String imageName;
            if (extension.contains("gif")) {
                // GIF bytes are copied unchanged, so animation is not lost to re-encoding.
                BufferedInputStream in = new BufferedInputStream(new FileInputStream(path));
                byte[] data = new byte[1024];
                int len = 0;
                while ((len = in.read(data)) != -1) {
                    baos.write(data, 0, len);
                }
                in.close();
                imageName = imageNameP + ".gif";
            } else {
                Bitmap bitmap = BitmapUtils.compressImage(imagePathVOs.get(index).getImagePath());
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                int options = 100;
                if (currentType == PRIVATE) {
                    baos.reset();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                } else {
                    // Kilobytes are counted with integer division, so anything under 501 KB
                    // passes. Example: a picture that is 700 KB at quality 90 and 450 KB at 80
                    // runs the loop at 100, 90 and 80 and ends at 80. If quality falls below 0,
                    // compress rejects it and the catch reports the error.
                    while (baos.toByteArray().length / 1024 > 500) {
                        baos.reset();
                        bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
                        options -= 10;
                    }
                }
                baos.flush();
                baos.close();
                imageName = imageNameP + ".jpg";

            }
            // The uploaded bytes come from memory; the file on disk is not changed by this method.
            final byte[] uploadBytes = baos.toByteArray();

            QinNiuUploadManager.getUploadManager().put(uploadBytes, imageName, strToken, new UpCompletionHandler() {
                @Override
                public void complete(String key, ResponseInfo info, JSONObject res) {
                    LogUtil.e("ImageUploadManager", "info = " + info.toString());
                    if (info.isOK()) {
                        imagePathVOs.get(index).setImageUrl(key);
                        LogUtil.e("ImageUploadManager", key);
                        imagePathVOs.get(index).setUrl(true);
                    } else {
                        addTask(index);
                    }
                    if (!isEnter) {
                        imageSuccess++;
                    }
                    postInfo(0);
                    if (imageSuccess == uploadSum) {
                        if (mTasks.size() > 0) {
                            if (retryTime < 5) {
                                upload(mTasks.removeFirst(), true);
                                retryTime++;
                            } else {
                                retryTime = 0;
                                showRetryDialog();
                            }
                        } else {
                            mHandler.sendEmptyMessage(1);
                        }
                    }
                }
            }, new UploadOptions(null, null, false, new UpProgressHandler() {
                @Override
                public void progress(String key, double percent) {
                    Log.i("upload", key + ": " + percent);
                    postInfo(percent);
                }
            }, null));
        } catch (Exception e) {
            e.printStackTrace();
            mHandler.post(() -> uploadSuccessListener.onUploadError(e.toString()));
        }
    }

    /**
     * Automatic retries since the last dialog; it is not reset when a retry succeeds.
     */
    private int retryTime = 0;
    /**
     * Entries that have reported their first attempt in this batch, plus already-URL entries that
     * passed through upload.
     */
    private int imageSuccess = 0;
    /**
     * Entries needing upload in this batch, or -1 after judgeInfo found a missing file.
     */
    private int uploadSum = 0;
    /**
     * FIFO of failed indexes, consumed by retries and by the dialog.
     */
    private LinkedList< Integer > mTasks = new LinkedList<>();

    private void addTask(int index) {
        mTasks.add(index);
    }

    /**
     * Names the first failed entry by its 1-based position. Confirm retries it; its completion
     * re-enters the end-of-batch check with retryTime 0, which allows up to five more automatic
     * retries. Cancel drops it and asks about the next one.
     */
    private void showRetryDialog() {
        HandlerUtils.getInstance().post(new Runnable() {
            @Override
            public void run() {
                dismissProgressBarDialog();
                new AlertDialog.Builder(mContext)
                        .setTitle(mContext.getString(R.string.uload_failed))
                        .setMessage(String.format(mContext.getString(R.string.whether_or_not_to_upload_first), mTasks.getFirst() + 1))
                        .setCancelable(false)
                        .setPositiveButton(mContext.getString(R.string.confirm), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (showProgress) {
                                    showProgressBarDialog(mContext, mContext.getString(R.string.are_uploading));
                                }
                                upload(mTasks.removeFirst(), true);
                            }
                        })
                        .setNegativeButton(mContext.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                mTasks.removeFirst();
                                if (mTasks.size() > 0) {
                                    showRetryDialog();
                                } else {
                                    // Success is reported even though skipped entries still have
                                    // isUrl false, so listeners must check each entry's flag.
                                    uploadSuccessListener.onUploadSuccess(imagePathVOs);
                                }
                            }
                        })
                        .create()
                        .show();
            }
        });
    }
}
