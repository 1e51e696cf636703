/*
 * Base for image upload helpers that gets an upload token and shows one reusable progress dialog.
 * getQiNiuToken reads the token from the app's global config and calls the subclass success hook
 * at once, so the error hook is never reached from here.
 */
package com.lanbenex.yueliao.qiniu;

import android.app.ProgressDialog;
import android.content.Context;

import com.lanbenex.yueliao.base.MyApplication;

/**
 * 7牛 图片上传
 */

 abstract class BaseImageUpload {

    int type;
    protected ProgressDialog progDialog = null;
    protected String strToken;
    /**
     * The token is read on the calling thread, and getQiNiuTokenSuccess gets the same type back
     * before this method returns.
     */
    protected void getQiNiuToken(int type) {
        strToken = MyApplication.globalConfig.getData().getQiniu().getToken();
        getQiNiuTokenSuccess(type);
    }

    abstract void getQiNiuTokenSuccess(int type);

    abstract void getQiNiuTokenError(String info);

    public void showProgressBarDialog(Context context, String message) {
        // The dialog is built with the first context passed in. Later calls reuse it and only
        // reset its style and message.
        if (progDialog == null) {
            progDialog = new ProgressDialog(context);
        }
        progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progDialog.setIndeterminate(false);
        progDialog.setCancelable(false);
        progDialog.setMessage(message);
        progDialog.show();
    }

    public void dismissProgressBarDialog() {
        if (progDialog != null) {
            progDialog.dismiss();
        }
    }

}
