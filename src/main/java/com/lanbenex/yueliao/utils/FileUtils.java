/*
 * Resolves storage folders and file names for the app. Image and icon cache folders sit under the
 * external cache directory, or under the internal cache directory when no SD card is present.
 * Video and document folders sit under the root from the inherited getSDCardPath. Both roots are
 * computed on first use and kept in static fields, and every folder is turned into a File through
 * the inherited getFileByFilePath. Also provides free-space checks, timestamp names and cache size
 * limits.
 */
package com.lanbenex.yueliao.utils;

import android.os.Build;
import android.os.StatFs;
import android.text.TextUtils;

import com.lanbenex.yueliao.base.MyApplication;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 文件相关工具类
 */
public final class FileUtils extends SDUtils{
    /**
     * 缓存根目录
     */
    private static String mCacheRootPath = null;
    /**
     * Set by getExernalPath on its first call and reused afterwards.
     */
    private static String mExternalPath = null;

    /**
     * 图片目录
     */
    public static final String IMAGE_CACHE = "picture";

    /**
     * Subfolder name for icons, placed under the cache root by getIconCachePath.
     */
    public static final String ICON_CACHE = "icon";
    /**
     * 磁盘缓存大小
     */
    public static final int MAX_DISK_CACHE_SIZE = 40 * 1024 * 1024;
    /**
     * 视频缓存目录
     */
    public static final String VIDEO_CACEH = "edu/video_cache";
    /**
     * 视频下载目录
     */
    public static final String VIDEO_CACHE_DOWN = "edu/video_cache/down";
    /**
     * 文档下载目录
     */
    public static final String DOCU_CACHE_DOWN = "edu/docu_cache/down";
    /** PDF 文档后缀 */
    public static final String Docu_Suffix = "pdf";
    /** 视频文件的后缀 */
    public static final String Video_Suffix = "mp4";
    /** 内存缓存大小为堆内存的1/4 */
    private static final int MAX_HEAP_SIZE = (int) Runtime.getRuntime().maxMemory();
    /**
     * One quarter of the maximum heap, so a 256 MB heap gives 64 MB.
     */
    public static final int MAX_MEMORY_CACHE_SIZE = MAX_HEAP_SIZE / 4;

    /**
     * 获取SD卡可用容量大小
     * @param file 将要对那个分区进行检测
     * @return 返回当前分区的可用大小
     */
    public static long getStorageAvailableSize(File file) {
        StatFs staf = new StatFs(file.getPath());
        long blockSize, availableBlocks;
        // Before API 18 only the int getters exist; from API 18 the long getters avoid overflow on
        // large partitions.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            blockSize = staf.getBlockSize();
            availableBlocks = staf.getAvailableBlocks();
        } else {
            blockSize = staf.getBlockSizeLong();
            availableBlocks = staf.getAvailableBlocksLong();
        }
        // Free bytes equal available blocks times block size, so 1000 blocks of 4096 bytes give
        // 4,096,000.
        return availableBlocks * blockSize;
    }



    /**
     * 根据时间戳得到文件名
     *
     * @return 返回文本名
     */
    public static String createFileNameByTimeStamp() {
        // Resolution is one second, so two calls in the same second return the same name.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.CHINA);
        return dateFormat.format(new Date(System.currentTimeMillis()));
    }

    /**
     * 删除文件
     *
     * @param imgPath 文件路径
     */
    public static boolean deleteFile(String imgPath) {
        if (TextUtils.isEmpty(imgPath)) {
            // An empty path or a missing file counts as already deleted and returns true.
            return true;
        }
        File file = new File(imgPath);
        if (!file.exists()) {
            return true;
        }

        if (file.isFile()) {
            return file.delete();
        } else {
            // Directories are never deleted and give false.
            return false;
        }
    }

    /**
     * 查找文件名
     *
     * @param path 文件路径名
     * @return 返回查找到的文件名的结果
     */
    public static String findFileNameByPath(String path) {
        if (TextUtils.isEmpty(path)) {
            return path;
        }

        // Strips the directory first and then the last extension, so "/a/b/photo.tar.gz" becomes
        // "photo.tar".
        int pos = path.lastIndexOf('/');
        if (pos != -1) {
            path = path.substring(pos + 1);
        }

        pos = path.lastIndexOf('.');
        if (pos != -1) {
            path = path.substring(0, pos);
        }

        return path;
    }

    /**
     * 得到缓存的文件夹
     *
     * @return 缓存的根目录路径
     */
    private static String getCacheRootPath() {
        // The external path is stored only when an SD card is present, so without one each call
        // falls back again and a card that appears later is still picked up.
        if (mCacheRootPath == null && isSDCard()) {
            mCacheRootPath = MyApplication.getInstance().getExternalCacheDir().getPath();
        }
        // Without external storage the app's own cache folder is used, as getSDCardPath does.
        return mCacheRootPath != null ? mCacheRootPath : MyApplication.getInstance().getCacheDir().getPath();
    }

    /**
     * 得到扩展卡根目录
     *
     * @return 返回外部存储位置的根目录
     */
    public static String getExernalPath() {
        // The first result is stored and returned from then on, even if storage changes.
        if (mExternalPath == null) {
            mExternalPath = getSDCardPath(MyApplication.getInstance());
        }
        return mExternalPath;
    }

    /**
     * 得到缓存目录根目录
     *
     * @return 返回得到的File文件
     */
    public static File getCacheRootFile() {
        return new File(getCacheRootPath());
    }

    /**
     * 判断缓存目录状态是否可用
     */
    public static final boolean isSupportCache() {
        // Reports only whether the SD card is available, even though the cache root can fall back
        // to internal storage.
        return isSDCard();
    }

    /**
     * 得到视频缓存路径
     */
    public static File getVideoCachePath() {
        // Video and document folders are built on the external root, while image and icon folders
        // use the cache root.
        return getFileByFilePath(getExernalPath() + File.separator + VIDEO_CACEH);
    }

    /** 得到视频缓存下载路径 */
    public static File getVideoCacheDownPath() {
        return getFileByFilePath(getExernalPath() + File.separator + VIDEO_CACHE_DOWN);
    }

    /**
     * 得到文档缓存下载路径
     */
    public static File getDocuCacheDownPath() {
        return getFileByFilePath(getExernalPath() + File.separator + DOCU_CACHE_DOWN);
    }

    /** 得到图片缓存 */
    public static  File getImageCacehPath() {
        // Resolved under the cache root, so it moves to the internal cache directory when no SD
        // card is present.
        return getFileByFilePath(getCacheRootPath() + File.separator + IMAGE_CACHE);
    }

    public static File getIconCachePath() {
        return getFileByFilePath(getCacheRootPath() + File.separator + ICON_CACHE);
    }

}
