/*
 * Runs account sign-up in three fragment steps (phone, sex, city and nickname) inside one
 * container, either by phone and password or, when the intent type is "weichatlogin", by WeChat
 * openid starting at the city step. The step fragments report back through the
 * RegisterStepListener methods: onStep moves to the next fragment, setMobileCode stores the SMS
 * code and toRegister starts the network request. Registration requests run asynchronously and
 * post a code to the main-thread handler, which then logs the new user in. A successful login
 * stores the account in AccountManager and replaces the task with MainActivity.
 */
package com.lanbenex.yueliao.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanbenex.yueliao.R;
import com.lanbenex.yueliao.base.BaseActivity;
import com.lanbenex.yueliao.bean.ErrorResult;
import com.lanbenex.yueliao.bean.RegistInfo;
import com.lanbenex.yueliao.bean.UserBean;
import com.lanbenex.yueliao.common.AccountManager;
import com.lanbenex.yueliao.fragment.RegisterPhoneFragment;
import com.lanbenex.yueliao.fragment.SelectCityFragment;
import com.lanbenex.yueliao.fragment.SelectSexFragment;
import com.lanbenex.yueliao.listener.RegisterStepListener;
import com.lanbenex.yueliao.retrofit.NetUtils;
import com.lanbenex.yueliao.utils.JSONParams;
import com.tencent.qcloud.tim.uikit.component.video.util.DeviceUtil;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.LinkedHashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends BaseActivity implements RegisterStepListener {

    private RegisterPhoneFragment registerPhoneFragment;
    private SelectSexFragment selectSexFragment;
    private SelectCityFragment selectCityFragment;
    private Fragment currentFragment;
    /**
     * SMS verification code supplied by the phone fragment through setMobileCode; registerUser
     * sends it as sms_code.
     */
    String phoneCode;
    /**
     * Parsed reply of a successful phone registration, kept so loginUser can pass it on to
     * MainActivity.
     */
    RegistInfo registInfo;
    private String access_token = "";
    /**
     * Province and city ids stay 0 until onActivityResult receives a selection, so a request sent
     * before that carries "0" for both.
     */
    private int cityId = 0;
    /**
     * Built on the main thread, so its messages come back there from the network callbacks: 10
     * logs in after phone registration, 20 logs in after WeChat registration, 30 shows a failure
     * toast.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Dismissed before any message code is checked, so all three outcomes close the dialog
            // that registerUser opened.
            loadingDialog.dismiss();
            if (msg.what == 10) {
                loginUser();
            }
            if (msg.what == 20){
                weichatlogin(openid);
            }
            if(msg.what == 30){
                ToastUtil.toastShortMessage("注册失败，请重试");
            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_register;
    }

    /**
     * WeChat openid taken from the launching intent; it is used for both the wxreg registration
     * and the authlogin request.
     */
    public String openid = "";
    private String cityName;
    private int proviceId = 0;
    /**
     * Empty for phone sign-up, or "weichatlogin"; this value picks the first step, the back
     * behaviour and which request toRegister sends.
     */
    private String type = "";

    @Override
    public void initView() {
        setTitle("手机号码注册");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        type = getIntent().getStringExtra("type");
        openid = getIntent().getStringExtra("openid");
        access_token = getIntent().getStringExtra("access_token");
        // WeChat users skip the phone and sex steps and start at step 2, because their sex is read
        // from the WeChat profile instead.
        if (TextUtils.isEmpty(type)) {
            showFragment(0);
        } else if (type.equals("weichatlogin")) {
            showFragment(2);
        } else {
            showFragment(0);
        }
        base_toolbar.setVisibility(View.GONE);
        // Request code 100 is matched in onRequestPermissionsResult.
        requestPermissions(ACCESS_DATA, 100);

    }
    public static final String [] ACCESS_DATA = {
            Manifest.permission.READ_PHONE_STATE
    };
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked, which matches the single permission in ACCESS_DATA.
        if(requestCode == 100 && grantResults != null && grantResults.length > 0){
            if(grantResults[0] != PackageManager.PERMISSION_GRANTED){
                showHintDialog();
            }
        }
    }

    /**
     * If the user cancels, the activity closes; "go to settings" opens this app's system details
     * page so the permission can be granted there.
     */
    public void showHintDialog() {
        new AlertDialog.Builder(this, android.R.style.Theme_Material_Dialog_Alert)
                .setTitle("权限申请")
                .setMessage("在设置-应用-慕名-权限中开启对应权限，以正常使用慕名功能")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                }).setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.parse("package:" + getPackageName());
                    intent.setData(uri);
                    startActivity(intent);
                }
            }).show();
    }

    /**
     * Maps a step index to its fragment (0 phone, 1 sex, 2 city and name), creating each fragment
     * lazily and registering this activity as its step listener before it is shown.
     */
    private void showFragment(int i) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        hideFragment(ft);
        if (i == 0) {
            if (registerPhoneFragment == null) {
                registerPhoneFragment = new RegisterPhoneFragment();
                registerPhoneFragment.setmStepListen(this);

            }
            switchFragment(registerPhoneFragment);
            setTitle("手机号选择");
        } else if (i == 1) {
            if (selectSexFragment == null) {
                selectSexFragment = new SelectSexFragment();
                selectSexFragment.setmStepListen(this);
            }
            switchFragment(selectSexFragment);
            setTitle("性别选择");
        } else if (i == 2) {
            // This branch tests selectSexFragment. On the WeChat path both fragments are still
            // null here, so the city fragment gets created. On the phone path, hideFragment has
            // already created the city fragment by this point.
            if (selectSexFragment == null) {
                selectCityFragment = new SelectCityFragment();
                selectCityFragment.setmStepListen(this);
            }
            switchFragment(selectCityFragment);
            setTitle("完善资料");
        }
    }

    /**
     * Does work only once the phone fragment exists. It then creates any missing sex and city
     * fragments with this activity as listener, and switches back to the phone fragment. When the
     * phone fragment is already current, that switch does nothing.
     */
    private void hideFragment(FragmentTransaction ft) {
        if (registerPhoneFragment != null) {
            ft.hide(registerPhoneFragment);
            if (registerPhoneFragment == null) {
                registerPhoneFragment = new RegisterPhoneFragment();
                registerPhoneFragment.setmStepListen(this);
            }
            if (selectSexFragment == null) {
                selectSexFragment = new SelectSexFragment();
                selectSexFragment.setmStepListen(this);
            }
            if (selectCityFragment == null) {
                selectCityFragment = new SelectCityFragment();
                selectCityFragment.setmStepListen(this);
            }
            switchFragment(registerPhoneFragment);
        }
    }

    @Override
    public void onBackPressed() {
        // Phone flow: back from city goes to sex, and back from sex goes to phone; any other state
        // closes the activity.
        if (TextUtils.isEmpty(type)) {
            if (selectCityFragment != null) {
                if (selectCityFragment.isVisible()) {
                    switchFragment(selectSexFragment);
                    return;
                }
                // If the sex fragment was never created, the activity finishes. Control still
                // falls through to super.onBackPressed below.
                if (selectSexFragment == null) {
                    finish();
                } else if (selectSexFragment.isVisible()) {
                    switchFragment(registerPhoneFragment);
                    return;
                }
            }
            if (selectSexFragment != null) {
                if (selectSexFragment.isVisible()) {
                    switchFragment(registerPhoneFragment);
                    return;
                }
                finish();
            }
            super.onBackPressed();
        } else if (type.equals("weichatlogin")) {
            finish();
        } else if (selectCityFragment.isVisible()) {
            switchFragment(selectSexFragment);
        } else if (selectSexFragment.isVisible()) {
            switchFragment(registerPhoneFragment);
        } else {
            finish();
            super.onBackPressed();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code, not the request code, marks a city selection. The extras carry province
        // id, city id and name, and the name is later required by getweichatUserInfo.
        if (resultCode == 100) {
            proviceId = data.getIntExtra(SelectCityActivity.PROVICE, 0);
            cityId = data.getIntExtra(SelectCityActivity.CITY, 0);
            cityName = data.getStringExtra(SelectCityActivity.CITYNAME);
            selectCityFragment.checkCity(proviceId, cityId, cityName);
        }
    }

    /**
     * Step 0 finishing shows sex and step 1 finishing shows city. Step 2 finishing closes the
     * activity without registering.
     */
    @Override
    public void onStep(int i) {
        if (i == 0) {
            showFragment(1);
        } else if (i == 1) {
            showFragment(2);
        } else if (i == 2) {
            finish();
        }
    }

    @Override
    public void setMobileCode(String code) {
        phoneCode = code;
    }

    /**
     * Tracks the shown fragment in currentFragment and hides it before showing the new one. A
     * fragment is added to fl_fragment only the first time, and switching to the current fragment
     * does nothing. commitAllowingStateLoss lets this run after state is saved, at the cost of the
     * change being lost on restore.
     */
    private void switchFragment(Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (currentFragment == null) {
            if (!fragment.isAdded()) {
                transaction.add(R.id.fl_fragment, fragment).show(fragment).commitAllowingStateLoss();
            } else {
                transaction.show(fragment).commitAllowingStateLoss();
            }
            currentFragment = fragment;
        } else if (currentFragment != fragment) {
            transaction.hide(currentFragment);
            currentFragment = fragment;
            if (!fragment.isAdded()) {
                transaction.add(R.id.fl_fragment, fragment).show(fragment).commitAllowingStateLoss();
            } else {
                transaction.show(fragment).commitAllowingStateLoss();
            }
        }
    }


    /**
     * The code is an optional invite code for phone registration. The WeChat path ignores it, and
     * a type other than the two known values sends nothing.
     */
    @Override
    public void toRegister(String code) {
        if (TextUtils.isEmpty(type)) {
            registerUser(code);
        } else if (type.equals("weichatlogin")) {
            getweichatUserInfo();
        }
    }

    /**
     * Needs a nickname and a selected city name. It then fetches the WeChat profile, and the sex
     * read from it drives weichatRegisterUser.
     */
    private void getweichatUserInfo() {
        if (TextUtils.isEmpty(selectCityFragment.getName())) {
            Toast.makeText(this, "请输入昵称", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(cityName)) {
            Toast.makeText(this, "请输入城市", Toast.LENGTH_SHORT).show();
        } else {
            JSONParams params = new JSONParams();
            params.put("openid", openid);
            params.put("access_token", access_token);
            Request.Builder wxreq = new Request.Builder();
            wxreq.get();
            // Uses the shared OkHttp client. The callback runs off the main thread, and a network
            // failure is silently dropped.
            NetUtils.getInstance().getOkHttpClient().newCall(wxreq.url("https://api.weixin.qq.com/sns/userinfo?" + params.toString()).build()).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    try {
                        String result = response.body().string();
                        Log.i("wxInfo", "getwechatUserInfo: " + result);
                        JSONObject object = new JSONObject(result);
                        // A reply without "sex" throws JSONException, which is only printed, so
                        // registration never starts.
                        String sex = object.getString("sex");
                        weichatRegisterUser(sex);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            });
        }
    }
    /**
     * Posts the wxreg form with the WeChat sex, nickname and selected province and city. Success
     * requires rs == NET_SUCCESS and a positive data.uid; message 20 then logs in with the openid.
     */
    public void weichatRegisterUser(String sex) {
        LinkedHashMap<String, String> maps = new LinkedHashMap<>();
        maps.put("c", "users");
        maps.put("m", "wxreg");
        maps.put("openid", openid);
        maps.put("sex", sex);
        maps.put("name", String.valueOf(selectCityFragment.getName()));
        maps.put("prov", String.valueOf(proviceId));
        maps.put("city", String.valueOf(cityId));
        maps.put("fid", "10000");
        maps.put("time", String.valueOf(System.currentTimeMillis() / 1000));
        // Falls back to getDeviceId when no IMEI is available; otherwise it sends the IMEI from
        // getIMEINOMD5.
        if (TextUtils.isEmpty(DeviceUtil.getIMEI(this))) {
            maps.put("imei", DeviceUtil.getDeviceId(this));
        } else {
            maps.put("imei", DeviceUtil.getIMEINOMD5(this));
        }
        maps.put("reg_channel", "oppo");
        maps.put("channel_id", "oppo");
        NetUtils.getInstance().postDataAsynToNet(maps, new NetUtils.MyNetCall() {
            @Override
            public void success(Call call, String response) throws IOException, JSONException {
                try {
                    Log.e("responseEncode", response);
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getInt("rs") == NetUtils.NET_SUCCESS && jsonObject.getJSONObject("data").getInt("uid") > 0) {
                        handler.sendEmptyMessage(20);
                    } else {
                        // A server rejection is parsed into ErrorResult, and its message is
                        // toasted on the UI thread.
                        ErrorResult result = com.alibaba.fastjson.JSONObject.parseObject(response, ErrorResult.class);
                        runOnUiThread(() -> ToastUtil.toastShortMessage(result.getMsg()));
                    }
                } catch (Exception e) {
                    // Any parse error, including a missing data or uid field, ends as the generic
                    // failure toast.
                    handler.sendEmptyMessage(30);
                    e.printStackTrace();
                }
            }

            @Override
            public void failed(Call call, IOException e) {

            }
        });


    }

    /**
     * 密码注册
     */
    private void registerUser(String code) {
        // Posts the phone registration with fields from all three fragments; every fragment must
        // already exist. Example: rs == NET_SUCCESS with data.uid 57 stores registInfo and sends
        // message 10, which logs in with the same phone and password.
        LinkedHashMap<String, String> maps = new LinkedHashMap<>();
        maps.put("c", "users");
        maps.put("m", "reg");
        maps.put("phone", registerPhoneFragment.getPhone());
        maps.put("pwd", registerPhoneFragment.getPwd());
        maps.put("sex", String.valueOf(selectSexFragment.getSex()));
        maps.put("name", String.valueOf(selectCityFragment.getName()));
        maps.put("prov", String.valueOf(proviceId));
        maps.put("city", String.valueOf(cityId));
        // invite_code is left out of the form when the code is empty.
        if (!TextUtils.isEmpty(code)) {
            maps.put("invite_code", String.valueOf(code));
        }
        maps.put("sms_code", phoneCode);
        maps.put("fid", "10000");
        maps.put("token", "");
        maps.put("time", String.valueOf(System.currentTimeMillis() / 1000));

        if (TextUtils.isEmpty(DeviceUtil.getIMEI(this))) {
            maps.put("imei", DeviceUtil.getDeviceId(this));
        } else {
            maps.put("imei", DeviceUtil.getIMEINOMD5(this));
        }
        maps.put("reg_channel", "oppo");
        maps.put("channel_id", "oppo");
        // Shown only on this path; each outcome below closes it, either through the handler or in
        // the error branch.
        loadingDialog.show();
        NetUtils.getInstance().postDataAsynToNet(maps, new NetUtils.MyNetCall() {
            @Override
            public void success(Call call, String response) throws IOException, JSONException {
                try {
                    Log.e("responseEncode", response);
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getInt("rs") == NetUtils.NET_SUCCESS && jsonObject.getJSONObject("data").getInt("uid") > 0) {
                        registInfo = com.alibaba.fastjson.JSONObject.parseObject(response, RegistInfo.class);
                        handler.sendEmptyMessage(10);
                    } else {
                        ErrorResult result = com.alibaba.fastjson.JSONObject.parseObject(response, ErrorResult.class);
                        // This branch does not go through the handler, so it closes the loading
                        // dialog itself before showing the server's message.
                        runOnUiThread(() -> {
                            if (null != loadingDialog && loadingDialog.isShowing()) {
                                loadingDialog.dismiss();
                            }
                            ToastUtil.toastShortMessage(result.getMsg());
                        });
                    }
                } catch (Exception e) {
                    handler.sendEmptyMessage(30);
                    e.printStackTrace();
                }
            }

            @Override
            public void failed(Call call, IOException e) {
                // A transport failure reuses message 30, which also dismisses the loading dialog.
                handler.sendEmptyMessage(30);
            }
        });
    }

    /**
     * 微信登录
     *
     * @param openid
     */
    public void weichatlogin(String openid) {
        // Logs in by openid after WeChat registration. Success deserializes data into a UserBean
        // for AccountManager, marks the session logged in and opens MainActivity.
        LinkedHashMap<String, String> maps = new LinkedHashMap<>();
        maps.put("c", "users");
        maps.put("m", "authlogin");
        maps.put("openid", openid);
        maps.put("time", String.valueOf(System.currentTimeMillis() / 1000));
        NetUtils.getInstance().postDataAsynToNet(maps, new NetUtils.MyNetCall() {
            @Override
            public void success(Call call, String response) throws IOException, JSONException {
                try {
                    Log.e("responseEncode", response);
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getInt("rs") == NetUtils.NET_SUCCESS) {
                        Type type = new TypeToken<UserBean>() {
                        }.getType();
                        AccountManager manager = AccountManager.getInstance();
                        manager.updateAccount(new Gson().fromJson(jsonObject.getString("data"), type));
                        manager.setLogin(true);
                        Intent intent = new Intent(RegisterActivity.this, MainActivity.class);
                        // NEW_TASK together with CLEAR_TASK drops the registration screens from
                        // the back stack, so back from MainActivity cannot return here.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        finish();
                    } else {
                        ErrorResult result = com.alibaba.fastjson.JSONObject.parseObject(response, ErrorResult.class);
                        runOnUiThread(() -> ToastUtil.toastShortMessage(result.getMsg()));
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
     * 使用账号密码登录
     */
    public void loginUser() {
        // Logs in right after phone registration using the phone and password just registered. The
        // password is sent in the "code" field with type "1".
        LinkedHashMap<String, String> maps = new LinkedHashMap<>();
        maps.put("c", "users");
        maps.put("m", "login");
        maps.put("phone", registerPhoneFragment.getPhone());
        maps.put("type", "1");
        maps.put("code", registerPhoneFragment.getPwd());
        maps.put("token", "");
        maps.put("time", String.valueOf(System.currentTimeMillis() / 1000));
        NetUtils.getInstance().postDataAsynToNet(maps, new NetUtils.MyNetCall() {
            @Override
            public void success(Call call, String response) throws IOException, JSONException {
                try {
                    Log.e("responseEncode", response);
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getInt("rs") == NetUtils.NET_SUCCESS) {
                        Type type = new TypeToken<UserBean>() {
                        }.getType();
                        AccountManager manager = AccountManager.getInstance();
                        manager.updateAccount(new Gson().fromJson(jsonObject.getString("data"), type));
                        manager.setLogin(true);
                        Intent intent = new Intent(RegisterActivity.this, MainActivity.class);
                        // Forwards the registration reply stored by registerUser; registInfo is
                        // set there before message 10 triggers this login.
                        intent.putExtra("registInfo", registInfo);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        finish();
                    } else {
                        ErrorResult result = com.alibaba.fastjson.JSONObject.parseObject(response, ErrorResult.class);
                        runOnUiThread(() -> ToastUtil.toastShortMessage(result.getMsg()));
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
