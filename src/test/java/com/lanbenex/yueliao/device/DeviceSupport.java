package com.lanbenex.yueliao.device;

import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;

import androidx.test.core.app.ApplicationProvider;

import com.lanbenex.yueliao.AppTest;
import com.lanbenex.yueliao.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDownloadManager;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

/** The device's parts of issue 9's jobs (the WeChat app's answer, the system's downloads); views by their text. */
class DeviceSupport {

    /** The WeChat app answers the sign-in request with the code: its SendAuth.Resp sent to the app's WXEntryActivity. */
    static WXEntryActivity wechatSignsIn(String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = code;
        resp.state = "wechat_sdk_maskpark";
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        Context app = ApplicationProvider.getApplicationContext();
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.bundle = bundle;
        MMessageActV2.send(new ContextWrapper(app) {
            @Override
            public String getPackageName() {
                return "com.tencent.mm";
            }
        }, args);
        Intent intent = shadowOf((android.app.Application) app).getNextStartedActivity();
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, intent).setup().get();
        AppTest.idle();
        return entry;
    }

    /**
     * The system's download service, which Robolectric's DownloadManager only records: fetches the
     * last enqueued request's URI into its destination, sets the status and announces the end.
     */
    static void systemDownloads() throws IOException {
        Context app = ApplicationProvider.getApplicationContext();
        ShadowDownloadManager downloads = shadowOf(app.getSystemService(DownloadManager.class));
        long id = downloads.getRequestCount() - 1; // ids count from 0
        ShadowDownloadManager.ShadowRequest request = shadowOf(downloads.getRequest(id));
        HttpURLConnection connection = (HttpURLConnection) new URL(request.getUri().toString()).openConnection();
        if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
            try (InputStream in = connection.getInputStream()) {
                request.setTotalSize(Files.copy(in, Paths.get(request.getDestination().getPath()), StandardCopyOption.REPLACE_EXISTING));
            }
            request.setBytesSoFar(request.getTotalSize());
            request.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        } else {
            request.setStatus(DownloadManager.STATUS_FAILED);
        }
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        AppTest.idle();
    }
}
