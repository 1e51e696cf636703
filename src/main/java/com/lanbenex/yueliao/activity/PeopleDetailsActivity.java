/*
 * Shows another user's profile, chosen by the "oid" intent extra, and offers greetings, chat,
 * flowers, voice and video calls, blocking, reporting, likes and a WeChat-ID lookup. Each onResume
 * posts a photo check and then always requests the profile; the profile response rebuilds the list
 * adapter and its header. Server calls go through NetUtils with c and m parameters and answer off
 * the main thread, so UI work is sent back with runOnUiThread. Calls pass through checkMoney,
 * which may go through IM login and then re-enter itself via currentTyp; Alipay runs on a worker
 * thread that reports to mHandler. EventBus strings and SendFlower events trigger reloads,
 * re-login and flower animations.
 */
package com.lanbenex.yueliao.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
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
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.bumptech.glide.Glide;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jaeger.library.StatusBarUtil;
import com.lljjcoder.utils.SharedPrefsUtil;
import com.lanbenex.yueliao.R;
import com.lanbenex.yueliao.activity.chat.chat.ChatActivity;
import com.lanbenex.yueliao.activity.chat.utils.Utils;
import com.lanbenex.yueliao.activity.view.MyRecyclerView;
import com.lanbenex.yueliao.activity.view.WaitingDialog;
import com.lanbenex.yueliao.adapter.DetailsAdapter;
import com.lanbenex.yueliao.adapter.HelloPicAdapter;
import com.lanbenex.yueliao.bean.AlipayBean;
import com.lanbenex.yueliao.bean.DetailsBean;
import com.lanbenex.yueliao.bean.ErrorResult;
import com.lanbenex.yueliao.bean.LoginImBean;
import com.lanbenex.yueliao.bean.NameValuePair;
import com.lanbenex.yueliao.bean.PayNeed;
import com.lanbenex.yueliao.bean.PersonDetailsModel;
import com.lanbenex.yueliao.bean.PhotoInfo;
import com.lanbenex.yueliao.bean.PicsBean;
import com.lanbenex.yueliao.bean.SendFlower;
import com.lanbenex.yueliao.bean.WXPayBean;
import com.lanbenex.yueliao.common.AccountManager;
import com.lanbenex.yueliao.common.CityManager;
import com.lanbenex.yueliao.fragment.PayLiaobiFragment;
import com.lanbenex.yueliao.fragment.SendFlowerFragment;
import com.lanbenex.yueliao.retrofit.NetUtils;
import com.lanbenex.yueliao.utils.AuthResult;
import com.lanbenex.yueliao.utils.CommonUtils;
import com.lanbenex.yueliao.utils.DensityUtil;
import com.lanbenex.yueliao.utils.FlowerAnimation;
import com.lanbenex.yueliao.utils.MD5;
import com.lanbenex.yueliao.utils.PayResult;
import com.lanbenex.yueliao.utils.PrefUtils;
import com.lanbenex.yueliao.utils.SignUtils;
import com.lanbenex.yueliao.utils.StatusbarColorUtils;
import com.lanbenex.yueliao.view.LoadingDialog;
import com.lanbenex.yueliao.view.LookOutDialog;
import com.lanbenex.yueliao.view.WarningDialog;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.liteav.login.UserModel;
import com.tencent.liteav.trtcaudiocalldemo.ui.TRTCAudioCallActivity;
import com.tencent.liteav.trtcvideocalldemo.ui.TRTCVideoCallActivity;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.component.video.util.DeviceUtil;
import com.tencent.qcloud.tim.uikit.config.TUIKitConfigs;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.utils.PermissionUtils;
import com.tencent.qcloud.tim.uikit.utils.TUIKitLog;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class PeopleDetailsActivity extends AppCompatActivity {

    /**
     * The profile owner's ID, read from the "oid" extra. It is sent as oid in the photo, profile,
     * like, greeting, block, report and WeChat requests, and it is the conversation ID for chat.
     */
    public String oid;
    @BindView(R.id.iv_action_back)
    ImageView ivActionBack;
    @BindView(R.id.tv_action_title)
    TextView tvActionTitle;
    @BindView(R.id.base_toolbar)
    RelativeLayout baseToolbar;
    @BindView(R.id.recycler_view)
    MyRecyclerView recyclerView;
    /**
     * Replaced by a new instance each time setAdapter runs. reqWX updates whichever instance is
     * current in place.
     */
    public DetailsAdapter adapter;
    /**
     * The three rows typed 1, 2 and 3, built once in initData and handed to every adapter that
     * setAdapter creates.
     */
    public List<DetailsBean> list;
    /**
     * Shared by the greeting popup and the pay-type popup, so it holds whichever was opened last.
     * sayHello dismisses whatever it holds once the server confirms the greeting.
     */
    public PopupWindow popupWindow;
    LoadingDialog loadingDialog;
    LookOutDialog lookOutDialog;
    public Resources res;
    /**
     * Scroll distance in pixels over which the toolbar and status bar fade in. initTitle sets it
     * to 180dp minus the status bar height.
     */
    public float mRecyclerFactor;
    /**
     * Running sum of the scroll listener's dy values. It is compared with mRecyclerFactor and with
     * item1 to item3.
     */
    public float totaldy;
    private View mView;
    private View contentView;
    /**
     * The viewer's coordinates, copied once in onCreate from MainActivity. setAdapter measures the
     * distance from here to the profile's latitude and longitude.
     */
    private double lat, loc;
    /**
     * Scroll offsets filled by the adapter's height callback in setAdapter. The section branch of
     * the scroll listener runs only once all three are non-zero.
     */
    public int item1 = 0;
    public int item2 = 0;
    public int item3 = 0;
    WaitingDialog waitingDialog;
    WarningDialog warningDialog;
    public IWXAPI api;
    private TextView weichatPay;
    private TextView aliPay;
    private RelativeLayout topLayout;
 /**
  * Result of the photo check. It is replaced only on a successful response, so a failed check
  * leaves the earlier value, or null, for the adapter and the unlock sheet.
  */
 PhotoInfo photoInfo;
    /**
     * 支付宝支付业务
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;
    /**
     * Null until requestDetails gets a successful response. The call, chat, flower, WeChat and pay
     * paths all read its user fields.
     */
    public PersonDetailsModel personDetailsModel;
    private LinearLayoutManager manager;
    @BindView(R.id.tvVideo)
    TextView tvVideo;
    @BindView(R.id.tvChat)
    TextView tvChat;
    @BindView(R.id.tvFlower)
    TextView tvFlower;
    @BindView(R.id.tvAudio)
    TextView tvAudio;
    @BindView(R.id.tvHello)
    TextView tvHello;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_people_details);
        // lat and loc are read only here, so the header distance uses the position known when the
        // page was created.
        oid = getIntent().getStringExtra("oid");
        lat = MainActivity.getLat();
        loc = MainActivity.getLoc();
        // Built once and shown by requestDetails. It can't be cancelled, so its three callbacks
        // are the only ways out: closePage finishes this page, openVip opens the membership page
        // used by the call buttons, and showVip opens the member info page.
        lookOutDialog = new LookOutDialog(PeopleDetailsActivity.this) {
            @Override
            protected void closePage() {
                finish();
            }

            @Override
            protected void openVip() {
                startActivity(new Intent(PeopleDetailsActivity.this, PersonMemberActivity.class));
            }

            @Override
            protected void showVip() {
                startActivity(new Intent(PeopleDetailsActivity.this, MemberInfoActivity.class));
            }
        };
        lookOutDialog.setCancelable(false);
        lookOutDialog.setCanceledOnTouchOutside(false);
        // The WeChat API object is created and registered once here; weichatpay reuses it for
        // sendReq.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true);
        api.registerApp("YOUR_WX_APP_ID");
        // Views must be bound before initTitle and initListener, because both touch the toolbar
        // and the recycler view.
        ButterKnife.bind(this);
        initTitle();
        // loadingDialog must exist before onResume, whose request chain shows and dismisses it.
        loadingDialog = new LoadingDialog(PeopleDetailsActivity.this);
        initListener();
        // Registered here and unregistered in onDestroy, so the subscriber methods keep receiving
        // events while the page is paused or in the background.
        EventBus.getDefault().register(this);
        // initData must run before the first profile response, because setAdapter passes this list
        // to each new adapter.
        initData();
        waitingDialog = new WaitingDialog(PeopleDetailsActivity.this);
        warningDialog = new WarningDialog(PeopleDetailsActivity.this);
        // The matching result arrives in onRequestPermissionsResult under
        // Utils.REQ_PERMISSION_CODE.
        Utils.checkPermission(this);
    }

    @Override
    public void onBackPressed() {
        // While the loading dialog is showing, back does nothing. Otherwise the normal back
        // handling runs. This is why every request path below tries to dismiss the loader.
        if (loadingDialog.isShowing()) {
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case Utils.REQ_PERMISSION_CODE:
                // Only the first grant result is checked. If it is not granted, showHintDialog
                // lets the user open the app's settings or close this page.
                if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    showHintDialog();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    /**
     * 弹出权限提示窗口
     */

    public void showHintDialog() {
        // Cancel finishes this page. The settings button opens this app's details screen through a
        // package: URI and leaves the page open underneath.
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
                        intent.setData(Uri.parse("package:" + PeopleDetailsActivity.this.getPackageName()));
                        startActivity(intent);
                    }
                })
                .show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After unregistering, EventBus no longer delivers unlock, relogin or SendFlower events to
        // the destroyed page.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Builds three rows whose types are i + 1 for i = 0, 1, 2. The rows hold nothing else; the
     * profile data reaches the adapter through its constructor.
     */
    private void initData() {
        list = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            DetailsBean detailsBean = new DetailsBean();
            detailsBean.setType(i + 1);
            list.add(detailsBean);
        }
    }

    /**
     * First link of the load chain. It posts photo/check for this viewer and profile and stores
     * PhotoInfo on success. It then calls requestDetails whether the check succeeded, returned
     * another rs, failed to parse or failed on the network, so the profile always loads after it.
     */
    private void requestPhotoInfo() {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("c", "photo");
        params.put("m", "check");
        params.put("uid", AccountManager.getInstance().getAccount().getUid());
        params.put("oid", oid);
        NetUtils.getInstance().postDataAsynToNet(params, new NetUtils.MyNetCall() {
            @Override
            public void success(Call call, String response) throws IOException, JSONException {

                try {
                    Log.e("requestPhotoInfo", response);
                    JSONObject jsonObject = new JSONObject(response);
                    int rs = jsonObject.getInt("rs");
                    if (rs == NetUtils.NET_SUCCESS) {
                        // fastjson reads the data field into PhotoInfo. Any parse error is caught
                        // below, and photoInfo keeps its earlier value.
                        photoInfo = com.alibaba.fastjson.JSONObject.parseObject(jsonObject.getString("data"), PhotoInfo.class);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Placed outside the try, so even a malformed response moves on to the profile
                // request.
                requestDetails();
            }

            @Override
            public void failed(Call call, IOException e) {
                requestDetails();
                Log.d("failed", e.toString());
            }
        });
    }

    /**
     * Handles the five bottom buttons. Video and audio require ugroup "1" and then pass an expiry
     * check before checkMoney is called with "2" or "1". Chat opens the C2C conversation, hello
     * opens the greeting grid, and flower opens SendFlowerFragment.
     */
    @OnClick({R.id.tvVideo, R.id.tvHello, R.id.tvAudio, R.id.tvChat, R.id.tvFlower})
    public void onClick(View view) {
        // Chat, flowers and calls read the loaded details; a greeting needs only oid.
        if (personDetailsModel == null && view.getId() != R.id.tvHello) {
            return;
        }
        switch (view.getId()) {
            case R.id.tvVideo:
                // Only ugroup "1" may start a call. Anyone else gets a toast and is sent to the
                // membership page.
                if (!AccountManager.getInstance().getAccount().getUgroup().equals("1")) {
                    Toast.makeText(PeopleDetailsActivity.this, "需成为年费会员方可进行视频聊天", Toast.LENGTH_SHORT).show();
                    startActivity(new Intent(PeopleDetailsActivity.this, PersonMemberActivity.class));
                    return;
                }
                long endTime = CommonUtils.stringToLong(AccountManager.getInstance().getAccount().getExpires());
                long nowTime = CommonUtils.getSecondTimestampTwo();
                int day = (int) ((endTime - nowTime) / 60 * 60 * 24);
                if (day > 200) {
                    // If either the camera check or the microphone check returns false, the tap is
                    // logged and nothing else happens.
                    if (!PermissionUtils.checkPermission(PeopleDetailsActivity.this, Manifest.permission.CAMERA) || !PermissionUtils.checkPermission(PeopleDetailsActivity.this, Manifest.permission.RECORD_AUDIO)) {
                        TUIKitLog.i("call", "startVideoCall checkPermission failed");
                        return;
                    }
                    // "2" means video. checkMoney stores it in currentTyp, so a detour through IM
                    // login resumes the same kind of call.
                    checkMoney("2");
                    return;
                }
                break;
            case R.id.tvAudio:
                if (!AccountManager.getInstance().getAccount().getUgroup().equals("1")) {
                    Toast.makeText(PeopleDetailsActivity.this, "需成为年费会员方可进行语音通话", Toast.LENGTH_SHORT).show();
                    startActivity(new Intent(PeopleDetailsActivity.this, PersonMemberActivity.class));
                    return;
                }
                endTime = CommonUtils.stringToLong(AccountManager.getInstance().getAccount().getExpires());
                nowTime = CommonUtils.getSecondTimestampTwo();
                day = (int) ((endTime - nowTime) / 60 * 60 * 24);
                if (day > 200) {
                    // "1" means voice. Unlike video, no camera or microphone check comes first.
                    checkMoney("1");
                }
                break;
            case R.id.tvChat:
                startChatActivity();
                break;
            case R.id.tvHello:
                showPopwindow(view);
                break;
            case R.id.tvFlower:
                SendFlowerFragment dialogFragment = new SendFlowerFragment();
                Bundle bundle2 = new Bundle();
                // The flower dialog receives the uid from the loaded profile rather than oid,
                // together with a source value of 1.
                bundle2.putSerializable("oid", personDetailsModel.getUser().getUid());
                bundle2.putSerializable("source", 1);
                dialogFragment.setArguments(bundle2);
                dialogFragment.show(getSupportFragmentManager(), "sendFlowerFragment");
                break;
        }
    }

    /**
     * Opens a full-width bottom popup with a four-column grid of greeting pictures. Tapping one
     * calls sayHello with the tapped position. The page is dimmed to 0.8 while the popup shows and
     * restored to 1 on dismiss. The popup is stored in the shared popupWindow field so sayHello
     * can close it.
     */
    private void showPopwindow(View view) {
        contentView = LayoutInflater.from(this).inflate(R.layout.popwindow_hello, null);
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        // A background drawable plus outside-touchable lets a tap outside the popup close it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        backgroundAlpaha(PeopleDetailsActivity.this, 0.8f);
        RecyclerView recyclerHello = contentView.findViewById(R.id.rvHello);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(PeopleDetailsActivity.this, 4);
        recyclerHello.setLayoutManager(gridLayoutManager);
        HelloPicAdapter adapter = new HelloPicAdapter(PeopleDetailsActivity.this, gridLayoutManager);
        adapter.setOnItemClickListener(position -> sayHello(oid, position));
        recyclerHello.setAdapter(adapter);
        popupWindow.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                backgroundAlpaha(PeopleDetailsActivity.this, 1f);
            }
        });
    }

    /**
     * 显示更多弹出框
     */
    public void showReportPopwindow(View view) {
        // Bottom sheet with block, report and cancel. Each button dismisses the sheet first; block
        // and report then post their request for oid and close the page if the server accepts it.
        View rootView = LayoutInflater.from(this).inflate(R.layout.popwindow_report_black, null);
        final PopupWindow popWnd = new PopupWindow(rootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popWnd.setFocusable(true);
        popWnd.setBackgroundDrawable(new BitmapDrawable());

        backgroundAlpaha(this, 0.8f);
        popWnd.setAnimationStyle(R.anim.slide_in_from_bottom);
        // Dismissing by any route, whether a button, an outside tap or back, restores full window
        // opacity.
        popWnd.setOnDismissListener(() -> backgroundAlpaha(PeopleDetailsActivity.this, 1f));
        popWnd.setOutsideTouchable(true);
        popWnd.setTouchable(true); // 设置popupwindow可点击
        rootView.findViewById(R.id.tvToBlack).setOnClickListener(v -> {
            popWnd.dismiss();
            toBlack(oid);
        });
        rootView.findViewById(R.id.tvReport).setOnClickListener(v -> {
            popWnd.dismiss();
            report(oid);
        });
        rootView.findViewById(R.id.tvCancel).setOnClickListener(v -> {
            popWnd.dismiss();
        });
        popWnd.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
    }

    public void startChatActivity() {
        // Opens a one-to-one (C2C) chat with oid as the conversation ID and the profile nickname
        // as its title. personDetailsModel must already be loaded: onClick returns early without
        // it, and the adapter callbacks exist only after it has loaded.
        ChatInfo info = new ChatInfo();
        info.setType(TIMConversationType.C2C.value());
        info.setId(oid);
        info.setChatName(personDetailsModel.getUser().getNickname());
        Intent intent = new Intent(PeopleDetailsActivity.this, ChatActivity.class);
        intent.putExtra("chatInfo", info);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    public void toBlack(String oid) {
        // Posts center/addBlack with the current Unix time in seconds. Only a successful rs is
        // acted on, with a toast and then finish on the UI thread.
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("c", "center");
        params.put("m", "addBlack");
        params.put("uid", AccountManager.getInstance().getAccount().getUid());
        params.put("oid", oid);
        params.put("time", String.valueOf(System.currentTimeMillis() / 1000));
        NetUtils.getInstance().postDataAsynToNet(params, new NetUtils.MyNetCall() {
            @Override
            public void success(Call call, String response) throws IOException, JSONException {
                try {
                    Log.e("responseEncode", response);
                    JSONObject jsonObject = new JSONObject(response);
                    int rs = jsonObject.getInt("rs");
                    if (rs == NetUtils.NET_SUCCESS) {
                        runOnUiThread(() -> {
                            Toast.makeText(PeopleDetailsActivity.this, "已拉黑该用户", Toast.LENGTH_SHORT).show();
                            finish();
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

    public void report(String oid) {
        // Files a report of type "5" with an empty note. Success shows a toast and closes the
        // page. Any other rs parses the whole response as ErrorResult and shows its msg.
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("c", "report");
        params.put("m", "index");
        params.put("uid", AccountManager.getInstance().getAccount().getUid());
        params.put("oid", oid);
        params.put("type", "5");
        params.put("note", "");
        params.put("time", String.valueOf(System.currentTimeMillis() / 1000));
        NetUtils.getInstance().postDataAsynToNet(params, new NetUtils.MyNetCall() {
            @Override
            public void success(Call call, String response) throws IOException, JSONException {
                try {
                    Log.e("responseEncode", response);
                    JSONObject jsonObject = new JSONObject(response);
                    int rs = jsonObject.getInt("rs");
                    if (rs == NetUtils.NET_SUCCESS) {
                        runOnUiThread(() -> {
                            Toast.makeText(PeopleDetailsActivity.this, "举报成功,我们将在24小时之内核实处理!", Toast.LENGTH_SHORT).show();
                            finish();
                        });
                    } else {
                        ErrorResult result = com.alibaba.fastjson.JSONObject.parseObject(response, ErrorResult.class);
                        runOnUiThread(() -> {
                            ToastUtil.toastShortMessage(result.getMsg());
                        });
                    }
                } catch (
                        Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failed(Call call, IOException e) {
            }
        });
    }

    public void sayHello(String oid, int position) {
        // Posts poke/poke. On success it dismisses popupWindow, which is expected to still hold
        // the greeting popup, and shows a toast.
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("c", "poke");
        params.put("m", "poke");
        params.put("uid", AccountManager.getInstance().getAccount().getUid());
        params.put("oid", oid);
        // The grid position is sent as pid, so the first picture is 0, the second 1, and so on.
        params.put("pid", String.valueOf(position));
        params.put("time", String.valueOf(System.currentTimeMillis() / 1000));
        NetUtils.getInstance().postDataAsynToNet(params, new NetUtils.MyNetCall() {
            @Override
            public void success(Call call, String response) throws IOException, JSONException {
                try {
                    Log.e("responseEncode", response);
                    JSONObject jsonObject = new JSONObject(response);
                    int rs = jsonObject.getInt("rs");
                    if (rs == NetUtils.NET_SUCCESS) {
                        runOnUiThread(() -> {
                            popupWindow.dismiss();
                            Toast.makeText(PeopleDetailsActivity.this, "打招呼成功", Toast.LENGTH_SHORT).show();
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

    private void showSelectPayTypeDialog() {
        // Full-screen popup with WeChat and Alipay buttons. Each button starts a payment of "50"
        // and closes the popup, and touching topLayout also closes it.
        popupWindow = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mView = LayoutInflater.from(this).inflate(R.layout.popupwindow_person_member, null);
        weichatPay = mView.findViewById(R.id.weichatPay);
        aliPay = mView.findViewById(R.id.alyPay);
        topLayout = mView.findViewById(R.id.topLayout);
        popupWindow.setContentView(mView);
        weichatPay.setOnClickListener(v -> {
            weichatpay("50");
            if (popupWindow != null) {
                popupWindow.dismiss();
            }
        });
        aliPay.setOnClickListener(v -> {
            alipay("50");
            if (popupWindow != null) {
                popupWindow.dismiss();
            }
        });
        topLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (popupWindow == null) {
                    return false;
                }
                popupWindow.dismiss();
                return false;
            }
        });
        popupWindow.showAsDropDown(getWindow().getDecorView(), 0, 0, Gravity.BOTTOM);
    }

    private void loginIm() {
        // Fetches an IM signature with message/sign, keeps the raw data object under "loginImBean"
        // and the sig through PrefUtils, then logs into TUIKit. The loading dialog shown here
        // stays up through ChatImLogin. It is dismissed on the error paths here, or by checkMoney
        // once login succeeds.
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("c", "message");
        params.put("m", "sign");
        params.put("uid", AccountManager.getInstance().getAccount().getUid());
        params.put("time", String.valueOf(System.currentTimeMillis() / 1000));
        // Shown before the request. Until it is dismissed, back presses are ignored.
        loadingDialog.show();
        NetUtils.getInstance().postDataAsynToNet(params, new NetUtils.MyNetCall() {
            @Override
            public void success(Call call, String response) throws IOException, JSONException {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int rs = jsonObject.getInt("rs");
                    if (rs == NetUtils.NET_SUCCESS) {
                        LoginImBean loginImBean = com.alibaba.fastjson.JSONObject.parseObject(jsonObject.getString("data"), LoginImBean.class);
                        String sig = jsonObject.getJSONObject("data").getString("sig");
                        SharedPrefsUtil.putValue(PeopleDetailsActivity.this, "loginImBean", jsonObject.getString("data"));
                        PrefUtils.saveSign(sig);
                        ChatImLogin(sig);
                    } else {
                        ErrorResult result = com.alibaba.fastjson.JSONObject.parseObject(response, ErrorResult.class);
                        runOnUiThread(() -> {
                            loadingDialog.dismiss();
                            ToastUtil.toastShortMessage(result.getMsg());
                        });
                    }
                } catch (Exception e) {
                    // A response that can't be parsed shows a login toast, opens LaunchActivity
                    // and closes this page.
                    runOnUiThread(() -> {
                        loadingDialog.dismiss();
                        ToastUtil.toastShortMessage("请登陆");
                        startActivity(new Intent(PeopleDetailsActivity.this, LaunchActivity.class));
                        finish();
                    });
                    e.printStackTrace();
                }
            }

            @Override
            public void failed(Call call, IOException e) {
                runOnUiThread(() -> {
                    loadingDialog.dismiss();
                    ToastUtil.toastShortMessage("登录失败，请重试");
                });
            }
        });
    }

    /**
     * Kind of call being set up: "1" for voice, "2" for video. checkMoney writes it, and
     * ChatImLogin reads it back after a successful login so the same call resumes.
     */
    String currentTyp ="1";
    public void ChatImLogin(String sign) {
        // Logs into TUIKit as the current uid with the new sig. Success re-enters checkMoney with
        // currentTyp so the call can go ahead. Failure dismisses the loader and shows a retry
        // toast.
        TUIKit.login(AccountManager.getInstance().getAccount().getUid(), sign, new IUIKitCallBack() {
            @Override
            public void onError(String module, final int errCode, final String errMsg) {
                Log.e("loginIm", "登录失败, errCode = " + errCode + ", errInfo = " + errMsg);
                runOnUiThread(() -> {
                    loadingDialog.dismiss();
                    ToastUtil.toastShortMessage("登录失败，请重试");
                });
            }

            @Override
            public void onSuccess(Object data) {
                Log.e("loginIm", "登录成功, Object = " );
                checkMoney(currentTyp);
            }
        });

    }

    public void checkMoney(String type) {
        // Gate before any call. The request always sends type "-1"; the call kind stays local in
        // type and currentTyp. A positive PayNeed amount opens PayLiaobiFragment. Otherwise the
        // callee is set up and the call starts, or loginIm runs first and later calls back into
        // this method through ChatImLogin. A null PayNeed, a non-success rs or a network failure
        // shows a voice or video failure toast.
        currentTyp = type;
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("c", "recharge");
        params.put("m", "talkingCheck");
        params.put("uid", AccountManager.getInstance().getAccount().getUid());
        params.put("type", "-1");
        NetUtils.getInstance().postDataAsynToNet(params, new NetUtils.MyNetCall() {
            @Override
            public void success(Call call, String response) throws IOException, JSONException {
                try {
                    Log.e("checkMoney", response);
                    JSONObject jsonObject = new JSONObject(response);
                    int rs = jsonObject.getInt("rs");
                    if (rs == NetUtils.NET_SUCCESS) {
                        // The data field is parsed again from the raw response, this time with
                        // fastjson into PayNeed.
                        PayNeed payNeed = com.alibaba.fastjson.JSONObject.parseObject(new JSONObject(response).getString("data"), PayNeed.class);
                        runOnUiThread(() -> {
                            // On the second pass after loginIm, the loader is still showing from
                            // that login, so each UI branch dismisses it if it is up.
                            if (loadingDialog != null) {
                                if (loadingDialog.isShowing()) {
                                    loadingDialog.dismiss();
                                }
                            }
                            if (payNeed != null) {
                                // Example: an amount of 30 opens the pay sheet with money 30, type
                                // "0", the profile and the PayNeed. An amount of 0, with login
                                // status 1 and type "2", opens TRTCVideoCallActivity.
                                if (payNeed.getAmount() > 0) {
                                    ToastUtil.toastShortMessage("你有未支付的费用，请支付后再试");
                                    PayLiaobiFragment dialogFragment = new PayLiaobiFragment();
                                    Bundle bundle2 = new Bundle();
                                    bundle2.putSerializable("money", payNeed.getAmount());
                                    bundle2.putSerializable("type", "0");
                                    bundle2.putSerializable("personDetailsModel", personDetailsModel);
                                    bundle2.putSerializable("payNeed", payNeed);
                                    dialogFragment.setArguments(bundle2);
                                    dialogFragment.show(getSupportFragmentManager(), "dialogFragment");
                                } else {
                                    List<UserModel> userModelList = new ArrayList<>();
                                    UserModel userModel = new UserModel();
                                    userModel.userId = personDetailsModel.getUser().getUid();
                                    userModel.userName = personDetailsModel.getUser().getNickname();
                                    // The callee's userSig field is filled with the caller's own
                                    // sig from the TUIKit general config.
                                    userModel.userSig = TUIKitConfigs.getConfigs().getGeneralConfig().getUserSig();
                                    userModelList.add(userModel);
                                    // Any login status other than 1 goes through loginIm instead
                                    // of calling. The user list built above is dropped and rebuilt
                                    // on the next pass.
                                    if (V2TIMManager.getInstance().getLoginStatus() != 1) {
                                        loginIm();
                                    } else {
                                        if (type.equals("1")) {
                                            // Voice and video calls are started with the
                                            // application context, not with this activity.
                                            TRTCAudioCallActivity.startCallSomeone(PeopleDetailsActivity.this.getApplicationContext(), userModelList);
                                        } else if (type.equals("2")) {
                                            TRTCVideoCallActivity.startCallSomeone(PeopleDetailsActivity.this.getApplicationContext(), userModelList);
                                        }
                                    }
                                }
                            } else {
                                if (type.equals("1")) {
                                    ToastUtil.toastShortMessage("打开语音聊天失败，请重试");
                                } else {
                                    ToastUtil.toastShortMessage("打开视频聊天失败，请重试");
                                }
                            }
                        });
                    } else {
                        runOnUiThread(() -> {
                            if (loadingDialog != null) {
                                if (loadingDialog.isShowing()) {
                                    loadingDialog.dismiss();
                                }
                            }

                            if (type.equals("1")) {
                                ToastUtil.toastShortMessage("打开语音聊天失败，请重试");
                            } else {
                                ToastUtil.toastShortMessage("打开视频聊天失败，请重试");
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failed(Call call, IOException e) {
                runOnUiThread(() -> {
                    loadingDialog.dismiss();
                    // type chooses between the voice and video wording of the failure toast.
                    ToastUtil.toastShortMessage(type.equals("1") ? "打开语音聊天失败，请重试" : "打开视频聊天失败，请重试");
                });
            }
        });

    }

    /**
     * 支付宝支付
     */

    public void alipay(String money) {
        // Posts pay/alipay with the viewer uid, the amount and a device ID. A successful response
        // is read into AlipayBean with Gson and passed to payV2 with the same amount string the
        // caller gave.
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("c", "pay");
        params.put("m", "alipay");
        params.put("type", "2");
        params.put("uid", AccountManager.getInstance().getAccount().getUid());
        params.put("amount", money);
        params.put("time", String.valueOf(System.currentTimeMillis() / 1000));
        // The imei field falls back to DeviceUtil.getDeviceId when getIMEI returns null or an
        // empty string.
        if (TextUtils.isEmpty(DeviceUtil.getIMEI(this))) {
            params.put("imei", DeviceUtil.getDeviceId(this));
        } else {
            params.put("imei", DeviceUtil.getIMEI(this));
        }

        NetUtils.getInstance().postDataAsynToNet(params, new NetUtils.MyNetCall() {
            @Override
            public void success(Call call, String response) throws IOException, JSONException {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int rs = jsonObject.getInt("rs");
                    if (rs == NetUtils.NET_SUCCESS) {
                        JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                        Type type = new TypeToken<AlipayBean>() {
                        }.getType();
                        AlipayBean alipayBean = new Gson().fromJson(jsonObject1.toString(), type);
                        PeopleDetailsActivity.this.payV2(alipayBean, money);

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
     * Dims the page by setting the given activity's whole window alpha: 0.8 makes the page 80%
     * opaque and 1 restores it. FLAG_DIM_BEHIND is added on every call and is never cleared here.
     */
    public void backgroundAlpaha(Activity context, float f) {
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = f;
        context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        context.getWindow().setAttributes(lp);
    }

    /**
     * 支付宝支付业务
     */
    public void payV2(AlipayBean pisTent, String money) {
        // Runs on a new thread. It builds the order string from the server's pid, seller, order
        // number and notify URL plus the local amount, signs it with pck, and appends sign and
        // sign_type. It then blocks in PayTask.payV2 and posts the result map to mHandler with
        // SDK_PAY_FLAG, so the outcome is shown on the main thread.
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // getOrderno() + "" turns the order number into a string whatever its declared
                // type.
                String orderInfo = getOrderInfo(pisTent.getPid(), pisTent.getSeller(), pisTent.getOrderno() + "", money, pisTent.getUrl());

                String sign = sign(orderInfo, pisTent.getPck());
                try {
                    /**
                     * 仅需对sign 做URL编码
                     */
                    sign = URLEncoder.encode(sign, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                /**
                 * 完整的符合支付宝参数规范的订单信息
                 */
                final String payInfo = orderInfo + "&sign=\"" + sign + "\"&" + getSignType();

                // The second argument of payV2 asks the Alipay SDK to show its own loading UI
                // while it works.
                PayTask alipay = new PayTask(PeopleDetailsActivity.this);
                Map<String, String> result = alipay.payV2(payInfo, true);

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * get the sign type we use. 获取签名方式
     */
    public String getSignType() {
        // Appended last, so payInfo ends with &sign="…"&sign_type="RSA".
        return "sign_type=\"RSA\"";
    }

    public static void showAlert(Context ctx, String info) {
        // Same alert with no dismiss listener.
        showAlert(ctx, info, null);
    }

    private static void showAlert(Context ctx, String info, DialogInterface.OnDismissListener onDismiss) {
        new AlertDialog.Builder(ctx, android.R.style.Theme_Material_Dialog_Alert)
                .setMessage(info)
                .setPositiveButton(R.string.confirm, null)
                .setOnDismissListener(onDismiss)
                .show();
    }

    /**
     * the handler which receive alipay sdk message. 接受来自支付宝 sdk 的消息的 handler
     */
    public Handler mHandler = new Handler() {
        // The handler is created while the activity object is being constructed on the main
        // thread. It therefore binds to the main looper, and these branches can show toasts and
        // dialogs for results sent from the pay thread.
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(PeopleDetailsActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                    } else if (TextUtils.equals(resultStatus, "6001")) {
                        // 该笔订单取消
                        Toast.makeText(PeopleDetailsActivity.this, "取消支付", Toast.LENGTH_SHORT).show();
                    }
                    else {
                        // Any status other than 9000 or 6001 shows an alert: the failure text
                        // followed by PayResult's string form.
                        showAlert(PeopleDetailsActivity.this, getString(R.string.pay_failed) + payResult);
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
                        showAlert(PeopleDetailsActivity.this, getString(R.string.auth_success) + authResult);
                    } else {
                        // 其他状态值则为授权失败
                        showAlert(PeopleDetailsActivity.this, getString(R.string.auth_failed) + authResult);
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * create the order info. 创建订单信息
     */
    public String getOrderInfo(String partner, String seller, String out_trade_on, String totalfee, String notifyUrl) {

        /*
         * 签约合作者身份ID
         */
        String orderInfo = "partner=" + "\"" + partner + "\"";

        /*
         * 签约卖家支付宝账号
         */
        orderInfo += "&seller_id=" + "\"" + seller + "\"";

        /*
         * 商户网站唯一订单号
         */
        orderInfo += "&out_trade_no=" + "\"" + out_trade_on + "\"";

        /*
         * 商品名称
         */
        orderInfo += "&subject=" + "\"" + "商品" + "\"";

        /*
         * 商品详情
         */
        orderInfo += "&body=" + "\"" + "商品" + "\"";

        /*
         * 商品金额
         */
        orderInfo += "&total_fee=" + "\"" + totalfee + "\"";

        /*
         * 服务器异步通知页面路径
         */
        orderInfo += "&notify_url=" + "\"" + notifyUrl + "\"";

        /*
         * 服务接口名称， 固定值
         */
        orderInfo += "&service=\"mobile.securitypay.pay\"";

        /*
         * 支付类型， 固定值
         */
        orderInfo += "&payment_type=\"1\"";

        /*
         * 参数编码， 固定值
         */
        orderInfo += "&_input_charset=\"utf-8\"";

        /*
         * 设置未付款交易的超时时间 默认30分钟，一旦超时，该笔交易就会自动被关闭。 取值范围：1m～15d。
         * m-分钟，h-小时，d-天，1c-当天（无论交易何时创建，都在0点关闭）。 该参数数值不接受小数点，
         * 如1.5h，可转换为90m。
         */
        orderInfo += "&it_b_pay=\"30m\"";

        /*
         * 支付宝处理完请求后，当前页面跳转到商户指定页面的路径，可空
         */
        orderInfo += "&return_url=\"m.alipay.com\"";

        Log.i("", orderInfo);
        // The result has the form partner="P"&seller_id="S"&out_trade_no="N"&… with every value in
        // double quotes. Subject, body, service, payment type, charset, a 30-minute timeout and
        // return_url are fixed. The quotes are part of the content that sign() signs.
        return orderInfo;
    }

    /**
     * sign the order info. 对订单信息进行签名
     *
     * @param content 待签名订单信息
     */
    public String sign(String content, String pck) {
        // Delegates to SignUtils, passing the pck string from the Alipay response as the signing
        // argument.
        return SignUtils.sign(content, pck, false);
    }

    public void weichatpay(String money) {
        // Posts pay/wxpay the same way alipay does, then fills a PayReq from WXPayBean with
        // packageValue fixed to "Sign=WXPay". The server's sign is overwritten by genAppSign
        // before api.sendReq hands the request to WeChat.
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("c", "pay");
        params.put("m", "wxpay");
        params.put("type", "2");
        params.put("uid", AccountManager.getInstance().getAccount().getUid());
        params.put("amount", money);
        params.put("time", String.valueOf(System.currentTimeMillis() / 1000));
        if (TextUtils.isEmpty(DeviceUtil.getIMEI(this))) {
            params.put("imei", DeviceUtil.getDeviceId(this));
        } else {
            params.put("imei", DeviceUtil.getIMEI(this));
        }

        NetUtils.getInstance().postDataAsynToNet(params, new NetUtils.MyNetCall() {
            @Override
            public void success(Call call, String response) throws IOException, JSONException {
                try {
                    Log.e("responseEncode", response);
                    JSONObject jsonObject = new JSONObject(response);
                    int rs = jsonObject.getInt("rs");
                    if (rs == NetUtils.NET_SUCCESS) {
                        JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                        Type type = new TypeToken<WXPayBean>() {
                        }.getType();
                        WXPayBean wxPayBean = new Gson().fromJson(jsonObject1.toString(), type);
                        PayReq req = new PayReq();

                        req.appId = wxPayBean.getAppid();

                        req.partnerId = wxPayBean.getMch_id();
                        req.prepayId = wxPayBean.getPrepay_id();
                        req.nonceStr = wxPayBean.getNonce_str();
                        req.timeStamp = wxPayBean.getTimeStamp();
                        req.packageValue = "Sign=WXPay";
                        req.sign = wxPayBean.getSign();
                        // The pairs are listed in ascending key order: appid, noncestr, package,
                        // partnerid, prepayid, timestamp. genAppSign keeps list order and does not
                        // sort, so this order is the order that gets signed.
                        LinkedList<NameValuePair> signParams = new LinkedList<NameValuePair>();
                        signParams.add(new NameValuePair("appid", req.appId));
                        signParams.add(new NameValuePair("noncestr", req.nonceStr));
                        signParams.add(new NameValuePair("package", req.packageValue));
                        signParams.add(new NameValuePair("partnerid", req.partnerId));
                        signParams.add(new NameValuePair("prepayid", req.prepayId));
                        signParams.add(new NameValuePair("timestamp", req.timeStamp));

                        req.sign = genAppSign(signParams);
                        api.sendReq(req);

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
     * 解锁/过期会员
     *
     * @param event
     */

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String event) {
        // Runs on the main thread. "unlock" repeats the photo check and profile load, so the
        // adapter is rebuilt with the new PhotoInfo. "relogin" restarts the IM login. Empty or
        // other strings are ignored.
        if (!TextUtils.isEmpty(event)) {
            if (event.equals("unlock")){
                requestPhotoInfo();
            }
        }
        if (!TextUtils.isEmpty(event)){
            if (event.equals("relogin")){
                loginIm();
            }
        }
    }

    /**
     * The last flower animation, replaced on each SendFlower event.
     */
    FlowerAnimation sendFlowerAnimation;

    /**
     * 发送鲜花成功
     *
     * @param sendFlower
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SendFlower sendFlower) {
        if (sendFlower != null) {
            // num chooses the artwork: 520, 999 and 1314 each map to their own drawable. count is
            // passed to the animation, which plays inside container_layout.
            if (sendFlower.num == 520) {
                sendFlowerAnimation = new FlowerAnimation(this, findViewById(R.id.container_layout), R.drawable.pic_xianhua520, sendFlower.count);
            } else if (sendFlower.num == 999) {
                sendFlowerAnimation = new FlowerAnimation(this, findViewById(R.id.container_layout), R.drawable.pic_xianhua999, sendFlower.count);
            } else if (sendFlower.num == 1314) {
                sendFlowerAnimation = new FlowerAnimation(this, findViewById(R.id.container_layout), R.drawable.pic_xianhua1314, sendFlower.count);
            }
            sendFlowerAnimation.addFlowerByScope();
        }
    }

    /**
     * 生成签名
     */

    public String genAppSign(List<NameValuePair> params) {
        // Joins each pair as name=value& in list order, appends key= and the API key, hashes the
        // default-charset bytes with MD5 and upper-cases the digest. Example: with pairs appid=A
        // and noncestr=N, the hashed text is "appid=A&noncestr=N&key=" followed by the key.
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < params.size(); i++) {
            sb.append(params.get(i).getName());
            sb.append('=');
            sb.append(params.get(i).getValue());
            sb.append('&');
        }
        sb.append("key=");
        sb.append("YOUR_WX_API_KEY");
        String appSign = MD5.getMessageDigest(sb.toString().getBytes()).toUpperCase();
        return appSign;
    }

    private void requestDetails() {
        // Second link of the load chain. It is reached from requestPhotoInfo's network callback,
        // so showing the loader has to go through runOnUiThread.
        runOnUiThread(()->{
            loadingDialog.show();
        });
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("c", "message");
        params.put("m", "look");
        params.put("uid", AccountManager.getInstance().getAccount().getUid());
        params.put("oid", oid);
        params.put("time", String.valueOf(System.currentTimeMillis() / 1000));
        // On success, Gson builds PersonDetailsModel, the loader is dismissed and the adapter is
        // rebuilt. A failed rs shows the server msg. Parse errors and network failures only
        // dismiss the loader.
        NetUtils.getInstance().postDataAsynToNet(params, new NetUtils.MyNetCall() {
            @Override
            public void success(Call call, String response) throws IOException, JSONException {
                try {
                    Log.e("responseEncode", response);
                    JSONObject jsonObject = new JSONObject(response);
                    int rs = jsonObject.getInt("rs");
                    if (rs == NetUtils.NET_SUCCESS) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        // Written on the network thread before the UI runnable below reads it.
                        personDetailsModel = new Gson().fromJson(data.toString(), PersonDetailsModel.class);
                        runOnUiThread(()->{
                            loadingDialog.dismiss();
                            if (personDetailsModel != null) {
                                setAdapter(list);
                            }
                            // A hasNum of -1 shows lookOutDialog, made uncancellable again here,
                            // so the user can leave only through that dialog's buttons.
                            if (personDetailsModel.getHasNum() == -1) {
                                lookOutDialog.setCancelable(false);
                                lookOutDialog.setCanceledOnTouchOutside(false);
                                lookOutDialog.show();
                            }
                        });
                    } else {

                        ErrorResult result = com.alibaba.fastjson.JSONObject.parseObject(response, ErrorResult.class);
                        runOnUiThread(()->{
                            loadingDialog.dismiss();
                            ToastUtil.toastShortMessage(result.getMsg());
                        });
                    }
                } catch (Exception e) {
                    // A parse or UI error still dismisses the loader, which would otherwise keep
                    // blocking back presses.
                    runOnUiThread(() -> loadingDialog.dismiss());
                    e.printStackTrace();
                }
            }

            @Override
            public void failed(Call call, IOException e) {
                runOnUiThread(() -> loadingDialog.dismiss());
                Log.d("failed", e.toString());
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every return to the page, the first one included, reloads photo info and the profile, so
        // the adapter is rebuilt after each return.
        requestPhotoInfo();
    }

    /**
     * Builds a fresh DetailsAdapter from the current profile and photo info and wires its picture,
     * unlock and text callbacks. It wraps the adapter in an LRecyclerViewAdapter with a header
     * filled from the profile user and installs it with refresh and load-more off. It also takes
     * section heights from the adapter to fill item1 to item3.
     */
    public void setAdapter(List<DetailsBean> list) {
        // A response can arrive after the page has been destroyed. Returning here keeps it from
        // building views for a dead activity.
        if (isDestroyed()) {
            return;
        }
        recyclerView.setNestedScrollingEnabled(false);
        adapter = new DetailsAdapter(PeopleDetailsActivity.this, personDetailsModel, photoInfo);
        adapter.setShowPicListener(new DetailsAdapter.ShowPicListener() {
            @Override
            public void setOnItemListener(int position, List<PicsBean> list) {
                // Opens the full-screen viewer at the tapped position over the profile's own
                // picture list.
                ShowBigPictureActivity.showBigPic(position, personDetailsModel.getPics(), PeopleDetailsActivity.this);
            }
        });
        adapter.setUnlock(new DetailsAdapter.Unlock() {
            @Override
            public void unlock() {
                try {
                    PayLiaobiFragment dialogFragment=new PayLiaobiFragment();
                    Bundle bundle2 = new Bundle();
                    // unlock_amount arrives as text. A null photoInfo or a non-numeric amount
                    // throws and is caught below, so no pay sheet appears.
                    bundle2.putSerializable("money", Integer.parseInt(photoInfo.getUnlock_amount()));
                    bundle2.putSerializable("type", "unlock");
                    bundle2.putSerializable("photoInfo", photoInfo);
                    bundle2.putSerializable("personDetailsModel", personDetailsModel);
                    dialogFragment.setArguments(bundle2);
                    dialogFragment.show(getSupportFragmentManager(), "dialogFragment");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        adapter.setOnTextClickListener(new DetailsAdapter.OnTextClickListener() {
            @Override
            public void onReportClick(View view) {
                showReportPopwindow(view);
            }

            @Override
            public void onCheckWXClick() {
                // When hasWx is not 1, the tap opens chat instead. Otherwise members (ugroup "1")
                // fetch the WeChat ID and everyone else gets the purchase prompt.
                if (personDetailsModel.getUser().getHasWx() != 1) {
                    startChatActivity();
                } else {
                    if (AccountManager.getInstance().getAccount().getUgroup().equals("1")) {
                        reqWX(oid);
                    } else {
                        showPayDialog();
                    }
                }
            }
        });
        adapter.setDataList(list);
        LRecyclerViewAdapter lRecyclerViewAdapter = new LRecyclerViewAdapter(adapter);
        View view = View.inflate(this, R.layout.details_head, null);
        ImageView ivSex = view.findViewById(R.id.sex_iv);
        // Sex "1" shows the male icon. Any other value, an empty string or null shows the female
        // icon.
        if (!TextUtils.isEmpty(personDetailsModel.getUser().getSex())) {
            if (personDetailsModel.getUser().getSex().equals("1")) {
                ivSex.setImageResource(R.drawable.ic_male);
            } else {
                ivSex.setImageResource(R.drawable.ic_female);
            }
        } else {
            ivSex.setImageResource(R.drawable.ic_female);
        }
        Glide.with(this);
        // The header background is the user's headimg path appended to a fixed base URL, with the
        // logo used both while loading and on error.
        Glide.with(this).load("http://img.example" + personDetailsModel.getUser().getHeadimg()).error(R.mipmap.alphalogo).placeholder(R.mipmap.alphalogo).into((ImageView) view.findViewById(R.id.ivBackPic));
        TextView tvName = view.findViewById(R.id.tvName);
        tvName.setText(personDetailsModel.getUser().getNickname());
        TextView tvCity = view.findViewById(R.id.tvCity);
        tvCity.setText(CityManager.getCity(CommonUtils.stringToInt(personDetailsModel.getUser().getCity())));
        TextView tvPlace = view.findViewById(R.id.tvPlace);
        double distance = CommonUtils.getDistance(lat, loc, CommonUtils.stringToDouble(personDetailsModel.getUser().getLatitude()), CommonUtils.stringToDouble(personDetailsModel.getUser().getLongitude()));
        // Example: a distance of 850.7 shows "·850m". A distance of 2350 is divided by 1000 and
        // formatted with #.00 as "2.35km". Only the metre form carries the leading dot.
        if (distance < 1000) {

            tvPlace.setText("·" + (int) distance + "m");

        } else {
            DecimalFormat df = new DecimalFormat("#.00");
            String distanceString = df.format(distance / 1000);
            tvPlace.setText(distanceString + "km");
        }
        TextView tvOnlineTime = view.findViewById(R.id.tvOnlineTime);
        String timeDistance = CommonUtils.getDistanceTime(CommonUtils.getSecondTimestampTwo(), CommonUtils.stringToLong(personDetailsModel.getUser().getLogin_time()));
        // Only the "刚刚" label gets the online colour; every other elapsed-time text is white.
        if (timeDistance.equals("刚刚")) {
            tvOnlineTime.setTextColor(getResources().getColor(R.color.online));
        } else {
            tvOnlineTime.setTextColor(getResources().getColor(R.color.white));
        }
        tvOnlineTime.setText(timeDistance);
        TextView tvAge = view.findViewById(R.id.tvAge);
        tvAge.setText(personDetailsModel.getUser().getAge() + "岁·");
        TextView tvWork = view.findViewById(R.id.tvWork);
        // An empty or null job hides the view with GONE, so it takes no space in the header.
        if (!TextUtils.isEmpty(personDetailsModel.getUser().getJob())) {
            tvWork.setText(personDetailsModel.getUser().getJob());
            tvWork.setVisibility(View.VISIBLE);
        } else {
            tvWork.setVisibility(View.GONE);
        }
        ImageView ivIsLike = view.findViewById(R.id.ivIsLike);
        // Tapping the heart posts a like and redraws this same ImageView from the isLike value the
        // server returns.
        ivIsLike.setOnClickListener(v -> {
            likeYou(ivIsLike);
        });
        // An isLike of 1 shows nolove; any other value shows nolove_out.
        if (personDetailsModel.getUser().getIsLike() == 1) {
            Glide.with(this).load(R.mipmap.nolove).into(ivIsLike);
        } else {
            Glide.with(this).load(R.mipmap.nolove_out).into(ivIsLike);
        }
        lRecyclerViewAdapter.addHeaderView(view);
        manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(lRecyclerViewAdapter);
        recyclerView.setPullRefreshEnabled(false); // 禁用下拉刷新功能
        recyclerView.setLoadMoreEnabled(false); //禁用自动加载更多功能
        // Zero heights are ignored. 1001 sets item1 to height plus mRecyclerFactor; 1002 sets
        // item2 to item1 plus height minus the screen width; any other type sets item3 to item2
        // plus height. Each therefore depends on the previous one having been reported first.
        // Example: factor 400, screen 1080, heights 600, 1500, 800 give item1 1000, item2 1420,
        // item3 2220.
        adapter.setListener((height, type) -> {
            if (height == 0) {
                return;
            }
            if (type == 1001) {
                item1 = (int) (height + mRecyclerFactor);

            } else if (type == 1002) {
                item2 = item1 + (height - DensityUtil.getWidth(PeopleDetailsActivity.this));

            } else {
                item3 = item2 + height;
            }
        });
    }

    /**
     * 请求微信
     */
    public void reqWX(String oid) {
        // Posts message/lookwx and reads the wx string from data. On success it shows the copy
        // dialog, passes wx to the adapter and refreshes its position 1, which is the type-2 row
        // of list. Any other rs shows the server msg.
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("c", "message");
        params.put("m", "lookwx");
        params.put("uid", AccountManager.getInstance().getAccount().getUid());
        params.put("oid", oid);
        params.put("time", String.valueOf(System.currentTimeMillis() / 1000));
        NetUtils.getInstance().postDataAsynToNet(params, new NetUtils.MyNetCall() {
            @Override
            public void success(Call call, String response) throws IOException, JSONException {
                try {
                    Log.e("responseEncode", response);
                    JSONObject jsonObject = new JSONObject(response);
                    int rs = jsonObject.getInt("rs");
                    JSONObject data = jsonObject.getJSONObject("data");
                    String wx = (String) data.opt("wx");
                    if (rs == NetUtils.NET_SUCCESS) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showSuccessDialog(wx);
                                adapter.setWx(wx);
                                adapter.notifyItemChanged(1);
                            }
                        });
                    } else {
                        ErrorResult result = com.alibaba.fastjson.JSONObject.parseObject(response, ErrorResult.class);
                        runOnUiThread(() -> {
                            ToastUtil.toastShortMessage(result.getMsg());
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

    public void showSuccessDialog(String wx) {
        // The left button copies wx, trimmed of surrounding whitespace, to the clipboard and shows
        // a toast. The right button does nothing here.
        warningDialog.create("提示", "加对方微信请备注:慕名", "复制微信号", "确定", new WarningDialog.OnSelectDialogListener() {
            @Override
            public void onLeftClick() {
                ClipboardManager mClipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                mClipboardManager.setText(wx.trim());
                Toast.makeText(PeopleDetailsActivity.this, "复制成功", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onRightClick() {
            }
        });
        warningDialog.show();
    }

    public void showPayDialog() {
        // The right button opens the membership page. The left button does nothing here.
        warningDialog.create("提示", "普通用户无法获取联系方式", "取消", "购买会员", new WarningDialog.OnSelectDialogListener() {
            @Override
            public void onRightClick() {
                startActivity(new Intent(PeopleDetailsActivity.this, PersonMemberActivity.class));
            }

            @Override
            public void onLeftClick() {
            }
        });
        warningDialog.show();
    }

    private void initTitle() {
        ivActionBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        res = getResources();
        // Starts with a status bar alpha of 0 over the toolbar, which matches totaldy 0 in the
        // scroll listener.
        StatusBarUtil.setTranslucentForImageView(this, 0, baseToolbar);
        StatusbarColorUtils.setLightStatusBar(this, true);
        // Example: if dp2px returns 540 for 180dp and the status bar is 72 px tall, the fade
        // completes after 468 px of scrolling.
        mRecyclerFactor = DensityUtil.dp2px(this, 180) - DensityUtil.getStatusBarHeight(this);
    }

    private void initListener() {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // dy is summed rather than read from the layout manager, so totaldy is the
                // distance scrolled since this listener was added.
                totaldy += dy;
                // This block needs all three offsets from the adapter's height callback; until
                // then only the fade block below runs.
                if (item3 != 0 && item2 != 0 && item1 != 0) {
                    if (totaldy < item1) {
                        tvActionTitle.setTextColor(res.getColor(R.color.white));
                        baseToolbar.setBackgroundColor(res.getColor(R.color.title_color));
                    } else if (totaldy > item1 && totaldy < item2) {
                        tvActionTitle.setTextColor(res.getColor(R.color.white));
                        baseToolbar.setBackgroundColor(res.getColor(R.color.title_color));
                    } else if (totaldy > item2) {
                        tvActionTitle.setTextColor(res.getColor(R.color.white));
                        baseToolbar.setBackgroundColor(res.getColor(R.color.title_color));

                    }
                }
                // Inside the fade range, alpha = 255 × totaldy / mRecyclerFactor. With a factor of
                // 468, totaldy 234 gives 127.5: below 160, so the title hides and the bar alpha
                // becomes 127. totaldy 312 gives 170: the title shows and the status bar turns
                // white at alpha 170. The switch happens at 160/255, about 63% of the range.
                if (totaldy <= mRecyclerFactor) {
                    float alphaRatio = totaldy / mRecyclerFactor;
                    float alpha = 255 * alphaRatio;
                    if (alpha < 160) {
                        tvActionTitle.setVisibility(View.GONE);
                        StatusBarUtil.setTranslucentForImageView(PeopleDetailsActivity.this, (int) alpha, baseToolbar);
                    } else {
                        tvActionTitle.setVisibility(View.VISIBLE);
                        StatusBarUtil.setColor(PeopleDetailsActivity.this, Color.argb((int) alpha, 255, 255, 255));
                    }
                    baseToolbar.setBackgroundColor(res.getColor(R.color.touming));
                    StatusbarColorUtils.setLightStatusBar(PeopleDetailsActivity.this, true);
                } else {
                    // Past the fade range, the toolbar takes the title colour, the title stays
                    // visible and the status bar alpha is fixed at 255.
                    baseToolbar.setBackgroundColor(res.getColor(R.color.title_color));
                    tvActionTitle.setVisibility(View.VISIBLE);
                    StatusBarUtil.setTranslucentForImageView(PeopleDetailsActivity.this, 255, baseToolbar);
                }
            }
        });
    }

    public void likeYou(ImageView view) {
        // Posts message/likes for oid and redraws the given heart from the isLike in data. "1"
        // loads nolove; anything else, including a missing field that optString reads as "", loads
        // nolove_out. A failed rs shows the server msg, and a network failure is only logged.
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("c", "message");
        params.put("m", "likes");
        params.put("uid", AccountManager.getInstance().getAccount().getUid());
        params.put("oid", oid);
        params.put("time", String.valueOf(System.currentTimeMillis() / 1000));
        NetUtils.getInstance().postDataAsynToNet(params, new NetUtils.MyNetCall() {
            @Override
            public void success(Call call, String response) throws IOException, JSONException {
                try {
                    Log.e("responseEncode", response);
                    JSONObject jsonObject = new JSONObject(response);
                    int rs = jsonObject.getInt("rs");
                    if (rs == NetUtils.NET_SUCCESS) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        String isLike = data.optString("isLike");
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (isLike.equals("1")) {
                                    Glide.with(PeopleDetailsActivity.this).load(R.mipmap.nolove).into(view);
                                } else {
                                    Glide.with(PeopleDetailsActivity.this).load(R.mipmap.nolove_out).into(view);
                                }
                            }
                        });
                    } else {
                        ErrorResult result = com.alibaba.fastjson.JSONObject.parseObject(response, ErrorResult.class);
                        runOnUiThread(() -> {
                            ToastUtil.toastShortMessage(result.getMsg());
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
