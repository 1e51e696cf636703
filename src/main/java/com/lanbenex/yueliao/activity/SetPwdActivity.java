/*
 * Resets the account password with an SMS code: the user requests a code for a phone number, waits
 * out a countdown before asking again, then submits phone, code and new password. A send-code tap
 * goes through the Handler as message 4 to sendCode. sendCode's reply posts message 3, which
 * starts a one-second Timer whose ticks arrive as message 1 and count countSecond down on the
 * label until it stops at zero. changePWD validates the three inputs and posts resetPwd, showing
 * loadingDialog until a reply arrives and closing the screen on success.
 */
package com.lanbenex.yueliao.activity;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.lanbenex.yueliao.R;
import com.lanbenex.yueliao.base.BaseActivity;
import com.lanbenex.yueliao.retrofit.NetUtils;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class SetPwdActivity extends BaseActivity {
    @BindView(R.id.tvSendCode)
    TextView tvSendCode;
    @BindView(R.id.confirm_tv)
    TextView confirm_tv;

    @BindView(R.id.etPhone)
    EditText etPhone;

    @BindView(R.id.etPhoneCode)
    EditText etPhoneCode;

    @BindView(R.id.new_pwd_et)
    EditText new_pwd_et;

    /**
     * Both are non-null only while a countdown is running; startCountTime creates them and
     * stopCountTime clears them.
     */
    Timer timer;
    TimerTask timerTask;

    /**
     * Captured when the send-code button is tapped; sendCode reads this field rather than the
     * input box.
     */
    String phone;

    /**
     * Seconds left before another code can be requested; reset to 60 at zero and possibly replaced
     * by the server's sec value.
     */
    int countSecond = 60;

    String retCode;

    @Override
    public int getLayoutId() {
        return R.layout.activity_set_pw;
    }

    @Override
    public void initView() {
        setTitle("重置密码");
        tvSendCode.setOnClickListener(view -> {
            phone = etPhone.getText().toString().trim();
            if (TextUtils.isEmpty(phone)) {
                toast("请输入手机号码");
                return;
            }
            // Message 4 makes the handler call sendCode.
            handler.sendEmptyMessage(4);
        });
        confirm_tv.setOnClickListener(view -> {
            changePWD();
        });
    }

    public void changePWD() {
        // Read again here, so it can differ from the number the code was sent to.
        String phone = etPhone.getText().toString().trim();
        if(TextUtils.isEmpty(phone)) {
            ToastUtil.toastShortMessage("请输入手机号");
            return;
        }
        String code = etPhoneCode.getText().toString().trim();
        if(TextUtils.isEmpty(code)) {
            ToastUtil.toastShortMessage("请输入验证码");
            return;
        }
        String newPwd = new_pwd_et.getText().toString().trim();
        if(TextUtils.isEmpty(newPwd)) {
            ToastUtil.toastShortMessage("请输入新密码");
            return;
        }

        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("c", "users");
        map.put("m", "resetPwd");
        map.put("phone", phone);
        map.put("code", code);
        map.put("pwd",newPwd);
        map.put("time", String.valueOf(System.currentTimeMillis()/1000));
        // Dismissed on each of the four outcomes below: success, server refusal, parse error and
        // network failure.
        loadingDialog.show();
        NetUtils.getInstance().postDataAsynToNet(map, new NetUtils.MyNetCall() {
            @Override
            public void success(Call call, String response) throws IOException, JSONException {
                try {
                    Log.e("responseEncode", response);
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getInt("rs") == NetUtils.NET_SUCCESS) {
                        runOnUiThread(() -> {
                            loadingDialog.dismiss();
                            ToastUtil.toastShortMessage("修改成功");
                            finish();
                        });
                    } else {
                        // Shows the server's msg; a missing msg field throws JSONException, which
                        // is caught inside the runnable.
                        runOnUiThread(() -> {
                            loadingDialog.dismiss();
                            try {
                                ToastUtil.toastShortMessage(jsonObject.getString("msg"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        });
                    }
                } catch (Exception e) {
                    runOnUiThread(() -> {
                        loadingDialog.dismiss();
                        ToastUtil.toastShortMessage("修改失败");
                    });
                    e.printStackTrace();
                }
            }

            @Override
            public void failed(Call call, IOException e) {
                // Network failures show the same failure toast as parse errors.
                Log.d("failed",e.toString());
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

    public void startCountTime() {
        if (timer == null) {
            timer = new Timer();
        }
        // A task is scheduled only when none exists, so repeated calls never add a second tick
        // stream.
        if (timerTask == null) {
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    handler.sendEmptyMessage(1);
                }
            };
            // No initial delay: starting from 60, the label shows "59秒" at once, "58秒" a second
            // later, and on the 60th tick shows "再次发送" and resets to 60.
            timer.schedule(timerTask, 0, 1000);
        }
    }

    /**
     * Created with the constructing thread's looper. TimerTask runs on the Timer's own thread, so
     * ticks are posted here before touching views.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            switch (message.what) {
                case 1:
                    countSecond--;
                    if (countSecond == 0) {
                        tvSendCode.setText("再次发送");
                        countSecond = 60;
                        stopCountTime();
                    } else {
                        tvSendCode.setText(countSecond + "秒");
                    }
                    break;
                case 2:
                    break;
                case 3:
                    toast("验证码已发送");
                    startCountTime();
                    break;
                case 4:
                    sendCode();
                    break;
            }
            // Returning false lets the Handler's own handleMessage run too, and the base one does
            // nothing.
            return false;
        }
    });

    /**
     * Posts users/sms for the captured phone with a fixed cid and a timestamp in seconds.
     */
    public void sendCode() {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("c", "users");
        map.put("m", "sms");
        map.put("phone", phone);
        map.put("cid", "10000");
        map.put("time", String.valueOf(System.currentTimeMillis() / 1000));
        NetUtils.getInstance().postDataAsynToNet(map, new NetUtils.MyNetCall() {
            @Override
            public void success(Call call, String response) throws IOException, JSONException {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getInt("rs") == NetUtils.NET_SUCCESS) {
                        // Success with a data object containing code starts the countdown through
                        // message 3. Success without data means the server reports a wait in sec,
                        // which is shown. Any other rs gives a generic failure toast.
                        if (jsonObject.has("data")) {
                            JSONObject data = jsonObject.getJSONObject("data");
                            if (data.has("code")) {
                                retCode = data.getString("code");
                                handler.sendEmptyMessage(3);
                            }
                            // A top-level sec makes later ticks count down from the server's value
                            // instead of 60.
                            if (jsonObject.has("sec")) {
                                countSecond = jsonObject.getInt("sec");
                            }
                        } else {
                            int sec = jsonObject.getInt("sec");
                            runOnUiThread(() -> ToastUtil.toastShortMessage("发送验证码太频繁，请" + sec + "秒后重试"));
                        }
                    } else {
                        runOnUiThread(() -> ToastUtil.toastShortMessage("获取验证码失败"));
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
     * Cancelling the task stops further ticks; dropping the timer reference makes the next
     * startCountTime build a new Timer.
     */
    public void stopCountTime() {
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
        // Stops the countdown so no tick reaches the label after the screen is destroyed.
        stopCountTime();
    }
}
