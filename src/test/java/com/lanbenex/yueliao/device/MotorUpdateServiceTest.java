/*
 * The APK update service. It is started with a download address, DeviceSupport.systemDownloads
 * performs the download that DownloadManager recorded and broadcasts its completion, and the
 * service reacts to that broadcast. A served file leads to an install intent for a FileProvider
 * URI with the exact bytes on disk. A missing file leads to no started activity.
 */
package com.lanbenex.yueliao.device;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;

import androidx.test.core.app.ApplicationProvider;

import backend.BackendServer;

import com.lanbenex.yueliao.AppTest;
import com.lanbenex.yueliao.R;
import com.lanbenex.yueliao.activity.MotorUpdateService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** J59: the APK update service, started with a version_url (nothing in the app starts it). */
@RunWith(RobolectricTestRunner.class)
public class MotorUpdateServiceTest extends AppTest {
    private final Application app = ApplicationProvider.getApplicationContext();

    private static Intent update(String url) {
        // The service reads the address from the version_url extra.
        return new Intent().putExtra("version_url", url);
    }

    @Test
    public void theServedApkIsDownloadedAndItsInstallStarted() throws Exception {
        byte[] apk = "the 2.0 apk".getBytes(StandardCharsets.UTF_8);
        // The backend serves the entries of db.files by path, so this path answers with the APK
        // bytes.
        BackendServer.db.files.put("/apk/yueliao-2.0.apk", apk);
        // Flags 0 and start id 1. The service enqueues the download, which systemDownloads then
        // completes.
        Robolectric.buildService(MotorUpdateService.class, update("http://img.app.example/apk/yueliao-2.0.apk")).create().startCommand(0, 1);
        DeviceSupport.systemDownloads();
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(app.getString(R.string.provider), install.getData().getAuthority());
        // The install URI's last segment names the file in the app's external downloads directory.
        File downloaded = new File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), install.getData().getLastPathSegment());
        // The saved name starts with the APK's base name and a dash. The rest of the name is not
        // checked.
        assertTrue(downloaded.getName().startsWith("yueliao-2.0-"));
        assertArrayEquals(apk, Files.readAllBytes(downloaded.toPath()));
    }

    @Test
    public void aFailedDownloadStartsNoInstall() throws Exception {
        // No file is stored under this path, so the download gets a non-200 answer and is marked
        // failed.
        Robolectric.buildService(MotorUpdateService.class, update("http://img.app.example/apk/missing-2.0.apk")).create().startCommand(0, 1);
        DeviceSupport.systemDownloads();
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
