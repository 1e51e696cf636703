/*
 * Shows the membership center for the signed-in account and takes payment for a chosen tier
 * through WeChat Pay or Alipay. On create it fills the header from the stored account (avatar,
 * nickname, days left before expiry). It then asks the server for the tier list and binds it to a
 * three-column grid whose selection sets mPrice. Tapping the open button shows a full-screen
 * chooser; each choice checks that its payment app is installed, asks the server for an order and
 * hands it to that payment SDK. Alipay results come back through mHandler, and on success the
 * account's group and expiry are fetched again, saved, and the screen closes.
 */
package com.lanbenex.yueliao.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jaeger.library.StatusBarUtil;
import com.lanbenex.yueliao.R;
import com.lanbenex.yueliao.activity.chat.utils.Utils;
import com.lanbenex.yueliao.activity.view.RoundImageView;
import com.lanbenex.yueliao.adapter.MemberAdapter;
import com.lanbenex.yueliao.adapter.SpacesItemDecoration;
import com.lanbenex.yueliao.base.MyApplication;
import com.lanbenex.yueliao.bean.ErrorResult;
import com.lanbenex.yueliao.bean.MemberPrice;
import com.lanbenex.yueliao.bean.NameValuePair;
import com.lanbenex.yueliao.bean.PersonBan;
import com.lanbenex.yueliao.bean.UserBean;
import com.lanbenex.yueliao.bean.WXPayBean;
import com.lanbenex.yueliao.common.AccountManager;
import com.lanbenex.yueliao.retrofit.NetUtils;
import com.lanbenex.yueliao.utils.AuthResult;
import com.lanbenex.yueliao.utils.MD5;
import com.lanbenex.yueliao.utils.PayResult;
import com.lanbenex.yueliao.utils.SignUtils;
import com.lanbenex.yueliao.utils.StatusbarColorUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonMemberActivity extends AppCompatActivity {
    /**
     * Each BindView field is filled by ButterKnife.bind in initView, so all of them stay null
     * until that call has run.
     */
    @BindView(R.id.memberList)
    RecyclerView memberList;
    @BindView(R.id.kaitong)
    Button kaitong;
    @BindView(R.id.desc_tv)
    TextView desc_tv;
    @BindView(R.id.info_iv)
    ImageView info_iv;
    @BindView(R.id.user_head_iv)
    RoundImageView user_head_iv;
    @BindView(R.id.name_tv)
    TextView name_tv;
    protected TextView tv_action_title;
    protected ImageView iv_action_back;
    private View mView;
    public static String AliPAY_APPID = "YOUR_ALIPAY_APP_ID";
    private TextView weichatPay;
    private TextView aliPay;
    private RelativeLayout topLayout;
    /**
     * A new popup is built on every tap of the open button; both payment choices and the top-area
     * touch handler dismiss it.
     */
    public PopupWindow popupWindow;
    /**
     * Created and registered with the app id in initView; weichatpay sends the payment request
     * through it, so initView must run before any payment.
     */
    public IWXAPI api;

    /**
     * Amount of the selected tier. It stays null until the grid reports a selection, and onClick
     * refuses to open the chooser while it is empty.
     */
    public String mPrice;
    public MemberAdapter memberAdapter;

    /**
     * Tier configuration parsed from the reply in memberPrice. Its days and prices lists are read
     * by index, so grid position n maps to getPrices().get(n).
     */
    public MemberPrice alipayBean;
    private List<String> memberPrice = new ArrayList<>();
    private List<String> memberTime = new ArrayList<>();
    public UserBean mUserBean;
    /**
     * Asks the package manager whether any activity handles the alipays scheme; a null component
     * means nothing can open it, which is read as not installed.
     */
    public static boolean isAliPayInstalled(Context context) {
        Uri uri = Uri.parse("alipays://platformapi/startApp");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        ComponentName componentName = intent.resolveActivity(context.getPackageManager());
        return componentName != null;
    }

    /**
     * Message codes for mHandler: pay results posted from payV2's worker thread use SDK_PAY_FLAG,
     * and SDK_AUTH_FLAG selects the authorization branch.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;


    /**
     * 判断微信是否安装
     * @return
     */
    public static boolean isWeixinAvilible(Context context) {
        final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
        if (pinfo != null) {
            // Scans every installed package in turn and returns on the first exact package-name
            // match; a null list counts as not installed.
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.tencent.mm")) {
                    return true;
                }
            }
        }
        return false;
    }

    @SuppressLint("HandlerLeak")
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // Only a 9000 status refreshes membership from the server;
                        // reqSuccessPersonInfo then closes this screen once the account is saved.
                        reqSuccessPersonInfo();
                        Toast.makeText(PersonMemberActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                    } else if (TextUtils.equals(resultStatus, "6001")) {
                        // Status 6001 is shown as a cancelled payment. Any other status falls
                        // through to the failure dialog, which appends the PayResult text to the
                        // message.
                        Toast.makeText(PersonMemberActivity.this, "取消支付", Toast.LENGTH_SHORT).show();
                    } else {
                        showAlert(PersonMemberActivity.this, getString(R.string.pay_failed) + payResult);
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
                        showAlert(PersonMemberActivity.this, getString(R.string.auth_success) + authResult);
                    } else {
                        // 其他状态值则为授权失败
                        showAlert(PersonMemberActivity.this, getString(R.string.auth_failed) + authResult);
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };
    public void initView(){
        // Must run after setContentView, because binding looks up the BindView ids in the inflated
        // layout.
        ButterKnife.bind(this);
        // Assumes an account is stored. Every header field below and the user id sent with each
        // request come from it.
        mUserBean = AccountManager.getInstance().getAccount();
        String photoUrl = "";
        if (!TextUtils.isEmpty(mUserBean.getTmpimg())) {
            // Each double slash in the stored image path is collapsed to one before the path is
            // appended to the image host. With no path the URL stays empty, and Glide shows the
            // error drawable.
            photoUrl = "http://img.example"+mUserBean.getTmpimg().replace("//", "/");
        }
        Glide.with(this).load(photoUrl).error(R.mipmap.alphalogo).placeholder(R.mipmap.alphalogo).into(user_head_iv);
        name_tv.setText(mUserBean.getNickname());
        long expir=0;
        // Expires is read as Unix time in seconds. An empty value leaves expir at 0, which is
        // never later than now, so the inactive text is shown.
        if (!TextUtils.isEmpty(mUserBean.getExpires())) {
            expir = Long.parseLong(mUserBean.getExpires());
        }
        long currentTime=System.currentTimeMillis()/1000;
        if (expir>currentTime){
            // Whole days left, by integer division: with 200000 seconds remaining, 200000/60/60/24
            // gives 2 (the 2.3 days are cut down). Less than one day left shows 0 days.
            long second= (expir-currentTime)/60/60/24;
            int day=(int)second;
            desc_tv.setText("还有"+day+"天到期");
        }else{
            desc_tv.setText("暂未激活我的Vip尊享特权");
        }

        info_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(PersonMemberActivity.this,MemberInfoActivity.class));
            }
        });
        tv_action_title = findViewById(R.id.tv_action_title);
        iv_action_back = findViewById(R.id.iv_action_back);

        iv_action_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_action_title.setText("会员中心");
        // The WeChat API is created and registered with the app id here, before any payment
        // request can be sent through it.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID",true);
        api.registerApp("YOUR_WECHAT_APP_ID");

        // Three tiers per row with 20 spacing; the adapter is attached later, when the price reply
        // arrives.
        memberList.setLayoutManager(new GridLayoutManager(this,3));
        memberList.addItemDecoration(new SpacesItemDecoration(20));
        findViewById(R.id.proto_tv).setOnClickListener(view -> {
            Intent intent=new Intent(PersonMemberActivity.this,WebViewActivity.class);
            intent.putExtra("webName",getResources().getString(R.string.app_name));
            startActivity(intent);
        });
        // Reads the VIP privilege lines from the global config, guarding each level against null,
        // and joins them with a newline between entries but none after the last.
        if (MyApplication.globalConfig!=null&&MyApplication.globalConfig.getData()!=null){
            if (MyApplication.globalConfig.getData()!=null&&MyApplication.globalConfig.getData().getVip_privilege()!=null){
                StringBuilder builder=new StringBuilder();
                for (int i=0;i<MyApplication.globalConfig.getData().getVip_privilege().size();i++){
                    builder.append(MyApplication.globalConfig.getData().getVip_privilege().get(i));
                    if (i<MyApplication.globalConfig.getData().getVip_privilege().size()-1){
                        builder.append("\n");
                    }
                }

            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView binds views and before the reply to memberPrice
        // fills the grid.
        setContentView(R.layout.activity_person_member);
        StatusBarUtil.setTranslucentForImageView(this, 0, null);
        StatusbarColorUtils.setLightStatusBar(this,true);
        initView();
        memberPrice();
        // Requests runtime permissions; the outcome comes back through onRequestPermissionsResult.
        Utils.checkPermission(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case Utils.REQ_PERMISSION_CODE:
                // Only the first result is checked, and a denial shows the hint dialog. An empty
                // result array shows nothing.
                if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    showHintDialog();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    public void showHintDialog(){
        // Cancel closes this screen. The other button opens this app's system details page, where
        // the permission can be granted.
        new AlertDialog.Builder(this,android.R.style.Theme_Material_Dialog_Alert)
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
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.parse("package:" + getPackageName()));
                        startActivity(intent);
                    }
                }).show();
    }
    @OnClick(R.id.kaitong)
    public void onClick() {
        // mPrice is set only by the grid's selection listener, so this blocks payment until the
        // tier list has loaded and a tier has been tapped.
        if (TextUtils.isEmpty(mPrice)){
            Toast.makeText(PersonMemberActivity.this, "请选择会员类型", Toast.LENGTH_SHORT).show();
            return;
        }
        // The payment handlers read the mPrice field when they are tapped, not when the popup is
        // built.
        popupWindow = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mView = LayoutInflater.from(this).inflate(R.layout.popupwindow_person_member, null);
        weichatPay = mView.findViewById(R.id.weichatPay);
        aliPay = mView.findViewById(R.id.alyPay);
        topLayout=mView.findViewById(R.id.topLayout);
        popupWindow.setContentView(mView);
        weichatPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks for the WeChat package first; without it the popup stays open and only a
                // toast is shown.
                if(!isWeixinAvilible(PersonMemberActivity.this)){
                    ToastUtil.toastShortMessage("请安装微信");
                    return;
                }
                // The order request is started before the popup is dismissed; its reply arrives
                // asynchronously.
                weichatpay(mPrice);
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        });
        aliPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!isAliPayInstalled(PersonMemberActivity.this)){
                    ToastUtil.toastShortMessage("请安装支付宝");
                    return;
                }
                alipay(mPrice);
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        });
        // Any touch on the top area dismisses the popup; returning false leaves the event
        // unconsumed.
        topLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (popupWindow == null) {
                    return false;
                }
                popupWindow.dismiss();
                return false;
            }
        });

        // Anchored to the decor view, so the full-screen popup covers the whole window.
        popupWindow.showAsDropDown(getWindow().getDecorView(), 0, 0, Gravity.BOTTOM);
    }
    private void memberPrice(){
        // LinkedHashMap keeps the parameters in insertion order; time is the current Unix time in
        // seconds.
        LinkedHashMap<String,String> params = new LinkedHashMap<>();
        params.put("c", "pay");
        params.put("m", "cfg");
        params.put("uid", AccountManager.getInstance().getAccount().getUid());
        params.put("fid", AccountManager.getInstance().getAccount().getFid());


        params.put("time", String.valueOf(System.currentTimeMillis()/1000));

        NetUtils.getInstance().postDataAsynToNet(params, new NetUtils.MyNetCall() {
            @Override
            public void success(Call call, String response)
                    throws IOException, JSONException {
                try {
                    Log.e("responseEncode",response);
                    JSONObject jsonObject=new JSONObject(response);
                    int rs=jsonObject.getInt("rs");
                    // Only rs equal to NET_SUCCESS carries data. Otherwise the whole reply is
                    // parsed as ErrorResult, and its message is toasted on the UI thread.
                    if (rs== NetUtils.NET_SUCCESS){
                        JSONObject data=jsonObject.getJSONObject("data");
                        Type personType = new TypeToken<MemberPrice>() {
                        }.getType();
                        Gson gson=new Gson();
                        // Parsing happens in the callback; the adapter and listener are set inside
                        // runOnUiThread because they touch the RecyclerView.
                        alipayBean = gson.fromJson(data.toString(), personType);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                memberAdapter =new MemberAdapter(PersonMemberActivity.this,alipayBean.getDays(),alipayBean.getPrices());
                                memberList.setAdapter(memberAdapter);
                                memberAdapter.setMemberSelectListener(new MemberAdapter.MemberSelectListener() {
                                    @Override
                                    public void selectMember(int position) {
                                        // Position indexes the prices list, so the server's days
                                        // and prices lists must line up. mPrice becomes the amount
                                        // sent by both payment paths.
                                        mPrice=alipayBean.getPrices().get(position);
                                    }
                                });

                            }
                        });
                    }else {//返回消息
                        ErrorResult result= com.alibaba.fastjson.JSONObject.parseObject(response, ErrorResult.class);
                        runOnUiThread(() -> ToastUtil.toastShortMessage(result.getMsg()));
                    }

                }catch (Exception e){
                    // Any parse error, including a missing field, is only printed; the grid then
                    // stays empty and payment stays blocked.
                    e.printStackTrace();
                }
            }

            // Network failures are ignored, which leaves the grid empty.
            @Override
            public void failed(Call call, IOException e) {

            }
        });
    }
    /**
     * Asks the server for a WeChat prepay order for the given amount and, on success, fills a
     * PayReq from the reply and sends it through api.
     */
    public void weichatpay(String price){
        LinkedHashMap<String,String> params = new LinkedHashMap<>();
        params.put("c", "pay");
        params.put("m", "wxpay");
        params.put("type", "1");
        params.put("uid", AccountManager.getInstance().getAccount().getUid());
        params.put("amount", price);
        params.put("time", String.valueOf(System.currentTimeMillis()/1000));
        // The imei value falls back to the device id when no IMEI can be read; alipay follows the
        // same rule.
        if (TextUtils.isEmpty(com.tencent.qcloud.tim.uikit.component.video.util.DeviceUtil.getIMEI(PersonMemberActivity.this))) {
            params.put("imei", com.tencent.qcloud.tim.uikit.component.video.util.DeviceUtil.getDeviceId(PersonMemberActivity.this));
        }else{
            params.put("imei", com.tencent.qcloud.tim.uikit.component.video.util.DeviceUtil.getIMEI(PersonMemberActivity.this));
        }

        NetUtils.getInstance().postDataAsynToNet(params, new NetUtils.MyNetCall() {
            @Override
            public void success(Call call, String response)
                    throws IOException, JSONException {
                try {
                    Log.e("responseEncode",response);
                    JSONObject jsonObject=new JSONObject(response);
                    int rs=jsonObject.getInt("rs");
                    if (rs== NetUtils.NET_SUCCESS){
                        JSONObject data=jsonObject.getJSONObject("data");
                        Type personType = new TypeToken<WXPayBean>() {
                        }.getType();
                        Gson gson=new Gson();
                        WXPayBean alipayBean = gson.fromJson(data.toString(), personType);
                        PayReq request = new PayReq();
                        request.appId = alipayBean.getAppid();
                        request.partnerId = alipayBean.getMch_id();
                        request.prepayId = alipayBean.getPrepay_id();
                        request.nonceStr = alipayBean.getNonce_str();
                        request.timeStamp = alipayBean.getTimeStamp();
                        // Fixed package value used in WeChat app-pay requests; it is also one of
                        // the signed fields below.
                        request.packageValue = "Sign=WXPay";
                        // The server's sign is set here, but it is replaced below by genAppSign
                        // computed over the six request fields.
                        request.sign = alipayBean.getSign();
                        // Fields are added in alphabetical key order, and genAppSign joins them in
                        // list order, so this order decides the exact string that is hashed.
                        List<NameValuePair> signParams = new LinkedList<NameValuePair>();
                        signParams.add(new NameValuePair("appid", request.appId));
                        signParams.add(new NameValuePair("noncestr", request.nonceStr));
                        signParams.add(new NameValuePair("package", request.packageValue));
                        signParams.add(new NameValuePair("partnerid", request.partnerId));
                        signParams.add(new NameValuePair("prepayid", request.prepayId));
                        signParams.add(new NameValuePair("timestamp", request.timeStamp));
                        request.sign = genAppSign(signParams);
                        // Hands the signed request to WeChat, which opens its payment screen.
                        api.sendReq(request);
                    }else {//返回消息
                        ErrorResult result= com.alibaba.fastjson.JSONObject.parseObject(response, ErrorResult.class);
                        runOnUiThread(() -> ToastUtil.toastShortMessage(result.getMsg()));
                    }

                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void failed(Call call, IOException e) {

            }
        });
    }
    /**
     * Builds name=value& for each pair in list order, appends key= and the fixed key, MD5-hashes
     * the bytes and upper-cases the hex. With only appid=A and noncestr=N the hashed text is
     * appid=A&noncestr=N&key= followed by the key.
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
        sb.append("YOUR_WECHAT_PAY_KEY");

        // getBytes uses the platform default charset, which is UTF-8 on Android, so non-ASCII
        // values are hashed as UTF-8.
        return MD5.getMessageDigest(sb.toString().getBytes()).toUpperCase();
    }
    /**
     * Asks the server for a ready Alipay order string for the amount and passes it to payV2
     * unchanged.
     */
    public void alipay(String price){
        LinkedHashMap<String,String> params = new LinkedHashMap<>();
        params.put("c", "pay");
        params.put("m", "alipay");
        params.put("type", "1");
        params.put("uid", AccountManager.getInstance().getAccount().getUid());
        params.put("amount", price);
        params.put("time", String.valueOf(System.currentTimeMillis()/1000));
        if (TextUtils.isEmpty(com.tencent.qcloud.tim.uikit.component.video.util.DeviceUtil.getIMEI(PersonMemberActivity.this))) {
            params.put("imei", com.tencent.qcloud.tim.uikit.component.video.util.DeviceUtil.getDeviceId(PersonMemberActivity.this));
        }else{
            params.put("imei", com.tencent.qcloud.tim.uikit.component.video.util.DeviceUtil.getIMEI(PersonMemberActivity.this));
        }

        NetUtils.getInstance().postDataAsynToNet(params, new NetUtils.MyNetCall() {
            @Override
            public void success(Call call, String response)
                    throws IOException, JSONException {
                try {
                    Log.e("responseEncode",response);
                    JSONObject jsonObject=new JSONObject(response);
                    int rs=jsonObject.getInt("rs");
                    if (rs== NetUtils.NET_SUCCESS){
                        JSONObject data=jsonObject.getJSONObject("data");
                        // data.result is used as the complete order info string; no signing
                        // happens on the device for this path.
                        String result=data.getString("result");
                        payV2(result);
                    }else {//返回消息
                        ErrorResult result= com.alibaba.fastjson.JSONObject.parseObject(response, ErrorResult.class);
                        runOnUiThread(() -> ToastUtil.toastShortMessage(result.getMsg()));

                    }

                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void failed(Call call, IOException e) {

            }
        });
    }

    /**
     * 支付宝支付业务
     *
     */
    public void payV2(String payInfo) {
        // PayTask.payV2 blocks until the user leaves the Alipay flow, so it runs on a new thread
        // instead of the main thread.
        Runnable payRunnable = () -> {
            PayTask alipay = new PayTask(this);
            Map<String, String> result = alipay.payV2(payInfo, true);
            Message msg = new Message();
            msg.what = SDK_PAY_FLAG;
            msg.obj = result;
            // The result map is posted to mHandler, so the status is read and any toast or dialog
            // is shown on the main thread.
            mHandler.sendMessage(msg);
        };

        // 在子线程中调用，结果通过mHandler返回
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * 拼接订单信息
     *
     * @param partner
     * @param seller
     * @param tradeNO
     * @param price
     * @param callback
     * @return
     */
    public String getOrderInfo(String partner, String seller, String tradeNO, String price, String callback) {
        // 合作者身份ID
        String orderInfo = "partner=" + "\"" + partner + "\"";

        // 卖家支付宝账号
        orderInfo += "&seller_id=" + "\"" + seller + "\"";

        // 商户网站唯一订单号
        orderInfo += "&out_trade_no=" + "\"" + tradeNO + "\"";

        // 商品名称
        orderInfo += "&subject=" + "\"" + "商品" + "\"";

        // 商品详情
        orderInfo += "&body=" + "\"" + "商品" + "\"";

        // 商品金额
        orderInfo += "&total_fee=" + "\"" + price + "\"";

        // 服务器异步通知页面路径
        orderInfo += "&notify_url=" + "\"" + callback + "\"";

        // 服务接口名称， 固定值
        orderInfo += "&service=\"mobile.securitypay.pay\"";

        // 支付类型， 固定值
        orderInfo += "&payment_type=\"1\"";

        // 参数编码， 固定值
        orderInfo += "&_input_charset=\"utf-8\"";

        // 未付款交易的超时时间：30分钟
        orderInfo += "&it_b_pay=\"30m\"";

        // 支付宝处理完请求后，当前页面跳转到商户指定页面的路径
        orderInfo += "&return_url=\"m.alipay.com\"";

        // Every value is wrapped in double quotes and the pairs are joined by &. For example,
        // tradeNO T and price 0.01 give out_trade_no="T" and total_fee="0.01" in the string, which
        // is logged with an empty tag and returned.
        Log.i("", orderInfo);
        return orderInfo;
    }

    /**
     * sign the order info. 对订单信息进行签名
     *
     * @param content 待签名订单信息
     */

    public String sign(String content, String RSA_PRIVATE) {

        // Delegates to SignUtils with the given private key, passing false as its third argument.
        return SignUtils.sign(content, RSA_PRIVATE,false);
    }

    /**
     * get the sign type we use. 获取签名方式
     *
     */
    public String getSignType() {
        // Returns the sign_type pair in the same quoted form that getOrderInfo uses, ready to
        // append to an order string.
        return "sign_type=\"RSA\"";
    }

    public static void showAlert(Context ctx, String info) {
        // Passes no dismiss callback, so the dialog simply closes on confirm.
        showAlert(ctx, info, null);
    }

    private static void showAlert(Context ctx, String info, DialogInterface.OnDismissListener onDismiss) {
        // Uses the material alert theme with a single confirm button; onDismiss may be null.
        new AlertDialog.Builder(ctx,android.R.style.Theme_Material_Dialog_Alert)
                .setMessage(info)
                .setPositiveButton(R.string.confirm, null)
                .setOnDismissListener(onDismiss)
                .show();
    }

    /**
     * After a successful payment, fetches the account's current group and expiry, saves them into
     * the stored account and closes the screen, so later screens read the new membership.
     */
    public void reqSuccessPersonInfo(){
        LinkedHashMap<String,String> params = new LinkedHashMap<>();
        params.put("c", "center");
        params.put("m", "info");
        params.put("uid", AccountManager.getInstance().getAccount().getUid());
        params.put("time", String.valueOf(System.currentTimeMillis()/1000));

        NetUtils.getInstance().postDataAsynToNet(params, new NetUtils.MyNetCall() {
            @Override
            public void success(Call call, String response)
                    throws IOException, JSONException {
                try {
                    Log.e("responseEncode",response);

                    JSONObject jsonObject=new JSONObject(response);
                    int rs=jsonObject.getInt("rs");
                    if (rs== NetUtils.NET_SUCCESS){
                        Type personType = new TypeToken<PersonBan>() {
                        }.getType();
                        Gson gson=new Gson();
                        PersonBan personBean = gson.fromJson(jsonObject.getString("data"), personType);
                        // The stored account object is changed in place and then saved through
                        // updateAccount; only the group and expiry fields change.
                        UserBean userBean=AccountManager.getInstance().getAccount();
                        userBean.setUgroup(personBean.getUgroup());
                        userBean.setExpires(personBean.getExpires());
                        AccountManager.getInstance().updateAccount(userBean);
                        // The screen closes only on success; after an error reply it stays open
                        // and shows a toast.
                        finish();
                    }else {//返回消息
                        ErrorResult result= com.alibaba.fastjson.JSONObject.parseObject(response, ErrorResult.class);
                        runOnUiThread(() -> ToastUtil.toastShortMessage(result.getMsg()));

                    }

                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            // Failures are ignored, so the stored group and expiry stay as they were.
            @Override
            public void failed(Call call, IOException e) {

            }
        });
    }

}
