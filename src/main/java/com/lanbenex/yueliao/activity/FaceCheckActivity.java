/*
 * Runs face liveness capture through the inherited liveness screen and, on success, asks the
 * server to authenticate the current account. onLivenessCompletion receives the capture result and
 * reqFACE posts the request. showMessageDialog reports timeouts and network failures with a dialog
 * whose confirm button closes the activity. When the server reports success, the caller gets
 * RESULT_OK with the "atuth" extra set to "1".
 */
package com.lanbenex.yueliao.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;

import com.baidu.idl.face.platform.FaceStatusEnum;
import com.baidu.idl.face.platform.ui.FaceLivenessActivity;
import com.lanbenex.yueliao.bean.ErrorResult;
import com.lanbenex.yueliao.common.AccountManager;
import com.lanbenex.yueliao.retrofit.NetUtils;
import com.lanbenex.yueliao.view.DefaultDialog;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedHashMap;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class FaceCheckActivity extends FaceLivenessActivity {
    /**
     * Created on the first message and then reused for every later one.
     */
    public DefaultDialog mDefaultDialog;

    @Override
    public  void onLivenessCompletion(FaceStatusEnum status, String message,
                                      HashMap<String, String> base64ImageMap) {
        // The superclass handles the result first. The request is sent only when the status is OK
        // and the inherited mIsCompletion flag is set; any other status that is not one of the
        // three timeouts does nothing here.
        super.onLivenessCompletion(status, message, base64ImageMap);
        if (status == FaceStatusEnum.OK && mIsCompletion) {
            reqFACE();
        } else if (status == FaceStatusEnum.Error_DetectTimeout ||
                status == FaceStatusEnum.Error_LivenessTimeout ||
                status == FaceStatusEnum.Error_Timeout) {
            showMessageDialog("活体检测","采集超时");
        }
    }

    private void reqFACE(){
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("c", "center");
        map.put("m", "autoauth");
        map.put("uid", AccountManager.getInstance().getAccount().getUid());
        // Request timestamp in whole seconds, truncated; for example, 12,345 ms becomes "12".
        map.put("time",String.valueOf(System.currentTimeMillis() / 1000));
        NetUtils.getInstance().postDataAsynToNet(map, new NetUtils.MyNetCall() {
            @Override
            public void success(Call call, String response) throws IOException, JSONException {
                try {
                    Log.e("responseEncode", response);
                    JSONObject jsonObject = new JSONObject(response);
                    // On success the activity finishes directly from the callback. Any other rs is
                    // parsed as ErrorResult and its message is toasted on the UI thread, and the
                    // screen stays open.
                    if (jsonObject.getInt("rs") == NetUtils.NET_SUCCESS) {
                        Intent intent = new Intent();
                        intent.putExtra("atuth", "1");
                        setResult(RESULT_OK, intent);
                        FaceCheckActivity.this.finish();
                    } else {
                        ErrorResult errorResult = com.alibaba.fastjson.JSONObject.parseObject(response, ErrorResult.class);
                        runOnUiThread(()->{
                            ToastUtil.toastShortMessage(errorResult.getMsg());
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failed(Call call, IOException e) {
                // A network failure shows the dialog; confirming it finishes the activity without
                // setting a result.
                runOnUiThread(() -> showMessageDialog("活体检测", "认证失败，请重试"));
            }
        });
    }


    /**
     * Title and message are applied only when the dialog is first built. Later calls reshow that
     * same dialog, so a second message still shows the first call's text.
     */
    private void showMessageDialog(String title, String message) {
        if (mDefaultDialog == null) {
            DefaultDialog.Builder builder = new DefaultDialog.Builder(this);
            builder.setTitle(title)
                    .setMessage(message)
                    .setNegativeButton("确认", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mDefaultDialog.dismiss();
                            FaceCheckActivity.this.finish();
                        }
                    });

            mDefaultDialog = builder.create();
            // Cancelable lets the back key close the dialog without running the confirm handler,
            // so the activity stays open.
            mDefaultDialog.setCancelable(true);
        }

        // Dismissing and then showing presents the single instance again, whether or not it was
        // already visible.
        mDefaultDialog.dismiss();
        mDefaultDialog.show();
    }
}
