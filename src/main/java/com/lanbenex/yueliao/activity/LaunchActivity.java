/*
 * Entry screen for users who are not logged in. It offers phone registration, password login and
 * WeChat authorization. onCreate binds the views, registers the WeChat API object, a local
 * receiver for "userinfo_action" and an EventBus subscriber; onDestroy undoes the receiver and the
 * EventBus registration. A "userinfo_action" broadcast that carries user JSON logs the user in
 * through AccountManager and opens MainActivity. An EventBus "finish" string only closes this
 * screen. The screen also asks for READ_PHONE_STATE and, if it is denied, offers the app settings
 * page.
 */
package com.lanbenex.yueliao.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jaeger.library.StatusBarUtil;
import com.lanbenex.yueliao.R;
import com.lanbenex.yueliao.bean.UserBean;
import com.lanbenex.yueliao.common.AccountManager;
import com.lanbenex.yueliao.utils.StatusbarColorUtils;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.lang.reflect.Type;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LaunchActivity extends AppCompatActivity implements IWXAPIEventHandler {
    @BindView(R.id.registerPhone)
    TextView registerPhone;
    @BindView(R.id.toLogin)
    TextView toLogin;
    @BindView(R.id.wx_tv)
    TextView wx_tv;
    private IWXAPI api;
    private IntentFilter mIntentFilter;
    /**
     * Requested with code 100 in onCreate; onRequestPermissionsResult checks only index 0, which
     * matches this single entry.
     */
    public static final String[] ACCESS_DATA = new String[]{Manifest.permission.READ_PHONE_STATE};


    /**
     * Turns the "userInfo" extra into a UserBean and logs the user in without another server call.
     */
    private BroadcastReceiver registerReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("userinfo_action")) {
                Gson gson = new Gson();
                Type type = new TypeToken<UserBean>() {
                }.getType();
                UserBean userBean = gson.fromJson(intent.getStringExtra("userInfo"), type);
                // Copies id into uid so the stored account has both filled in.
                userBean.setUid(userBean.getId());
                AccountManager accountManager = AccountManager.getInstance();
                accountManager.updateAccount(userBean);
                // The login flag is set after the account data is stored, so code that checks
                // isLogin, such as HomeActivity's redirect, finds the user already saved.
                accountManager.setLogin(true);
                Intent mIntent = new Intent(LaunchActivity.this, MainActivity.class);
                mIntent.addCategory(Intent.CATEGORY_HOME);
                mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(mIntent);
                // Closed so back from MainActivity does not come back to this screen.
                finish();
            }
        }
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launch);
        ButterKnife.bind(this);
        StatusBarUtil.setTranslucentForImageView(this, 0xff, null);
        StatusbarColorUtils.setLightStatusBar(this, false);

        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.registerApp("YOUR_WECHAT_APP_ID");
        // Gives the launch intent to the SDK with this activity as handler, so onReq or onResp are
        // called if the intent carries SDK data.
        api.handleIntent(getIntent(), this);

        mIntentFilter = new IntentFilter();
        mIntentFilter.addAction("userinfo_action");
        // RECEIVER_NOT_EXPORTED keeps broadcasts from other apps away from this receiver.
        ContextCompat.registerReceiver(this, registerReceiver, mIntentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);

        // Registered here so onMessageEvent gets the "finish" string that LoginActivity posts
        // after a successful login.
        EventBus.getDefault().register(this);
        requestPermissions(ACCESS_DATA, 100);
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 100) {
            // An interrupted request returns an empty grantResults; no dialog is shown in that
            // case.
            if (grantResults != null && grantResults.length > 0) {
                if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    showHintDialog();
                }
            }
        }
    }
    /**
     * Cancel closes this screen. "Go to settings" opens the system detail page for this package,
     * where the user can grant the permission.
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
                })
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        // ACTION_APPLICATION_DETAILS_SETTINGS expects a "package:" URI naming the
                        // app.
                        intent.setData(Uri.parse("package:" + getPackageName()));
                        startActivity(intent);
                    }
                }).show();
    }


    /**
     * ThreadMode.MAIN makes finish run on the UI thread even when the post comes from a network
     * callback thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String result) {
        if (!TextUtils.isEmpty(result) && result.equals("finish")) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != registerReceiver) {
            unregisterReceiver(registerReceiver);
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }


    @Override
    public void onResp(BaseResp baseResp) {
        int errCode = baseResp.errCode;
    }

    @OnClick({R.id.registerPhone, R.id.toLogin, R.id.wx_tv})
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.registerPhone:
                intent = new Intent(this, RegisterActivity.class);
                startActivity(intent);
                break;
            case R.id.toLogin:
                intent = new Intent(this, LoginActivity.class);
                startActivity(intent);
                break;
            case R.id.wx_tv:
                // Authorization request with the snsapi_userinfo scope and a fixed state string.
                SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                req.state = "wechat_sdk_maskpark";
                // sendReq's boolean result is only logged; the outcome comes back later through
                // onResp.
                Log.i("loginWX", "onClick: " + api.sendReq(req));
                break;
            default:
                break;
        }
    }
}
