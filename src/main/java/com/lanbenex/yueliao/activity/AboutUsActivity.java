/*
 * About us: the app's name and version.
 */
package com.lanbenex.yueliao.activity;

import android.content.pm.PackageManager;
import android.widget.TextView;

import com.lanbenex.yueliao.R;
import com.lanbenex.yueliao.base.BaseActivity;

/**
 * Both lifecycle hooks are overridden by this screen: one names the layout and the other fills in
 * the title and the version label.
 */
public class AboutUsActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_about_us;
    }

    @Override
    public void initView() {
        setTitle("关于我们");
        TextView versionTv = findViewById(R.id.version_tv);
        try {
            // The label reads 版本 followed by the versionName from this app's own package info;
            // flag 0 asks for no extra data.
            versionTv.setText("版本 " + getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            // If the package lookup fails, the label is blanked rather than left showing the
            // prefix alone.
            versionTv.setText("");
        }
    }
}
