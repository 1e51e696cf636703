/*
 * Root of the app's activities: an AppCompatActivity with a loading dialog, the status-bar switch
 * and EasyPermissions' callbacks (no-ops here; BaseActivity routes them by request code).
 */
package com.lanbenex.yueliao.base;

import android.os.Bundle;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.lanbenex.yueliao.view.LoadingDialog;

import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public abstract class AppActivity extends AppCompatActivity implements EasyPermissions.PermissionCallbacks {
    protected LoadingDialog loadingDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadingDialog = new LoadingDialog(this);
    }

    /** true shows the status bar, false makes the window full screen. */
    public void setStatusBarVisible(boolean show) {
        if (show) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
    }
}
