/*
 * Lazily builds a single shared Qiniu UploadManager, with 512 KB chunks above a 1 MB threshold,
 * set connect and response timeouts and a fixed zone, and hands it out from one synchronized
 * getter.
 */
package com.lanbenex.yueliao.qiniu;

import com.qiniu.android.common.FixedZone;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UploadManager;

public class QinNiuUploadManager {

    private static UploadManager uploadManager;

    private static void initUploadManager() {
        Configuration config = new Configuration.Builder()
                .chunkSize(512 * 1024)        // 分片上传时，每片的大小
                .putThreshhold(1024 * 1024)   // 启用分片上传阀值
                .connectTimeout(50)           // 链接超时
                .responseTimeout(60)          // 服务器响应超时
                .zone(FixedZone.zone2)        // 设置区域
                .build();
        uploadManager = new UploadManager(config);
    }

    /**
     * Synchronized so that concurrent first calls from the upload threads build only one instance.
     */
    public static synchronized UploadManager getUploadManager() {
        if (uploadManager == null) {
            initUploadManager();
        }
        return uploadManager;
    }

}
