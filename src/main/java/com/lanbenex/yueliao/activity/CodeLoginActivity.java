/*
 * Runs a login screen where a phone number is confirmed by an SMS code. Tapping send first calls
 * isRegister to check the number. Any reply whose rs is not NET_ERROR goes through the handler to
 * sendCode. A successful send stores the returned code in retCode and starts a one-second
 * countdown on tvSendCode, driven by a Timer whose ticks are posted back to the handler. Tapping
 * next checks the typed code against retCode before loginUser saves the account and opens
 * MainActivity. The phone field is shared by these calls, and countSecond is shared between
 * sendCode and the handler.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Clicks on tvSendCode, tvNext and account_btn all arrive at the single onClick, which switches on
 * the view id.
 */
public class CodeLoginActivity extends BaseActivity {
    @BindView(R.id.account_btn)
    TextView accountBtn;
    @BindView(R.id.etPhone)
    EditText etPhone;
    @BindView(R.id.etPhoneCode)
    EditText etPhoneCode;
    @BindView(R.id.ivSendCode)
    ImageView ivSendCode;
    @BindView(R.id.llPhoneCode)
    LinearLayout llPhoneCode;
    @BindView(R.id.tvNext)
    TextView tvNext;
    @BindView(R.id.tvSendCode)
    TextView tvSendCode;

    @Override
    public int getLayoutId() {
        return R.layout.activity_code_login;
    }

    @Override
    public void initView() {
        setTitle("");
        findViewById(R.id.ll_action_back).setOnClickListener(v -> {
            finish();
        });
    }

    /**
     * Trimmed number read from etPhone on the last send or next tap; isRegister and sendCode post
     * this field rather than rereading the EditText.
     */
    private String phone;
    private String code;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @BindView fields; etPhone is used on the next lines, so this must come before
        // them.
        ButterKnife.bind(this);
        // An optional "phone" extra pre-fills the number field.
        if (getIntent().getStringExtra("phone") != null) {
            etPhone.setText(getIntent().getStringExtra("phone"));
        }
    }

    @OnClick({R.id.tvSendCode, R.id.tvNext, R.id.account_btn})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvSendCode:
                // An empty number, after trimming, stops here with a toast; otherwise only the
                // registration check runs, and a code is sent only if that check passes.
                phone = etPhone.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    toast("请输入手机号码");
                    return;
                }
                isRegister();
                break;
            case R.id.tvNext:
                phone = etPhone.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    toast("请输入手机号码");
                    return;
                }

                code = etPhoneCode.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    toast("请输入手机号码");
                    return;
                }
                if (TextUtils.isEmpty(code)) {
                    toast("请输入验证码");
                    return;
                }
                // retCode stays null until a send succeeds, and equals(null) is false, so tapping
                // next before any code arrives stops here.
                if (!code.equals(retCode)) {
                    toast("验证码不一致");
                    return;
                }
                loginUser(phone, code);
                break;
            case R.id.account_btn:
                finish();
                break;
        }
    }

    private void loginUser(String mobile, String code) {
        // Insertion order is kept by LinkedHashMap, so the parameters reach NetUtils in the order
        // put.
        LinkedHashMap<String, String> postParams = new LinkedHashMap<>();
        postParams.put("c", "users");
        postParams.put("m", "login");
        postParams.put("phone", mobile);
        postParams.put("type", "2");
        postParams.put("code", code);
        postParams.put("token", "");
        // Request time in whole Unix seconds, e.g. 12345678 ms becomes "12345".
        postParams.put("time", String.valueOf(System.currentTimeMillis() / 1000));
        NetUtils.getInstance().postDataAsynToNet(postParams, new NetUtils.MyNetCall() {
            @Override
            public void success(Call call, String response) throws IOException, JSONException {
                try {
                    Log.e("loginUser", response);
                    JSONObject json = new JSONObject(response);
                    // Only an rs equal to NET_SUCCESS counts as a login; any other value is parsed
                    // as an ErrorResult for its message.
                    int code = json.getInt("rs");
                    if (code == NetUtils.NET_SUCCESS) {
                        try {
                            Type type = new TypeToken<UserBean>() {
                            }.getType();
                            AccountManager manager = AccountManager.getInstance();
                            // The "data" member is deserialized into a UserBean; any exception in
                            // this block, including a missing "data", shows the generic failure
                            // toast and skips the rest.
                            UserBean user = new Gson().fromJson(json.getString("data"), type);
                            manager.updateAccount(user);
                            manager.setLogin(true);
                            // Posts the plain string "finish" on the default EventBus, so any
                            // subscriber listening for that string can react to the login.
                            EventBus.getDefault().post("finish");
                            Intent i = new Intent(CodeLoginActivity.this, MainActivity.class);
                            i.addCategory(Intent.CATEGORY_HOME);
                            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(i);
                            // Closes this screen after MainActivity is started.
                            finish();
                        } catch (Exception e) {
                            // The toast goes through runOnUiThread so it is shown on the main
                            // thread whichever thread the callback runs on.
                            runOnUiThread(() -> ToastUtil.toastShortMessage("登录失败，请重试"));
                            e.printStackTrace();
                        }
                    } else {
                        // The error body is parsed with fastjson; an empty msg falls back to the
                        // generic failure text.
                        ErrorResult result = com.alibaba.fastjson.JSONObject.parseObject(response, ErrorResult.class);
                        runOnUiThread(() -> {
                            if (TextUtils.isEmpty(result.getMsg())) {
                                ToastUtil.toastShortMessage("登录失败，请重试");
                            } else {
                                ToastUtil.toastShortMessage(result.getMsg());
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failed(Call call, IOException e) {
            }
        });
    }

    /**
     * Code returned by the last successful sms request, compared with the typed code in onClick.
     */
    public String retCode;

    /**
     * Requests an SMS code for the phone field; it is called only from the handler's REGISTERED
     * case.
     */
    public void sendCode() {
        LinkedHashMap<String, String> postParams = new LinkedHashMap<>();
        postParams.put("c", "users");
        postParams.put("m", "sms");
        postParams.put("phone", phone);
        postParams.put("cid", "10000");
        postParams.put("time", String.valueOf(System.currentTimeMillis() / 1000));
        NetUtils.getInstance().postDataAsynToNet(postParams, new NetUtils.MyNetCall() {
            @Override
            public void success(Call call, String response) throws IOException, JSONException {
                try {
                    JSONObject json = new JSONObject(response);
                    int code = json.getInt("rs");
                    if (code == NetUtils.NET_SUCCESS) {
                        // A success without "data" is treated as rate limiting: top-level "sec" is
                        // the wait, e.g. sec 45 gives a toast asking to retry after 45 seconds. If
                        // "sec" is absent, getInt throws and the catch below swallows it.
                        if (json.has("data")) {
                            JSONObject data = json.getJSONObject("data");
                            if (data.has("code")) {
                                retCode = data.getString("code");
                                // Posting SENDCODE, rather than acting here, makes the toast and
                                // the timer start run on the handler's thread.
                                handler.sendEmptyMessage(SENDCODE);
                            }
                            if (json.has("sec")) {
                                // Overrides the countdown start; once the countdown ends, the
                                // handler resets it to 60, not to this value.
                                countSecond = json.getInt("sec");
                            }
                        } else {
                            int sec = json.getInt("sec");
                            runOnUiThread(() -> {
                                ToastUtil.toastShortMessage("发送验证码太频繁，请" + sec + "秒后重试");
                            });
                        }
                    } else {
                        runOnUiThread(() -> {
                            ToastUtil.toastShortMessage("获取验证码失败");
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failed(Call call, IOException e) {
            }
        });
    }

    /**
     * Message codes for the handler; the REGISTER case does nothing.
     */
    private static final int COUNT = 1;
    private static final int REGISTER = 2;
    private static final int SENDCODE = 3;
    private static final int REGISTERED = 4;
    /**
     * Seconds left before tvSendCode can be used again; each COUNT tick lowers it by one.
     */
    public int countSecond = 60;
    /**
     * Built in a field initializer while the activity is created on the main thread, so the
     * Handler uses the main looper and every case may touch views.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case COUNT:
                    // With the default 60, the first tick shows "59秒"; the 60th tick reaches 0,
                    // sets the resend text, restores 60 and stops the timer. The early return
                    // skips the seconds text.
                    countSecond--;
                    if (countSecond == 0) {
                        tvSendCode.setText("再次发送");
                        countSecond = 60;
                        stopCountTime();
                        return false;
                    }
                    tvSendCode.setText(countSecond + "秒");
                    break;
                case REGISTER:

                    break;
                case SENDCODE:
                    toast("验证码已发送");
                    startCountTime();
                    break;
                case REGISTERED:
                    sendCode();
                    break;
            }
            return false;
        }
    });

    private Timer timer;
    private TimerTask timerTask;

    /**
     * 开始计时
     */
    public void startCountTime() {
        // An existing Timer is reused.
        if (timer == null) {
            timer = new Timer();
        }
        // While a task is scheduled, further calls do nothing, so a second SENDCODE does not
        // double the tick rate.
        if (timerTask == null) {
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    //需要做的事:发送消息
                    handler.sendEmptyMessage(COUNT);
                }
            };
            // Delay 0 fires the first tick at once, then every 1000 ms on the Timer's own thread;
            // the handler carries each tick to the main thread.
            timer.schedule(timerTask, 0, 1000);
        }
    }

    /**
     * 结束计时
     */
    public void stopCountTime() {
        // Dropping both references makes the next startCountTime build a new Timer and task.
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        if (timer != null) {
            timer = null;
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the ticks so no further COUNT messages are posted once the activity is gone.
        stopCountTime();
    }
    /**
     * Checks whether the phone field is registered. An rs equal to NET_ERROR shows the server's
     * msg, or a fallback prompt when msg is missing or empty; any other rs leads on to sendCode.
     */
    private void isRegister() {
        LinkedHashMap<String, String> postParams = new LinkedHashMap<>();
        postParams.put("c", "users");
        postParams.put("m", "checkMobi");
        postParams.put("phone", phone);
        postParams.put("time", String.valueOf(System.currentTimeMillis() / 1000));
        NetUtils.getInstance().postDataAsynToNet(postParams, new NetUtils.MyNetCall() {
            @Override
            public void success(Call call, String response) throws IOException, JSONException {
                try {
                    Log.e("isRegister", response);
                    JSONObject json = new JSONObject(response);
                    int code = json.getInt("rs");
                    if (code == NetUtils.NET_ERROR) {
                        if (json.has("msg")) {
                            String msg = json.getString("msg");
                            runOnUiThread(() -> {
                                if (TextUtils.isEmpty(msg)) {
                                    ToastUtil.toastShortMessage("请确认该号码是否注册");
                                } else {
                                    ToastUtil.toastShortMessage(msg);
                                }
                            });
                        } else {
                            runOnUiThread(() -> {
                                ToastUtil.toastShortMessage("请确认该号码是否注册");
                            });
                        }
                    } else {
                        // Routed through the handler so sendCode is started from the main thread.
                        handler.sendEmptyMessage(REGISTERED);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failed(Call call, IOException e) {
            }
        });
    }
}
