/*
 * Lets the signed-in user bind a phone number in two steps: tvSendCode asks the server to send an
 * SMS code, and tvNext checks the typed code and submits the binding. sendCode stores the code the
 * server returns in retCode and posts SENDCODE to handler. The handler then toasts and starts a
 * Timer that posts COUNT once a second to run the countdown shown on tvSendCode. onViewClicked
 * calls bindPhone only when the typed code equals retCode, so a successful send must come first.
 * After a successful bind, the account gets the new phone, is saved through AccountManager, and
 * the screen closes.
 */
package com.lanbenex.yueliao.activity;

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
import butterknife.OnClick;

import com.lanbenex.yueliao.R;
import com.lanbenex.yueliao.base.BaseActivity;
import com.lanbenex.yueliao.bean.UserBean;
import com.lanbenex.yueliao.common.AccountManager;
import com.lanbenex.yueliao.retrofit.NetUtils;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class BindPhoneActivity extends BaseActivity {

    @BindView(R.id.etPhone)
    EditText etPhone;
    @BindView(R.id.etPhoneCode)
    EditText etPhoneCode;
    @BindView(R.id.ivSendCode)
    ImageView ivSendCode;
    @BindView(R.id.tvSendCode)
    TextView tvSendCode;
    @BindView(R.id.llPhoneCode)
    LinearLayout llPhoneCode;
    @BindView(R.id.tvNext)
    TextView tvNext;
    @BindView(R.id.rlPhoneCode)
    LinearLayout rlPhoneCode;

    @Override
    public int getLayoutId() {
        return R.layout.activity_bind_phone;
    }

    @Override
    public void initView() {
        setTitle("绑定手机");
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    /**
     * Both buttons read and trim the phone field again on each click, so bindPhone uses the number
     * typed at submit time, not the one the code was sent to.
     */
    @OnClick({R.id.tvNext, R.id.tvSendCode})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tvNext:
                strPhone = etPhone.getText().toString().trim();
                if (TextUtils.isEmpty(strPhone)) {
                    toast("请输入手机号码");
                    return;
                }
                strCode = etPhoneCode.getText().toString().trim();
                if (TextUtils.isEmpty(strCode)) {
                    toast("请输入验证码");
                    return;
                }
                // retCode stays null until a send has succeeded, and equals(null) is false, so
                // submitting before then shows the mismatch toast and nothing is sent to the
                // server.
                if (!strCode.equals(retCode)) {
                    toast("验证码不一致");
                    return;
                }
                bindPhone();
                break;
            case R.id.tvSendCode:
                strPhone = etPhone.getText().toString().trim();
                if (TextUtils.isEmpty(strPhone)) {
                    toast("请输入手机号码");
                    return;
                }
                sendCode();
                break;
        }
    }

    public String strPhone;
    private String strCode;
    public String retCode;
    /**
     * 线程切换
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // 验证码读秒
                case COUNT:
                    // Example: countSecond starts at 60, so the first tick shows "59秒". The 60th
                    // tick, about 59 seconds later because the first fires at once, brings it to
                    // 0, restores "再次发送", resets the count to 60 for the next send and stops the
                    // timer.
                    countSecond--;
                    if (countSecond == 0) {
                        tvSendCode.setText("再次发送");
                        countSecond = 60;
                        stopCountTime();
                    } else {
                        tvSendCode.setText((countSecond) + "秒");
                    }
                    break;
                // 验证码成功发送
                case SENDCODE:
                    // Reached only after the server reported success, so a refused request never
                    // starts the countdown.
                    toast("验证码已发送");
                    startCountTime();
                    break;
            }
        }
    };
    public int countSecond = 60;
    /**
     * Message codes for handler: COUNT is one countdown tick, and SENDCODE means the server
     * accepted a code request.
     */
    private final static int COUNT = 0x1;
    private final static int SENDCODE = 0x3;

    private Timer timer;
    private TimerTask timerTask;

    /**
     * 开始计时器
     */
    public void startCountTime() {
        // An existing Timer is reused; stopCountTime drops its reference, so the next start
        // creates a new one.
        if (timer == null) {
            timer = new Timer();
        }
        // While a task is scheduled, a second call schedules nothing, so ticks are never doubled.
        if (timerTask == null) {
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    handler.sendEmptyMessage(COUNT);
                }
            };
            // With delay 0 and period 1000 ms, the first tick fires at once and then one fires
            // each second.
            timer.schedule(timerTask, 0, 1000);
        }
    }

    /**
     * 停止计时器
     */
    public void stopCountTime() {
        // Cancelling and nulling the task lets startCountTime schedule a new one on the next send.
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        if (timer != null) {
            timer = null;
        }
    }

    /**
     * 发送验证码
     */
    private void sendCode() {
        // LinkedHashMap keeps the parameters in insertion order; c and m select the server action,
        // and time is the current Unix time in seconds.
        LinkedHashMap<String, String> m = new LinkedHashMap<>();
        m.put("c", "users");
        m.put("m", "sms");
        m.put("phone", strPhone);
        m.put("cid", "10000");
        m.put("time", String.valueOf(System.currentTimeMillis() / 1000));

        NetUtils.getInstance().postDataAsynToNet(m, new NetUtils.MyNetCall() {
            @Override
            public void success(Call call, String response) throws IOException, JSONException {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Only rs equal to NetUtils.NET_SUCCESS counts as sent; any other value, or a
                    // parse error caught below, leaves retCode unchanged and shows nothing.
                    int rsCode = jsonObject.getInt("rs");
                    if (rsCode == NetUtils.NET_SUCCESS) {
                        // The value under ret.parent becomes the code that tvNext compares the
                        // typed code against.
                        retCode = jsonObject.getJSONObject("ret").getString("parent");
                        handler.sendEmptyMessage(SENDCODE);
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
     * 绑定手机
     */
    private void bindPhone() {
        // Sends the phone number, the typed code, the signed-in user's uid and the current time in
        // seconds.
        LinkedHashMap<String, String> m = new LinkedHashMap<>();
        m.put("c", "users");
        m.put("m", "bindPhone");
        m.put("phone", strPhone);
        m.put("code", strCode);
        m.put("uid", AccountManager.getInstance().getAccount().getUid());
        m.put("time", String.valueOf(System.currentTimeMillis() / 1000));

        NetUtils.getInstance().postDataAsynToNet(m, new NetUtils.MyNetCall() {
            @Override
            public void success(Call call, String response) throws IOException, JSONException {
                try {
                    Log.e("responseEncode", response);
                    JSONObject jsonObject = new JSONObject(response);
                    int rsCode = jsonObject.getInt("rs");
                    if (rsCode == NetUtils.NET_SUCCESS) {
                        // The phone is set on the object getAccount returns, and that object is
                        // then passed to updateAccount on the UI thread, together with the toast
                        // and finish().
                        UserBean userBean = AccountManager.getInstance().getAccount();
                        userBean.setPhone(strPhone);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                AccountManager.getInstance().updateAccount(userBean);
                                toast("绑定成功");
                                finish();
                            }
                        });
                    } else {
                        // optString does not throw when msg is missing, unlike getString, so a
                        // refusal always reaches the toast.
                        String msg = jsonObject.optString("msg");
                        runOnUiThread(() -> toast(msg));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failed(Call call, IOException e) {
                // Only network failures reach this toast; a parse error in success is caught and
                // printed without any message to the user.
                runOnUiThread(() -> toast("绑定失败，请重试"));
            }
        });
    }
}
