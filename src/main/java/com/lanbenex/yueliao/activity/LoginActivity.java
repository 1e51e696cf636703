/*
 * Password login screen. Tapping tvLogin checks both fields, shows BaseActivity's loadingDialog,
 * and calls isRegister to check the phone number with the server. Its callback posts REGISTER or
 * NoREGISTER to handler, which on the UI thread either goes on to loginUser or dismisses the
 * dialog and shows a toast. loginUser sends the credentials, stores the returned user in
 * AccountManager, posts the EventBus "finish" string and opens MainActivity. strPhone and strPwd
 * are set when the button is clicked and used by both requests.
 */
package com.lanbenex.yueliao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanbenex.yueliao.R;
import com.lanbenex.yueliao.base.BaseActivity;
import com.lanbenex.yueliao.bean.ErrorResult;
import com.lanbenex.yueliao.bean.UserBean;
import com.lanbenex.yueliao.common.AccountManager;
import com.lanbenex.yueliao.retrofit.NetUtils;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.LinkedHashMap;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity {
    /**
     * Message codes that isRegister's callback uses to pass its result to handler.
     */
    public static int REGISTER = 10;
    public static int NoREGISTER = 20;
    @BindView(R.id.etPassword)
    EditText etPassword;
    @BindView(R.id.etPhone)
    EditText etPhone;
    @BindView(R.id.tvCodeLogin)
    TextView tvCodeLogin;
    @BindView(R.id.tvLogin)
    TextView tvLogin;
    private String strPhone;
    private String strPwd;

    /**
     * Created on the main thread, so posts from the network callback land here on the UI thread.
     * For REGISTER, loadingDialog stays open until loginUser closes it.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == REGISTER) {
                loginUser();
            } else if (msg.what == NoREGISTER) {
                loadingDialog.dismiss();
                toast("手机号码未注册");
            }
        }
    };

    @Override
    public void initView() {
        ButterKnife.bind(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onMessageEvent(String result) {
        if (!TextUtils.isEmpty(result) && result.equals("finish")) {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @OnClick({R.id.tvCodeLogin, R.id.tvLogin})
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.tvCodeLogin:
                // The trimmed phone, even if empty, is passed to CodeLoginActivity under "phone".
                String phone = etPhone.getText().toString().trim();
                intent = new Intent(this, CodeLoginActivity.class);
                intent.putExtra("phone", phone);
                startActivity(intent);
                break;
            case R.id.tvLogin:
                strPhone = etPhone.getText().toString().trim();
                strPwd = etPassword.getText().toString().trim();
                // Values are trimmed first, so input made only of spaces counts as empty.
                if (TextUtils.isEmpty(strPhone)) {
                    toast("请输入手机号码");
                    return;
                }
                if (TextUtils.isEmpty(strPwd)) {
                    toast("请输入密码");
                    return;
                }
                // Both values are stored in fields before the check so loginUser can reuse them
                // later.
                isRegister();
                break;
        }

    }

    /**
     * Asks c=users, m=checkMobi whether strPhone exists. rs == NET_ERROR means not registered; any
     * other rs moves on to loginUser. On a parse error nothing is posted to handler; a network
     * failure closes the dialog and shows the failure toast.
     */
    private void isRegister() {
        loadingDialog.show();
        LinkedHashMap<String, String> key_values = new LinkedHashMap<String, String>();
        key_values.put("c", "users");
        key_values.put("m", "checkMobi");
        key_values.put("phone", strPhone);
        key_values.put("time", String.valueOf(System.currentTimeMillis() / 1000));
        NetUtils.getInstance().postDataAsynToNet(key_values, new NetUtils.MyNetCall() {
            @Override
            public void success(Call call, String response) throws IOException, org.json.JSONException {
                try {
                    Log.e("isRegister", response);
                    JSONObject jsonObject = new JSONObject(response);
                    int rs = jsonObject.getInt("rs");
                    if (rs == NetUtils.NET_ERROR) {
                        handler.sendEmptyMessage(NoREGISTER);
                    } else {
                        handler.sendEmptyMessage(REGISTER);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failed(Call call, IOException e) {
                runOnUiThread(() -> {
                    loadingDialog.dismiss();
                    ToastUtil.toastLongMessage("登陆失败，请重试");
                });
            }
        });
    }

    /**
     * Sends c=users, m=login with type=1, the password in the "code" field and an empty token.
     */
    public void loginUser() {
        LinkedHashMap<String, String> key_values = new LinkedHashMap<>();
        key_values.put("c", "users");
        key_values.put("m", "login");
        key_values.put("phone", strPhone);
        key_values.put("type", "1");
        key_values.put("code", strPwd);
        key_values.put("token", "");
        key_values.put("time", String.valueOf(System.currentTimeMillis() / 1000));
        NetUtils.getInstance().postDataAsynToNet(key_values, new NetUtils.MyNetCall() {
            @Override
            public void failed(Call call, IOException e) {
                // Network failure: both the dialog and the toast must be handled on the UI thread.
                runOnUiThread(() -> {
                    loadingDialog.dismiss();
                    ToastUtil.toastLongMessage("登陆失败，请重试");
                });
            }

            @Override
            public void success(Call call, String response) throws IOException, org.json.JSONException {
                try {
                    // Dismissed before parsing, so the dialog closes for every server reply, even
                    // when parsing then throws.
                    runOnUiThread(() -> loadingDialog.dismiss());

                    Log.e("loginUser", response);
                    JSONObject jsonObject = new JSONObject(response);
                    int rs = jsonObject.getInt("rs");
                    if (rs == NetUtils.NET_SUCCESS) {
                        Gson gson = new Gson();
                        Type type = new TypeToken<UserBean>() {
                        }.getType();
                        AccountManager accountManager = AccountManager.getInstance();
                        // The data object is parsed into a UserBean and stored before the login
                        // flag is set, the same order as LaunchActivity's receiver.
                        accountManager.updateAccount(gson.fromJson(jsonObject.getString("data"), type));
                        accountManager.setLogin(true);

                        // Posted before MainActivity starts, so screens that subscribe, such as
                        // LaunchActivity, close behind it.
                        EventBus.getDefault().post("finish");
                        Intent mIntent = new Intent(LoginActivity.this, MainActivity.class);
                        mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(mIntent);
                        finish();
                    } else {
                        // Any rs other than NET_SUCCESS: the body is parsed as ErrorResult; an
                        // empty message falls back to the generic failure toast.
                        ErrorResult errorResult = com.alibaba.fastjson.JSONObject.parseObject(response, ErrorResult.class);
                        runOnUiThread(() -> {
                            if (!TextUtils.isEmpty(errorResult.getMsg())) {
                                ToastUtil.toastShortMessage(errorResult.getMsg());
                            } else {
                                ToastUtil.toastLongMessage("登陆失败，请重试");
                            }
                        });
                    }

                } catch (Exception e) {
                    e.printStackTrace();

                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }
}
