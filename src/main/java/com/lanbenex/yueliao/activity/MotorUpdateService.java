/*
 * Downloads and installs an app update. onStartCommand turns the version_url extra into a dated
 * APK name in the app's external downloads folder. It installs at once if that file exists, and
 * otherwise queues a DownloadManager request. The download id in mTaskId and the path in
 * downloadPath are kept as fields, so the completion receiver, through checkDownloadStatus, can
 * find the finished task and hand the same file to installAPK. onBind returns a bare Binder with
 * no methods.
 */
package com.lanbenex.yueliao.activity;

import android.app.DownloadManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.util.Log;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import com.lanbenex.yueliao.R;
import com.lanbenex.yueliao.utils.DateUtils;
import com.umeng.commonsdk.statistics.common.MLog;

import java.io.File;

public class MotorUpdateService extends Service {

    private String downloadPath;

    public MotorUpdateService() {

    }

    @Override
    public void onCreate() {
        super.onCreate();

    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent carries no URL, so no update work is done.
        if (intent == null) {
            return super.onStartCommand(intent, flags, startId);
        }
        String url = intent.getStringExtra("version_url");
        // The name is the last path segment without its extension, e.g. .../files/app.apk gives
        // app, which then becomes app-<DateUtils.getDate text>.apk.
        String apkName = url.substring(url.lastIndexOf("/") + 1, url.lastIndexOf("."));
        // 文件名加上日期
        apkName = apkName + "-" + DateUtils.getDate(System.currentTimeMillis()) + ".apk";
        Log.i("test", "onStartCommand: " + apkName);
        // This must match the destination that setDestinationInExternalFilesDir picks for the same
        // folder and name, because installAPK reads this path after the download.
        downloadPath = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + File.separator + apkName;
        Log.i("test", "downloadPath: " + downloadPath);
        File file = new File(downloadPath);
        // Because the date is part of the name, a file already present under the same dated name
        // is installed rather than fetched again.
        if (!file.exists()) {
            downloadAPK(url, apkName);
        } else {
            installAPK(file);
        }

        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new Binder();
    }

    private long mTaskId;
    private DownloadManager downloadManager;

    private void downloadAPK(String versionUrl, String saveName) {
        Uri resource = Uri.parse(versionUrl);
        DownloadManager.Request request = new DownloadManager.Request(resource);
        request.setAllowedOverRoaming(false);
        // 根据扩展名获取MIME类型
        String mimeString = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(versionUrl));
        request.setMimeType(mimeString);
        //在通知栏中显示，默认就是显示的
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
        request.setVisibleInDownloadsUi(true);
        //应用外部存储的下载目录
        request.setDestinationInExternalFilesDir(this, Environment.DIRECTORY_DOWNLOADS, saveName);
        //将下载请求放入队列
        downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        mTaskId = downloadManager.enqueue(request);
        //注册广播接收者，监听下载完成
        registerReceiver(receiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            //检查下载状态
            checkDownloadStatus();
        }
    };

    /**
     * 检查下载状态
     */
    private void checkDownloadStatus() {
        // The completion broadcast fires for any download, so the status is read only for the row
        // matching mTaskId.
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(mTaskId);//筛选下载任务，传入任务ID，可变参数
        Cursor c = downloadManager.query(query);
        if (c.moveToFirst()) {
            int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
            switch (status) {
                case DownloadManager.STATUS_PAUSED:
                    MLog.i(">>>下载暂停");
                    break;
                case DownloadManager.STATUS_PENDING:
                    MLog.i(">>>下载延迟");
                    break;
                case DownloadManager.STATUS_RUNNING:
                    MLog.i(">>>正在下载");
                    break;
                // Only a successful status leads to installation; the other states are just
                // logged.
                case DownloadManager.STATUS_SUCCESSFUL:
                    MLog.i(">>>下载完成");
                    //下载完成安装APK
                    installAPK(new File(downloadPath));
                    break;
                case DownloadManager.STATUS_FAILED:
                    MLog.i(">>>下载失败");
                    break;
            }
        }
    }


    //安装app
    protected void installAPK(File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK is required because the activity is started from a Service context rather than
        // from an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri apkUri = FileProvider.getUriForFile(MotorUpdateService.this, getString(R.string.provider), file);//在AndroidManifest中的android:authorities值
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        }
        startActivity(intent);
    }

}
