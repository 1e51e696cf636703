/*
 * Dialog button handler tied to one HomeActivity. The left button closes that activity. The right
 * button writes "no" under the "waring" preference key and opens WebViewActivity titled with the
 * app name.
 */
package com.lanbenex.yueliao.activity;

import android.content.Intent;

import com.lljjcoder.utils.SharedPrefsUtil;
import com.lanbenex.yueliao.R;
import com.lanbenex.yueliao.view.WarningDialog;

class HomeWarningListener implements WarningDialog.OnSelectDialogListener {
    final HomeActivity homeActivity;

    HomeWarningListener(HomeActivity homeActivity) {
        this.homeActivity = homeActivity;
    }

    @Override
    public void onLeftClick() {
        homeActivity.finish();
    }

    @Override
    public void onRightClick() {
        // The preference is written before the page opens, whatever the page then does.
        SharedPrefsUtil.putValue(homeActivity, "waring", "no");
        Intent intent = new Intent(homeActivity, WebViewActivity.class);
        intent.putExtra("webName", homeActivity.getResources().getString(R.string.app_name));
        homeActivity.startActivity(intent);
    }
}
