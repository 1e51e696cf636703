/*
 * Shows a full-screen, swipeable pager of images whose URLs arrive in the launching intent,
 * starting at a requested page. showBigPic packs the URL array and start index into the intent.
 * init reads them back and builds one page per URL, which Glide fills at full size while a shared
 * progress bar is shown; it also tracks the selected page in currentPosition. A tap on an image
 * closes the screen. A long press offers a save action: it fetches the image at currentPosition
 * through Universal Image Loader and hands the bitmap to saveBmp2Gallery, which writes a JPEG
 * under DCIM/Camera and registers it with the media store.
 */
package com.lanbenex.yueliao.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.lanbenex.yueliao.R;
import com.lanbenex.yueliao.adapter.RecommendAdAdapter;
import com.lanbenex.yueliao.base.BaseActivity;
import com.lanbenex.yueliao.qiniu.ToastUtils;
import com.lanbenex.yueliao.utils.DateTimeUtils;
import com.lanbenex.yueliao.view.EasePhotoView;
import com.lanbenex.yueliao.view.MotorViewPager;
import com.lanbenex.yueliao.view.PhotoViewAttacher;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;

/**
 * 图片查看器
 */
public class ScanBigPictureActivity extends BaseActivity {

    /**
     * URL list read from the intent extra "images"; each entry becomes one pager page.
     */
    String[] images;
    /**
     * Start page taken from the "position" extra, 0 when the extra is absent.
     */
    int position;
    /**
     * Page last reported by onPageSelected; the save action reads it to choose which URL to store.
     */
    int currentPosition;
    View top_view;
    @BindView(R.id.activity_scan_big_picture_vp)
    MotorViewPager activity_scan_big_picture_vp;
    @BindView(R.id.activity_scan_big_picture_progress)
    ProgressBar activity_scan_big_picture_progress;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature has to run before any content is added to the window, so both
        // window calls come before super.onCreate; together they give a title-less, full-screen
        // window.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        init();
    }

    /**
     * Launches the viewer from any activity. page is the zero-based index of the first image to
     * show and images is the URL array, both stored under the keys init reads back, with
     * FLAG_ACTIVITY_NEW_TASK added to the launch.
     */
    public static void showBigPic(int page, String[] images, Activity activity) {
        Intent intent = new Intent(activity, ScanBigPictureActivity.class);
        intent.putExtra("images", images);
        intent.putExtra("position", page);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    private void init() {
        top_view = findViewById(R.id.top_view);
        // The base toolbar and the top bar are hidden so the images fill the screen.
        base_toolbar.setVisibility(View.GONE);
        top_view.setVisibility(View.GONE);
        images = getIntent().getStringArrayExtra("images");
        position = getIntent().getIntExtra("position", 0);
        // Each page inflates item_scan_big_picture and pushItem fills it; Arrays.asList wraps the
        // intent array, so the adapter and images refer to the same entries.
        activity_scan_big_picture_vp.setAdapter(new RecommendAdAdapter<String>(this, Arrays.asList(images), R.layout.item_scan_big_picture, 1f) {
            @Override
            public void pushItem(View v, String url, int position) {
                try {
                    EasePhotoView image = v.findViewById(R.id.item_scan_big_image);
                    image.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
                        @Override
                        public void onPhotoTap(View view, float x, float y) {
                            finish();
                        }
                    });
                    // One progress bar serves every page: each pushItem call shows it, and the
                    // next Glide callback of any page hides it again.
                    if (activity_scan_big_picture_progress != null)
                        activity_scan_big_picture_progress.setVisibility(View.VISIBLE);
                    // A long press opens a dialog whose single entry saves the image, naming the
                    // file from the current time in yyyy_MM_dd_HH_mm_ss form; returning false
                    // leaves the long click unconsumed.
                    image.setOnLongClickListener(v1 -> {
                        listDialog
                                .create(
                                        "",
                                        new String[]{getString(R.string.str_save_to_sdcard)},
                                        (dialog, which) -> {
                                            String timestamp = DateTimeUtils
                                                    .formatDate(
                                                            System.currentTimeMillis(),
                                                            "yyyy_MM_dd_HH_mm_ss");
                                            // The URL is chosen by currentPosition, the page the
                                            // pager last selected. With the "MZ_" added here and
                                            // again in save, the stored file ends up as MZ_MZ_
                                            // plus the timestamp plus .jpg.
                                            save(images[currentPosition],
                                                    "MZ_" + timestamp);
                                        }).show();
                        return false;
                    });
                    // position here is pushItem's parameter, which shadows the field.
                    // Target.SIZE_ORIGINAL keeps the image at full resolution, and
                    // DiskCacheStrategy.ALL caches it on disk.
                    Glide.with(ScanBigPictureActivity.this).load(images[position]).listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            if (activity_scan_big_picture_progress != null)
                                activity_scan_big_picture_progress.setVisibility(View.GONE);
                            // Both listener methods return false, so Glide still delivers the
                            // result or the failure to the image view itself; the listener only
                            // hides the progress bar.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(@Nullable Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            if (activity_scan_big_picture_progress != null)
                                activity_scan_big_picture_progress.setVisibility(View.GONE);
                            return false;
                        }
                    }).diskCacheStrategy(DiskCacheStrategy.ALL).override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).into(image);

                } catch (Exception e) {
                    // Any exception while wiring the page is only printed, and the page keeps
                    // whatever was set up before it.
                    e.printStackTrace();
                }
            }
        });
        activity_scan_big_picture_vp
                .setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                    @Override
                    public void onPageScrollStateChanged(int state) {
                    }

                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    }

                    @Override
                    public void onPageSelected(int position) {
                        // Keeps currentPosition in step with the visible page for the save action.
                        currentPosition = position;
                    }

                });
        // Called after the adapter and the page listener are attached, so the pager's selection
        // change can reach currentPosition.
        activity_scan_big_picture_vp.setCurrentItem(position);
    }

    /**
     * Fetches the image as a Bitmap through Universal Image Loader with disk and memory caching
     * on. The call returns at once; only the completion callback acts, passing the bitmap to
     * saveBmp2Gallery, while start, failure and cancel do nothing.
     */
    private void save(String url, final String fileName) {
        DisplayImageOptions options = new DisplayImageOptions.Builder().cacheOnDisk(true).cacheInMemory(true).build();
        ImageLoader.getInstance().loadImage(url, options, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                saveBmp2Gallery(loadedImage, "MZ_" + fileName);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
            }
        });
    }

    /**
     * Writes the bitmap as DCIM/Camera/<bmpName>.jpg on external storage. It then inserts the
     * bitmap into MediaStore with the file path as its title and broadcasts a scan request so the
     * media scanner indexes the written file.
     */
    public void saveBmp2Gallery(Bitmap mBitmap, String bmpName) {
        String fileName = null;

        String mFilePath = Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_DCIM + File.separator + "Camera" + File.separator;

        File file = null;
        FileOutputStream fos = null;
        try {
            file = new File(mFilePath, bmpName + ".jpg");
            fileName = file.toString();
            fos = new FileOutputStream(fileName);
            // JPEG at quality 90 of 100; the finally block closes the stream whether or not
            // compress succeeded.
            mBitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
        } catch (Exception e) {
            e.getStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        MediaStore.Images.Media.insertImage(getContentResolver(), mBitmap, fileName, null);
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri uri = Uri.fromFile(file);
        intent.setData(uri);
        sendBroadcast(intent);
        // Recycling comes last because both the file write and the media store insert read the
        // bitmap; after this it can no longer be drawn.
        if (mBitmap != null) {
            mBitmap.recycle();
        }
        ToastUtils.showShortToast(this, "图片保存成功");
    }

    /**
     * Supplies this screen's layout resource to the base class.
     */
    @Override
    public int getLayoutId() {
        return R.layout.activity_scan_big_picture;
    }

    @Override
    public void initView() {

    }

}
