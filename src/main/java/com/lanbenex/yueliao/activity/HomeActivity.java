/*
 * Splash screen that starts loading the area list from the server, waits a fixed time, then sends
 * the user to MainActivity or LaunchActivity depending on login state. onCreate sends the area
 * request. It also sends a download report while the stored download flag is false. onResume then
 * schedules MSG_END on mHandler, and handleMessage picks the next screen and finishes. The network
 * callbacks fill CityManager and preferences separately from the handler timer, so the redirect
 * does not wait for them. Pressing back removes the pending messages so the redirect is cancelled.
 */
package com.lanbenex.yueliao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanbenex.yueliao.R;
import com.lanbenex.yueliao.bean.CityBean;
import com.lanbenex.yueliao.bean.ErrorResult;
import com.lanbenex.yueliao.common.AccountManager;
import com.lanbenex.yueliao.common.CityManager;
import com.lanbenex.yueliao.retrofit.NetUtils;
import com.lanbenex.yueliao.utils.PrefUtils;
import com.lanbenex.yueliao.utils.StatusbarColorUtils;
import com.lanbenex.yueliao.view.WarningDialog;
import com.tencent.qcloud.tim.uikit.utils.FileUtil;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeActivity extends AppCompatActivity {
    /**
     * 透明度渐变消息，每隔 ALPHA_DELAYED 毫秒发送一次
     */
    private static final int MSG_ALPHA_CHANGE = 9;
    /**
     * Message that makes handleMessage pick the next screen and close this one.
     */
    private static final int MSG_END = 16;
    public float alpha = 0.5f;
    private static final int ALPHA_DELAYED = 10;//透明度变化时间
    private static final int DELAYED = 2000;//停留时间
    /**
     * Replaced as a whole by the list parsed in reqCity, not appended to.
     */
    public List<CityBean> cityBeanList = new ArrayList<>();
    /**
     * Frame counter for MSG_ALPHA_CHANGE, never reset. Each message re-posts itself while count <=
     * 100, so one posted message leads to 101 handled messages about ALPHA_DELAYED ms apart.
     */
    public int count = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_home);
        StatusbarColorUtils.setLightStatusBar(this, false);
        // Sent before the task-root check, so the request goes out even when this instance closes
        // right away.
        reqCity();
        // When this activity is started on top of an existing task it is not the root, so it
        // closes at once instead of showing the splash over the current screen.
        if (!isTaskRoot()) {
            finish();
            return;
        }

        FileUtil.initPath();
        warningDialog=new WarningDialog(HomeActivity.this);
        // downLoadNum stores true after a successful response, so the report is sent on each start
        // until one succeeds.
        if (!PrefUtils.getDownLoadStatu()){
            downLoadNum();
        }

    }


    @Override
    protected void onResume() {
        super.onResume();
        // The countdown starts on resume, not on create, so the redirect comes DELAYED (2000) ms
        // after the screen becomes visible.
        mHandler.sendEmptyMessageDelayed(MSG_END, DELAYED);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The countdown starts again from the full DELAYED when the screen resumes.
        mHandler.removeMessages(MSG_END);
    }
    WarningDialog warningDialog;
    /**
     * 处理渐变动画的每一帧执行
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
            if (what == MSG_ALPHA_CHANGE) {
                count++;
                // Message with count 100 still re-posts; message with count 101 does not, ending
                // the chain.
                if (count <= 100) {
                    mHandler.sendEmptyMessageDelayed(MSG_ALPHA_CHANGE, ALPHA_DELAYED);
                }
            } else if (what == MSG_END) {
                // Login state is read when the timer fires, not when the activity was created.
                if (AccountManager.getInstance().isLogin()) {
                    startActivity(new Intent(HomeActivity.this, MainActivity.class));
                } else {
                    startActivity(new Intent(HomeActivity.this, LaunchActivity.class));
                }
                // Closing the splash means back from the next screen does not return here.
                finish();
            }
        }
    };

    /**
     * Posts c=users, m=areas and a timestamp. On rs == NET_SUCCESS it stores the whole data object
     * in preferences and registers each city id and name with CityManager; otherwise it toasts the
     * server message.
     */
    private void reqCity() {
        LinkedHashMap<String, String> key_values = new LinkedHashMap<String, String>();
        key_values.put("c", "users");
        key_values.put("m", "areas");
        // Timestamp in whole seconds: for example 12345678 ms becomes "12345".
        key_values.put("time", String.valueOf(System.currentTimeMillis() / 1000));
        NetUtils.getInstance().postDataAsynToNet(key_values, new NetUtils.MyNetCall() {
            @Override
            public void success(Call call, String response) throws IOException, org.json.JSONException {
                try {
                    Log.e("reqCity", response);
                    JSONObject jsonObject = new JSONObject(response);
                    int rs = jsonObject.getInt("rs");
                    if (rs == NetUtils.NET_SUCCESS) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        String citys = data.getString("citys");
                        // Stores all of data, not only citys, so its other fields are kept too.
                        PrefUtils.saveArea(data.toString());
                        Gson gson = new Gson();
                        // citys is a JSON array string; the TypeToken gives Gson the full
                        // List<CityBean> type, which a plain class literal cannot express.
                        cityBeanList = gson.fromJson(citys, new TypeToken<List<CityBean>>() {
                        }.getType());
                        for (CityBean cityBean : cityBeanList) {
                            CityManager.putCity(cityBean.getId(), cityBean.getName());
                        }
                    } else {
                        ErrorResult errorResult = com.alibaba.fastjson.JSONObject.parseObject(response, ErrorResult.class);
                        runOnUiThread(() -> ToastUtil.toastShortMessage(errorResult.getMsg()));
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

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Removing both messages stops the pending redirect; super still receives the key
                // and handles back as usual.
                if (null != mHandler) {
                    mHandler.removeMessages(MSG_END);
                    if (mHandler.hasMessages(MSG_ALPHA_CHANGE)) {
                        mHandler.removeMessages(MSG_ALPHA_CHANGE);
                    }
                }
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Reports c=users, m=down, fid=10000, with no timestamp. Only rs == NET_SUCCESS sets the
     * stored flag that makes onCreate skip this next time; parse errors are logged.
     */
    private void downLoadNum(){
        LinkedHashMap<String, String> key_values = new LinkedHashMap<>();
        key_values.put("c", "users");
        key_values.put("m", "down");
        key_values.put("fid", "10000");
        NetUtils.getInstance().postDataAsynToNet(key_values, new NetUtils.MyNetCall() {
            @Override
            public void success(Call call, String response) throws IOException, JSONException {
                try {
                    Log.e("responseEncode", response);
                    JSONObject jsonObject = new JSONObject(response);
                    int rs = jsonObject.getInt("rs");
                    if (rs == NetUtils.NET_SUCCESS){
                        PrefUtils.saveDownLoadStatu(true);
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
