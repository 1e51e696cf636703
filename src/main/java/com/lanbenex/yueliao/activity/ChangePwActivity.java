/*
 * Lets the signed-in user change the password by posting the trimmed old and new passwords with
 * the user's uid. It also offers a "忘记密码" action that opens SetPwdActivity instead. initView wires
 * both buttons, and changePWD checks the input, shows loadingDialog and sends the request. Every
 * callback outcome (success, server refusal, parse error, network failure) dismisses loadingDialog
 * on the UI thread before its toast, and only success closes the screen.
 */
package com.lanbenex.yueliao.activity;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.lanbenex.yueliao.R;
import com.lanbenex.yueliao.base.BaseActivity;
import com.lanbenex.yueliao.common.AccountManager;
import com.lanbenex.yueliao.retrofit.NetUtils;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import java.io.IOException;
import java.util.LinkedHashMap;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePwActivity extends BaseActivity {
    @BindView(R.id.old_pw_et)
    EditText old_pw_et;
    @BindView(R.id.new_pwd_et)
    EditText new_pwd_et;
    @BindView(R.id.confirm_tv)
    TextView confirm_tv;


    @Override
    public int getLayoutId() {
        return R.layout.activity_change_pw;
    }

    @Override
    public void initView() {
        setTitle("修改密码");
        // The click is wired here; the ButterKnife binding for this class only assigns fields.
        confirm_tv.setOnClickListener(v -> changePWD());
        // tv_action_right is made visible and enabled, its background is cleared and it is
        // recoloured, so it shows as a plain text link.
        setRightText("忘记密码");
        tv_action_right.setVisibility(View.VISIBLE);
        tv_action_right.setBackground(null);
        tv_action_right.setEnabled(true);
        tv_action_right.setTextColor(Color.parseColor("#FF3F68"));
        tv_action_right.setOnClickListener(v -> {
            // This screen finishes as SetPwdActivity opens, so going back from that screen does
            // not return here.
            startActivity(new Intent(ChangePwActivity.this, SetPwdActivity.class));
            finish();
        });
    }

    public void changePWD() {
        // Both fields are trimmed, so input of only spaces counts as empty, and spaces at either
        // end are not sent.
        String oldPwd = old_pw_et.getText().toString().trim();
        if (TextUtils.isEmpty(oldPwd)) {
            ToastUtil.toastShortMessage("请输入旧密码");
            return;
        }
        String newPwd = new_pwd_et.getText().toString().trim();
        if (TextUtils.isEmpty(newPwd)) {
            ToastUtil.toastShortMessage("请输入新密码");
            return;
        }
        // LinkedHashMap keeps the parameters in insertion order; time is the current Unix time in
        // seconds.
        LinkedHashMap<String, String> m = new LinkedHashMap<>();
        m.put("c", "center");
        m.put("m", "chgPwd");
        m.put("uid", AccountManager.getInstance().getAccount().getUid());
        m.put("opwd", oldPwd);
        m.put("pwd", newPwd);
        m.put("time", String.valueOf(System.currentTimeMillis() / 1000));
        // Shown before the request; each callback path below dismisses it.
        loadingDialog.show();
        NetUtils.getInstance().postDataAsynToNet(m, new NetUtils.MyNetCall() {
            @Override
            public void success(Call call, String response) throws IOException, JSONException {
                try {
                    Log.e("responseEncode", response);
                    JSONObject jsonObject = new JSONObject(response);
                    int rsCode = jsonObject.getInt("rs");
                    // Any rs other than NetUtils.NET_SUCCESS is treated as a refusal, and the
                    // server's msg is shown.
                    if (rsCode == NetUtils.NET_SUCCESS) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                loadingDialog.dismiss();
                                ToastUtil.toastShortMessage("修改成功");
                                finish();
                            }
                        });
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                loadingDialog.dismiss();
                                // getString throws if msg is missing; the exception is only
                                // printed, and the dialog has already been dismissed by then.
                                try {
                                    ToastUtil.toastShortMessage(jsonObject.getString("msg"));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                } catch (Exception e) {
                    // Reached when the response is not valid JSON or lacks an integer rs, so the
                    // user still gets a failure toast.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            loadingDialog.dismiss();
                            ToastUtil.toastShortMessage("修改失败");
                        }
                    });
                    e.printStackTrace();
                }
            }

            @Override
            public void failed(Call call, IOException e) {
                // Network errors get the same general failure toast as parse errors.
                Log.d("failed", e.toString());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingDialog.dismiss();
                        ToastUtil.toastShortMessage("修改失败");
                    }
                });
            }
        });
    }
}
