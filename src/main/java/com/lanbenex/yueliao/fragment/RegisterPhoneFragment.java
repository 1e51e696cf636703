/*
 * Runs the phone step of registration: checking that the number is free, sending an SMS code with
 * a 60-second resend countdown, and handing a typed code to the host. A send-code click posts
 * checkMobi; the answer reaches handler, which on a free number calls sendCode. A successful send
 * makes handler start a Timer that posts COUNT every second until countSecond reaches zero.
 * Network callbacks and the timer thread all report through handler, so its messages run on the
 * thread whose looper it was created on. The next button only checks the code's length and passes
 * it to RegisterStepListener.
 */
package com.lanbenex.yueliao.fragment;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanbenex.yueliao.R;
import com.lanbenex.yueliao.activity.WebViewActivity;
import com.lanbenex.yueliao.base.BaseFragment;
import com.lanbenex.yueliao.listener.RegisterStepListener;
import com.lanbenex.yueliao.retrofit.NetUtils;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterPhoneFragment extends BaseFragment {
    @BindView(R.id.etPassword)
    EditText etPassword;
    @BindView(R.id.etPhone)
    EditText etPhone;
    @BindView(R.id.etPhoneCode)
    EditText etPhoneCode;
    @BindView(R.id.ivSendCode)
    ImageView ivSendCode;
    @BindView(R.id.llPhoneCode)
    LinearLayout llPhoneCode;
    @BindView(R.id.registerLayout)
    LinearLayout registerLayout;
    @BindView(R.id.tvNext)
    TextView tvNext;
    @BindView(R.id.tvSendCode)
    TextView tvSendCode;
    @BindView(R.id.tv_action_title)
    TextView tv_action_title;
    @BindView(R.id.ll_action_back)
    LinearLayout ll_action_back;
    private String strPhone;
    private String strCode;
    private String strPwd;
    /**
     * Message codes dispatched by handler: countdown tick, number free, code sent, number already
     * registered.
     */
    private static final int COUNT = 0x01;
    private static final int REGISTER = 0x02;
    private static final int SENDCODE = 0x03;
    private static final int REGISTERED = 0x04;
    private Timer timer;
    private TimerTask timerTask;
    /**
     * Seconds left before the send button reads as resend again. It is reset to 60 when the
     * countdown ends.
     */
    public int countSecond = 60;
    /**
     * Supplied by the host through setmStepListen. While it is null, a valid code on tvNext has no
     * effect.
     */
    private RegisterStepListener mStepListen;

    @Override
    public void initView(View rootView) {
        tv_action_title.setText("");
        ll_action_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
    }

    public String getPhone() {
        return etPhone.getText().toString().trim();
    }

    public String getPwd() {
        return etPassword.getText().toString().trim();
    }

    public void setmStepListen(RegisterStepListener mStepListen) {
        this.mStepListen = mStepListen;
    }

    @OnClick({R.id.registerLayout, R.id.tvNext, R.id.tvSendCode})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.registerLayout:
                Intent intent = new Intent(getActivity(), WebViewActivity.class);
                intent.putExtra("webName", "用户注册协议");
                getActivity().startActivity(intent);
                break;
            case R.id.tvNext:
                this.strPhone = etPhone.getText().toString().trim();
                RegisterStepListener listener = mStepListen;
                String mobileCode = etPhoneCode.getText().toString().trim();
                if (TextUtils.isEmpty(mobileCode)) {
                    ToastUtil.toastShortMessage("请填写验证码");
                } else {
                    // Only the length is checked: "12345" is rejected and "123456" or longer
                    // passes, whatever the characters are.
                    if (mobileCode.length() < 6) {
                        ToastUtil.toastShortMessage("验证码位数不正确");
                    } else {
                        if (listener != null) {
                            listener.setMobileCode(mobileCode);
                            // Step index 0 is passed to the host listener after the code is stored
                            // on it.
                            listener.onStep(0);
                        }
                    }
                }
                break;
            case R.id.tvSendCode:
                strPhone = etPhone.getText().toString().trim();
                // A blank or all-space number shows a toast and sends no request.
                if (!strPhone.trim().equals("")) {
                    isRegister();
                } else {
                    toast("请输入手机号码");
                }
                break;
        }

    }

    private void isRegister() {
        LinkedHashMap<String, String> paramsMap = new LinkedHashMap<>();
        paramsMap.put("c", "users");
        paramsMap.put("m", "checkMobi");
        paramsMap.put("phone", strPhone);
        paramsMap.put("time", String.valueOf(System.currentTimeMillis() / 1000));
        NetUtils.getInstance().postDataAsynToNet(paramsMap, new NetUtils.MyNetCall() {
            @Override
            public void success(Call call, String response) throws IOException, JSONException {
                try {
                    Log.e("isRegister", response);
                    JSONObject jsonObj = new JSONObject(response);
                    // Here NET_ERROR from checkMobi means the number is not registered yet, so the
                    // flow continues to sendCode.
                    if (jsonObj.getInt("rs") == NetUtils.NET_ERROR) {//可以注册
                        handler.sendEmptyMessage(REGISTER);
                    } else {//已经注册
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

    public void sendCode() {
        LinkedHashMap<String, String> paramsMap = new LinkedHashMap<>();
        paramsMap.put("c", "users");
        paramsMap.put("m", "sms");
        paramsMap.put("phone", strPhone);
        // The cid value is sent unchanged with every SMS request.
        paramsMap.put("cid", "10000");
        paramsMap.put("time", String.valueOf(System.currentTimeMillis() / 1000));
        NetUtils.getInstance().postDataAsynToNet(paramsMap, new NetUtils.MyNetCall() {
            @Override
            public void success(Call call, String response) throws IOException, JSONException {
                try {
                    JSONObject jsonObj = new JSONObject(response);
                    // Only a success rs starts the countdown, through SENDCODE. Other rs values
                    // show a failure toast on the UI thread.
                    if (jsonObj.getInt("rs") == NetUtils.NET_SUCCESS) {//验证码发送成功
                        handler.sendEmptyMessage(SENDCODE);
                    } else {
                        getActivity().runOnUiThread(() -> Toast.makeText(getActivity(), "获取验证码失败，请重试", Toast.LENGTH_SHORT).show());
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
     * Created with a Callback and no Looper, so it uses the looper of the thread that constructs
     * the fragment. Timer and network threads post here rather than touching views themselves.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // tvSendCode becomes null when the view binding is cleared, so messages that arrive
            // after that are consumed and ignored.
            if (tvSendCode == null) {
                return true;
            }
            switch (msg.what) {
                case COUNT:
                    // Starting from 60, the first tick, which fires at once, shows 59. The 60th
                    // tick, about 59 seconds later, reaches 0, restores the resend label and
                    // restores 60.
                    countSecond--;
                    if (countSecond == 0) {
                        tvSendCode.setText("再次发送");
                        countSecond = 60;
                        stopCountTime();
                    } else {
                        tvSendCode.setText(countSecond + "秒");
                    }
                    break;
                case REGISTER://验证手机没有注册,发送验证码
                    sendCode();
                    break;
                case SENDCODE:
                    toast("验证码已发送");
                    startCountTime();
                    break;
                case REGISTERED:
                    toast("手机号已经注册，请直接登录");
                    break;
                default:
                    break;
            }
            // Returning false also lets Handler.handleMessage run, which does nothing by default.
            return false;
        }
    });

    public void startCountTime() {//开始倒数计时
        if (timer == null) {
            timer = new Timer();
        }
        // A task that already exists is not scheduled again, so repeated sends during a countdown
        // do not speed up the ticks.
        if (timerTask == null) {
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    handler.sendEmptyMessage(COUNT);
                }
            };
            // A zero delay makes the first tick, and the first label change, come at once.
            timer.schedule(timerTask, 0, 1000);
        }
    }

    public void stopCountTime() {//停止倒数
        // Cancelling the task and nulling it lets startCountTime schedule a fresh one next time.
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        if (timer != null) {
            // The timer reference is dropped so the next start creates a new Timer.
            timer = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the ticks so no COUNT messages arrive after the fragment is destroyed.
        stopCountTime();//销毁计时器
    }

    @Override
    public int getRootLayout() {
        return R.layout.fragment_register_phone;
    }

}
