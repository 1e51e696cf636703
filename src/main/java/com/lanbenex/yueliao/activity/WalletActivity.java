/*
 * Runs the wallet screen, which shows the user's coin balance, a grid of recharge amounts, and
 * payment through WeChat Pay or Alipay. initView wires the views and starts two async requests:
 * getLb loads the balance and initData loads the amount list. Tapping a grid item stores its
 * amount in num, and the recharge button sends that amount to alipay or weichatpay. Each of these
 * asks the server for an order and then hands it to the matching payment SDK. An Alipay result
 * comes back through mHandler on the main thread; on success, reqSuccessPersonInfo updates the
 * stored account and calls getLb again to refresh the balance.
 */
package com.lanbenex.yueliao.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanbenex.yueliao.R;
import com.lanbenex.yueliao.activity.chat.utils.Utils;
import com.lanbenex.yueliao.adapter.SpacesItemDecoration;
import com.lanbenex.yueliao.adapter.WalletAdapter;
import com.lanbenex.yueliao.base.BaseActivity;
import com.lanbenex.yueliao.bean.ErrorResult;
import com.lanbenex.yueliao.bean.LBInfo;
import com.lanbenex.yueliao.bean.NameValuePair;
import com.lanbenex.yueliao.bean.PersonBan;
import com.lanbenex.yueliao.bean.UserBean;
import com.lanbenex.yueliao.bean.WXPayBean;
import com.lanbenex.yueliao.common.AccountManager;
import com.lanbenex.yueliao.retrofit.NetUtils;
import com.lanbenex.yueliao.utils.AuthResult;
import com.lanbenex.yueliao.utils.MD5;
import com.lanbenex.yueliao.utils.PayResult;
import com.lanbenex.yueliao.view.PromptDialog;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.qcloud.tim.uikit.component.video.util.DeviceUtil;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;

public class WalletActivity extends BaseActivity {
    RecyclerView recyclerView;
    /**
     * Starts empty and is replaced as a whole by initData. Grid positions index straight into it,
     * so it must stay the same list the adapter was built from.
     */
    List<LBInfo> list = new ArrayList<>();
    WalletAdapter walletAdapter;
    TextView money_tv;
    TextView contact_tv;
    LinearLayout detail_layout;
    CheckBox protocol_checkbox;
    CheckBox wx_checkbox;

    CheckBox alipay_checkBox;
    /**
     * Last balance string read by getLb. It is also what money_tv shows.
     */
    String money;
/**
 * Amount picked in the grid. It stays 0 until an item is tapped, and the recharge button refuses
 * any value of 0 or less.
 */
int num=0;
    @Override
    public void initView() {

        setTitle("钱包");
        // The API object is created and registered with the app id here, before weichatpay can
        // call sendReq on it.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        api.registerApp("YOUR_WECHAT_APP_ID");
        tv_action_right.setTextColor(Color.parseColor("#F5576C"));
        recyclerView = (RecyclerView) mContentView.findViewById(R.id.recyclerView);
         money_tv = (TextView) mContentView.findViewById(R.id.money_tv);
        alipay_checkBox = (CheckBox) mContentView.findViewById(R.id.alipay_checkBox);
         contact_tv = (TextView) mContentView.findViewById(R.id.contact_tv);
         detail_layout = (LinearLayout) mContentView.findViewById(R.id.detail_layout);
         protocol_checkbox=(CheckBox)mContentView.findViewById(R.id.protocol_checkbox);
        wx_checkbox=mContentView.findViewById(R.id.wx_checkbox);
        // Starts WebViewActivity with no extras, so that screen loads its default URL and keeps
        // its default title.
        mContentView.findViewById(R.id.pro_tv).setOnClickListener(view->startActivity(new Intent(WalletActivity.this,WebViewActivity.class)));
        // The balance request goes out before initData, and the two responses can arrive in either
        // order.
        getLb();
        detail_layout.setOnClickListener(view->{
            // A sex value of "2" opens the earnings screen; any other value opens the bill detail
            // screen.
            if (AccountManager.getInstance().getAccount().getSex().equals("2")){
                startActivity(new Intent(WalletActivity.this,EarningsActivity.class));
            }else {
                startActivity(new Intent(WalletActivity.this, BillDetailActivity.class));
            }
        });
        mContentView.findViewById(R.id.recharge_btn).setOnClickListener(view->{
            // The checks run in a fixed order: protocol, then amount, then payment method. The
            // first one that fails shows its toast and stops the tap.
            if (!protocol_checkbox.isChecked()){
                ToastUtil.toastShortMessage("请勾选充值协议");
                return;
            }
            if (num<=0){
                ToastUtil.toastShortMessage("请选择充值金额");
                return;
            }
            if (!alipay_checkBox.isChecked()&&!wx_checkbox.isChecked()){
                ToastUtil.toastShortMessage("请勾选充值方式");
                return;
            }
            // The listeners below keep the two boxes from both being checked, so at most one of
            // these two branches runs per tap.
            if (alipay_checkBox.isChecked()){
                alipay(num+"");
            }
            if (wx_checkbox.isChecked()){
                weichatpay(num+"");
            }
        });
        contact_tv.setOnClickListener(view->toService());
        Utils.checkPermission(this);
        initData();
        // Checking one box unchecks the other, but unchecking a box never checks the other one.
        // Both boxes can therefore end up unchecked, which is why the recharge button tests for
        // that case.
        alipay_checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    wx_checkbox.setChecked(false);
                }
            }
        });
        wx_checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    alipay_checkBox.setChecked(false);
                }
            }
        });
    }


    /**
     * Requests the recharge amount list. On success it replaces list and builds the grid on the UI
     * thread; an error response shows the server's message. Parse exceptions are only printed, and
     * a network failure is only logged.
     */
    private void initData(){
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("c", "recharge");
        map.put("m", "index");
        NetUtils.getInstance().postDataAsynToNet(map, new NetUtils.MyNetCall() {
            @Override
            public void success(Call call, String response) throws IOException, JSONException {
                try {
                    Log.e("liaobilist",response);
                    JSONObject object = JSONObject.parseObject(response);
                    if (object.getInteger("rs")==NetUtils.NET_SUCCESS){
                        JSONObject data = object.getJSONObject("data");
                        // Parsing runs on the network callback thread; only the adapter setup is
                        // posted to the UI thread.
                        list= JSONArray.parseArray(data.getString("list"), LBInfo.class);
                        runOnUiThread(()-> setWalletAdapter());
                    }else {
                        ErrorResult errorResult = JSONObject.parseObject(response, ErrorResult.class);
                        runOnUiThread(()->{
                            ToastUtil.toastShortMessage(errorResult.getMsg());
                        });
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void failed(Call call, IOException e) {
                Log.d("failed", e.toString());
            }
        });
    }



    /**
     * Lays out the amounts in 3 columns with a spacing of 15 between them. A tap copies that
     * item's amount into num and marks it selected. For example, with amounts [6, 30, 98], tapping
     * position 1 sets num to 30, and the recharge button then sends "30".
     */
    private void setWalletAdapter() {
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        SpacesItemDecoration decoration = new SpacesItemDecoration(15);
        recyclerView.addItemDecoration(decoration);
        walletAdapter = new WalletAdapter(list);
        walletAdapter.setOnItemClickListener((adapter, view, position) -> {
            num=list.get(position).getAmount();
            walletAdapter.setSelectPosition(position);
        });
        recyclerView.setAdapter(walletAdapter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_wallet;
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only the first grant result is checked. A denial opens the settings hint, and an empty
        // result array does nothing.
        switch (requestCode) {
            case Utils.REQ_PERMISSION_CODE:
                if (grantResults.length > 0 && grantResults[0] != android.content.pm.PackageManager.PERMISSION_GRANTED) {
                    showHintDialog();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }


    /**
     * 显示前往应用设置Dialog
     */
    public void showHintDialog() {
        // "Cancel" finishes this activity. "Go to settings" opens this package's app details page
        // and leaves the activity running.
        new AlertDialog.Builder(this, android.R.style.Theme_Material_Dialog_Alert)
                .setTitle("权限申请")
                .setMessage("在设置-应用-慕名-权限中开启对应权限，以正常使用慕名功能")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.parse("package:" + getPackageName());
                        intent.setData(uri);
                        startActivity(intent);
                    }
                }).show();
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * EventBus calls this on the main thread when an LBInfo is posted to a bus this activity is
     * subscribed to. A null event is ignored; otherwise the amount is turned into a string for the
     * popup, so an amount of 30 becomes "30".
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LBInfo info) {
        if (info!=null) {
            showPop(info.getAmount()+"");
        }
    }


    PopupWindow popupWindow;
    View mView;
    TextView weichatPay, aliPay;

    /**
     * The num parameter hides the field of the same name, so the popup pays the amount from the
     * event, not the grid selection. Each call builds a new popup and overwrites popupWindow,
     * mView, the two buttons and topLayout.
     */
    private void showPop(String num) {
        popupWindow = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mView = LayoutInflater.from(this).inflate(R.layout.popupwindow_person_member, null);
        weichatPay = mView.findViewById(R.id.weichatPay);
        aliPay = mView.findViewById(R.id.alyPay);
        topLayout = mView.findViewById(R.id.topLayout);
        popupWindow.setContentView(mView);
        weichatPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the check fails, only a toast is shown and the popup stays open; payment
                // starts only after the check passes.
                if (!isWeixinAvilible(WalletActivity.this)) {
                    ToastUtil.toastShortMessage( "请安装微信");
                    return;
                }
                  weichatpay(num);
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        });
        aliPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isAliPayInstalled(WalletActivity.this)) {
                    ToastUtil.toastShortMessage( "请安装支付宝");
                    return;
                }

                      alipay(num);

                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        });
        // Any touch on topLayout closes the popup. Returning false leaves the touch unconsumed, so
        // it still reaches the views under it.
        topLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                return false;
            }
        });
        // The popup is full screen and anchored to the window's decor view.
        popupWindow.showAsDropDown(getWindow().getDecorView(), 0, 0, Gravity.BOTTOM);
    }


    /**
     * 微信充值
     *
     * @param amount 充值金额
     */
    public void weichatpay(String amount) {
        // An empty amount sends nothing.
        if (TextUtils.isEmpty(amount)) {
            return;
        }
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("c", "pay");
        map.put("m", "wxpay");
        map.put("type", "3");
        map.put("uid", AccountManager.getInstance().getAccount().getUid());
        map.put("amount", amount);//充值金额
        // The timestamp is in seconds, so 12345678 ms becomes "12345".
        map.put("time", String.valueOf(System.currentTimeMillis() / 1000));
        // Falls back to DeviceUtil.getDeviceId when getIMEI returns an empty value.
        if (TextUtils.isEmpty(DeviceUtil.getIMEI(this))) {
            map.put("imei", DeviceUtil.getDeviceId(this));//设备IMEI号
        } else {
            map.put("imei", DeviceUtil.getIMEI(this));//设备IMEI号
        }

        NetUtils.getInstance().postDataAsynToNet(map, new NetUtils.MyNetCall() {
            @Override
            public void success(Call call, String response) throws IOException, JSONException {
                try {
                    Log.e("responseEncode", response);
                    org.json.JSONObject object = new org.json.JSONObject(response);
                    // Only a success code gets to the payment step. Any other code goes to the
                    // error toast, and a missing key throws and ends up in the catch.
                    if (object.getInt("rs") == NetUtils.NET_SUCCESS) {
                        org.json.JSONObject data = object.getJSONObject("data");
                        Gson gson = new Gson();
                        Type type = new TypeToken<WXPayBean>() {}.getType();
                        WXPayBean wxPayBean = gson.fromJson(data.toString(), type);
                        PayReq req = new PayReq();
                        req.appId = wxPayBean.getAppid();
                        req.partnerId = wxPayBean.getMch_id();
                        req.prepayId = wxPayBean.getPrepay_id();
                        req.nonceStr = wxPayBean.getNonce_str();
                        req.timeStamp = wxPayBean.getTimeStamp();
                        // This is a fixed string; every other field comes from the server's
                        // WXPayBean.
                        req.packageValue = "Sign=WXPay";
                        req.sign = wxPayBean.getSign();

                        // The six fields are added in ascending key order. genAppSign joins them
                        // in list order, so this order is the order of the string it signs.
                        List<NameValuePair> signParams = new LinkedList<NameValuePair>();
                        signParams.add(new NameValuePair("appid", req.appId));
                        signParams.add(new NameValuePair("noncestr", req.nonceStr));
                        signParams.add(new NameValuePair("package", req.packageValue));
                        signParams.add(new NameValuePair("partnerid", req.partnerId));
                        signParams.add(new NameValuePair("prepayid", req.prepayId));
                        signParams.add(new NameValuePair("timestamp", req.timeStamp));

                        // The sign from the server is replaced by this locally computed one.
                        req.sign = genAppSign(signParams);

                        // sendReq is called from the network callback thread. The outcome of the
                        // WeChat payment is not handled in this class.
                        api.sendReq(req);

                    } else {
                        ErrorResult errorResult = JSONObject.parseObject(response, ErrorResult.class);
                        runOnUiThread(()->{
                            ToastUtil.toastShortMessage(errorResult.getMsg());
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // A network failure does nothing here: no toast and no log.
            @Override
            public void failed(Call call, IOException e) {

            }
        });
    }

    public IWXAPI api;

    /**
     * Builds name=value& for each pair in list order, then appends key= and the configured key.
     * For pairs (a,1),(b,2) the input is "a=1&b=2&key=" followed by the key. That string's bytes
     * go to MD5.getMessageDigest, and the result is returned in upper case.
     */
    public String genAppSign(List<NameValuePair> params) {
        StringBuilder sb = new StringBuilder();

        for (int i = 0; i < params.size(); i++) {
            sb.append(params.get(i).getName());
            sb.append('=');
            sb.append(params.get(i).getValue());
            sb.append('&');
        }
        sb.append("key=");
        sb.append("YOUR_WECHAT_PAY_API_KEY");
        String appSign = MD5.getMessageDigest(sb.toString().getBytes());
        return appSign.toUpperCase();
    }


    /**
     * 支付宝充值
     *
     * @param amount 充值金额
     */
    public void alipay(String amount) {
        if (TextUtils.isEmpty(amount)) {
            return;
        }
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("c", "pay");
        map.put("m", "alipay");
        map.put("type", "3");
        map.put("uid", AccountManager.getInstance().getAccount().getUid());
        map.put("amount", amount);//充值金额
        map.put("time", String.valueOf(System.currentTimeMillis() / 1000));
        if (TextUtils.isEmpty(DeviceUtil.getIMEI(this))) {
            map.put("imei", DeviceUtil.getDeviceId(this));//设备IMEI号
        } else {
            map.put("imei", DeviceUtil.getIMEI(this));//设备IMEI号
        }

        NetUtils.getInstance().postDataAsynToNet(map, new NetUtils.MyNetCall() {
            @Override
            public void success(Call call, String response) throws IOException, JSONException {
                try {
                    Log.e("responseEncode", response);
                    org.json.JSONObject object = new org.json.JSONObject(response);
                    if (object.getInt("rs") == NetUtils.NET_SUCCESS) {
                        org.json.JSONObject data = object.getJSONObject("data");
                        // The server's order string in data.result is passed to payV2 without
                        // changes.
                        String result = data.getString("result");
                        payV2(result);
                    } else {
                        ErrorResult errorResult = JSONObject.parseObject(response, ErrorResult.class);
                        runOnUiThread(()->{
                            ToastUtil.toastShortMessage(errorResult.getMsg());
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
     * PayTask.payV2 blocks until the Alipay flow ends, so it runs on a new thread. The result map
     * is then sent to mHandler with what set to SDK_PAY_FLAG.
     */
    public void payV2(final String orderInfo) {
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(WalletActivity.this);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        // 在后台线程中调起支付
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;
    /**
     * A Handler made with no Looper attaches to the thread that builds the activity, which is the
     * main thread. That lets handleMessage show toasts and dialogs.
     */
    public Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // Starts the account refresh, which ends by calling getLb again to update
                        // the balance shown.
                        reqSuccessPersonInfo();
                        Toast.makeText(WalletActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                    } else if (TextUtils.equals(resultStatus, "6001")) {
                        // The "6001" branch only shows a cancel toast; any other status shows the
                        // failure text followed by the PayResult string.
                        Toast.makeText(WalletActivity.this, "取消支付", Toast.LENGTH_SHORT).show();
                    } else {
                        showAlert(WalletActivity.this, getString(R.string.pay_failed) + payResult);
                    }
                    break;
                }
                case SDK_AUTH_FLAG: {
                    @SuppressWarnings("unchecked")
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    String resultStatus = authResult.getResultStatus();
                    // 判断resultStatus 为“9000”且result_code
                    // 为“200”则代表授权成功
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                        showAlert(WalletActivity.this, getString(R.string.auth_success) + authResult);
                    } else {
                        // 其他状态值则为授权失败
                        showAlert(WalletActivity.this, getString(R.string.auth_failed) + authResult);
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };
    RelativeLayout topLayout;

    /**
     * Reloads the user profile after a successful Alipay payment. On success it copies the new
     * ugroup into the stored account and saves it, then reloads the balance. Errors show the
     * server's message, and network failures are ignored.
     */
    public void reqSuccessPersonInfo() {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("c", "center");
        map.put("m", "info");
        map.put("uid", AccountManager.getInstance().getAccount().getUid());
        map.put("time", String.valueOf(System.currentTimeMillis() / 1000));
        NetUtils.getInstance().postDataAsynToNet(map, new NetUtils.MyNetCall() {
            @Override
            public void success(Call call, String response) throws IOException, JSONException {
                try {
                    Log.e("responseEncode", response);
                    org.json.JSONObject object = new org.json.JSONObject(response);
                    if (object.getInt("rs") == NetUtils.NET_SUCCESS) {
                        Gson gson = new Gson();
                        Type type = new TypeToken<PersonBan>() {}.getType();
                        PersonBan data = gson.fromJson(object.getString("data"), type);
                        UserBean userBean = AccountManager.getInstance().getAccount();
                        // Only ugroup is copied from the response; every other field of the stored
                        // account stays as it was.
                        userBean.setUgroup(data.getUgroup());
                        AccountManager.getInstance().updateAccount(userBean);
                        // Runs after updateAccount, so the balance request sends the uid of the
                        // account just saved.
                        getLb();
                    } else {
                        ErrorResult errorResult = JSONObject.parseObject(response, ErrorResult.class);

                            runOnUiThread(()->{
                                ToastUtil.toastShortMessage(errorResult.getMsg());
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
     * 提示
     *
     * @param ctx
     * @param msg
     */
    public void showAlert(Context ctx, String msg) {
        showAlert(ctx, msg, null);
    }

    /**
     * 提示
     *
     * @param ctx
     * @param msg
     * @param onDismissListener
     */
    private void showAlert(Context ctx, String msg, DialogInterface.OnDismissListener onDismissListener) {
        // Shows msg in the prompt dialog with a single confirm button whose click does nothing.
        promptDialog.create("提示", msg, "确定", new PromptDialog.OnPromptListener() {
            @Override
            public void onPromptClick() {

            }
        });
        promptDialog.show();
    }


    /**
     * Requests the coin balance for the current uid. On success it stores data.liaobi in money and
     * shows it in money_tv on the UI thread; an error response shows the server's message.
     */
    private void getLb() {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("c", "center");
        map.put("m", "checkLiaobi");
        map.put("uid", AccountManager.getInstance().getAccount().getUid());
        NetUtils.getInstance().postDataAsynToNet(map, new NetUtils.MyNetCall() {
            @Override
            public void success(Call call, String response) throws IOException, JSONException {
                try {
                    Log.e("responseEncode", response);
                    JSONObject object = JSONObject.parseObject(response);
                    if (object.getInteger("rs") == NetUtils.NET_SUCCESS) {
                        JSONObject data = object.getJSONObject("data");
                        // The value is kept as a string and shown as received, with no number
                        // formatting.
                        money=data.getString("liaobi");
                        runOnUiThread(()->{
                            money_tv.setText(money+"");
                        });

                    } else {
                        ErrorResult errorResult = JSONObject.parseObject(response, ErrorResult.class);
                        runOnUiThread(()->{
                            ToastUtil.toastShortMessage(errorResult.getMsg());
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failed(Call call, IOException e) {
                Log.d("failed", e.toString());
            }
        });
    }


}
