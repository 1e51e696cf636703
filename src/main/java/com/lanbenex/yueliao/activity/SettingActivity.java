/*
 * Builds the settings screen: it wires each row to another screen, runs logout, fills the city and
 * phone rows from the server, and shows a newly picked city. initView assigns the views, attaches
 * the click listeners and then starts reqInitInfo. That request posts a map of parameters through
 * NetUtils, and its callback moves every view change onto the UI thread with runOnUiThread. The
 * phone row only gets a click listener after a successful fetch. The city picker is started with
 * request code 210, and onActivityResult accepts only that code together with RESULT_OK, which the
 * picker returns once center/chgcity has saved the city.
 */
package com.lanbenex.yueliao.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanbenex.yueliao.R;
import com.lanbenex.yueliao.activity.chat.login.UserInfo;
import com.lanbenex.yueliao.activity.main.MineFragment;
import com.lanbenex.yueliao.base.BaseActivity;
import com.lanbenex.yueliao.bean.ErrorResult;
import com.lanbenex.yueliao.bean.PersonBan;
import com.lanbenex.yueliao.common.AccountManager;
import com.lanbenex.yueliao.common.CityManager;
import com.lanbenex.yueliao.retrofit.NetUtils;
import com.lanbenex.yueliao.view.ListDialog;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import java.io.IOException;
import java.util.LinkedHashMap;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class SettingActivity extends BaseActivity {
    TextView logout_tv, city_tv, phone;
    /**
     * Assigned inside the network callback from the parsed "data" object and then read inside the
     * runnable posted to the UI thread; it stays null until a fetch succeeds.
     */
    public PersonBan mUserBean;
    /**
     * This is the only field injected by SettingActivity_ViewBinding; the other views are looked
     * up by hand in initView, so its id must stay in the layout or the binding throws.
     */
    @BindView(R.id.change_pwd_Layout)
    RelativeLayout change_pwd_Layout;
    RelativeLayout cityLayout;
    RelativeLayout phoneLayout;
    RelativeLayout blackLayout;
    RelativeLayout useLayout;

    @Override
    public int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    public void initView() {
        setTitle("设置");
        logout_tv = findViewById(R.id.logout_tv);
        cityLayout = findViewById(R.id.cityLayout);
        phoneLayout = findViewById(R.id.phoneLayout);
        blackLayout = findViewById(R.id.blackLayout);
        useLayout = findViewById(R.id.useLayout);
        city_tv = findViewById(R.id.city_tv);
        phone = findViewById(R.id.phone);

        // Each row below opens its own screen; none of them passes data back except the city
        // picker.
        change_pwd_Layout.setOnClickListener(view -> {
            startActivity(new Intent(SettingActivity.this, ChangePwActivity.class));
        });
        blackLayout.setOnClickListener(view -> {
            startActivity(new Intent(SettingActivity.this, MyBlackListActivity.class));
        });
        // This row passes only a page title and no "webUrl" extra, unlike the anti-fraud row
        // further down.
        findViewById(R.id.protocol_Layout).setOnClickListener(view -> {
                    Intent intent = new Intent(SettingActivity.this, WebViewActivity.class);
                    intent.putExtra("webName", "隐私协议与服务政策");
                    startActivity(intent);
        });
        logout_tv.setOnClickListener(view -> {
            // The dialog has a single entry, so position 0 is the only choice that triggers
            // logout.
            listDialog.create("", new String[]{"退出登陆"}, new ListDialog.OnDialogItemClickListener() {
                @Override
                public void onDialogItemClick(String text, int position) {
                    if (position == 0) {
                        // The success and error callbacks both run the same local teardown, so the
                        // user is logged out locally even when the SDK logout fails; the error
                        // path also shows a toast with the code and message.
                        TUIKit.logout(new IUIKitCallBack() {
                            @Override
                            public void onSuccess(Object data) {
                                logout();
                            }

                            @Override
                            public void onError(String module, int errCode, String errMsg) {
                                ToastUtil.toastLongMessage("logout fail: " + errCode + "=" + errMsg);
                                logout();
                            }

                            // The order is: clear the saved token and auto-login, shut down
                            // TUIKit, mark the account as logged out, tell other screens to close,
                            // then open LaunchActivity and finish this screen.
                            private void logout() {
                                UserInfo.getInstance().setToken("");
                                UserInfo.getInstance().setAutoLogin(false);
                                TUIKit.unInit();
                                AccountManager.getInstance().setLogin(false);
                                // This posts a plain String event on the default EventBus, so only
                                // subscribers that accept String events and check for "finish"
                                // react to it.
                                EventBus.getDefault().post("finish");
                                Intent intent = new Intent(SettingActivity.this, LaunchActivity.class);
                                intent.addCategory(Intent.CATEGORY_HOME);
                                // NEW_TASK lets LaunchActivity start from inside this anonymous
                                // callback; the HOME category is added to the intent before it
                                // starts.
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                SettingActivity.this.startActivity(intent);
                                SettingActivity.this.finish();
                            }
                        });
                    }
                }
            }).show();
        });
        // CITY_TYPE 1 is passed to the picker, and request code 210 must match the check in
        // onActivityResult or the chosen city is never shown.
        cityLayout.setOnClickListener(view -> {
            Intent intent = new Intent(SettingActivity.this, SelectCityActivity.class);
            intent.putExtra(MineFragment.CITY_TYPE, 1);
            startActivityForResult(intent, 210);
        });


        useLayout.setOnClickListener(view -> {
            Intent intent = new Intent(SettingActivity.this, WebViewActivity.class);
            intent.putExtra("webUrl", "http://www.app.example/fangpian/avoidFraud.html");
            intent.putExtra("webName", "防骗指南");
            startActivity(intent);
        });
        // The fetch runs last, after every view field is assigned, because its callback writes to
        // city_tv, phone and phoneLayout.
        reqInitInfo();
    }

    /**
     * Fetches the current user's profile with c=center and m=info. The time parameter is in whole
     * seconds, so 1,700,000,000,123 ms is sent as "1700000000". LinkedHashMap keeps the parameters
     * in the order they are put.
     */
    private void reqInitInfo() {
        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
        map.put("c", "center");
        map.put("m", "info");
        map.put("uid", AccountManager.getInstance().getAccount().getUid());
        map.put("time", String.valueOf(System.currentTimeMillis() / 1000));
        NetUtils.getInstance().postDataAsynToNet(map, new NetUtils.MyNetCall() {
            @Override
            public void success(Call call, String response) throws IOException, JSONException {
                try {
                    Log.e("responseEncode", response);
                    JSONObject jsonObject = new JSONObject(response);
                    // Only rs equal to NET_SUCCESS is treated as success; any other value is
                    // parsed as an ErrorResult, and its message is shown as a toast.
                    int rs = jsonObject.getInt("rs");
                    if (rs == NetUtils.NET_SUCCESS) {
                        // Gson maps the "data" string onto PersonBan; the TypeToken only supplies
                        // that class as the target type.
                        mUserBean = new Gson().fromJson(jsonObject.getString("data"), new TypeToken<PersonBan>() {
                        }.getType());
                        if (mUserBean != null && mUserBean.getPics() != null) {
                            Log.e("pic", "相册数量" + mUserBean.getPics().size());
                        }
                        runOnUiThread(() -> {
                            // update ui
                            if (mUserBean != null) {
                                if (!TextUtils.isEmpty(mUserBean.getCity())) {
                                    // The city is stored as a numeric string and turned into a
                                    // name by CityManager, so a value of "110" is shown as
                                    // CityManager.getCity(110); an empty value leaves the text
                                    // from the layout.
                                    city_tv.setText(CityManager.getCity(Integer.parseInt(mUserBean.getCity())));
                                }
                                if (!TextUtils.isEmpty(mUserBean.getPhone())) {
                                    phone.setText(mUserBean.getPhone());
                                }
                                // The phone row becomes clickable only here, after a successful
                                // fetch, so it does nothing before the profile arrives or if the
                                // fetch fails.
                                phoneLayout.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        startActivity(new Intent(SettingActivity.this, BindPhoneActivity.class));
                                    }
                                });
                            }
                        });
                    } else {
                        ErrorResult errorResult = com.alibaba.fastjson.JSONObject.parseObject(response, ErrorResult.class);
                        runOnUiThread(() -> {
                            ToastUtil.toastShortMessage(errorResult.getMsg());
                        });
                    }
                } catch (Exception e) {
                    // Parsing errors thrown on this thread are only printed, which leaves the city
                    // and phone rows showing their layout defaults.
                    e.printStackTrace();
                }
            }

            @Override
            public void failed(Call call, IOException e) {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result from the city picker with RESULT_OK is applied; of the extras read here,
        // only cityName reaches the screen.
        if (requestCode == 210 && resultCode == RESULT_OK) {
            String city = data.getStringExtra(SelectCityActivity.CITY);
            String cityName = data.getStringExtra(SelectCityActivity.CITYNAME);
            String provinceName = data.getStringExtra(SelectCityActivity.PROVICE);
            city_tv.setText(cityName);
        }
    }
}
