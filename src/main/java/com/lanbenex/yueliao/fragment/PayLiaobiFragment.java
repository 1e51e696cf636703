/*
 * A bottom sheet that charges the user's 聊币 balance for one action chosen by the "type" argument:
 * "sendFlower", "unlock" for an album (by 聊币 or, for photo_type "3", by password), or "0", "1" and
 * "2" to pay time owed for plain, voice and video use. onCreateDialog reads the arguments, sets
 * the texts, visible rows and sheet height for that type, and wires the buttons. onResume calls
 * getLB, which stores the balance in liaobi. The pay button checks liaobi against money × count
 * (except on the password path) and hands off to sendFlower, unlock or recharge; each posts to the
 * server through NetUtils and, on success, toasts and dismisses the sheet.
 */
package com.lanbenex.yueliao.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.lanbenex.yueliao.R;
import com.lanbenex.yueliao.activity.WalletActivity;
import com.lanbenex.yueliao.bean.ErrorResult;
import com.lanbenex.yueliao.bean.PayNeed;
import com.lanbenex.yueliao.bean.PersonDetailsModel;
import com.lanbenex.yueliao.bean.PhotoInfo;
import com.lanbenex.yueliao.bean.SendFlower;
import com.lanbenex.yueliao.common.AccountManager;
import com.lanbenex.yueliao.retrofit.NetUtils;
import com.lanbenex.yueliao.utils.DisplayUtils;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import java.io.IOException;
import java.util.LinkedHashMap;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the arguments "money", "source", "type", "photoInfo", "personDetailsModel" and "payNeed".
 * Which objects must be present depends on type: the arrears types read payNeed for times and
 * amount, and every request except getLB reads personDetailsModel's user uid.
 */
public class PayLiaobiFragment extends BottomSheetDialogFragment {

    View view;
    BottomSheetBehavior bottomSheetBehavior;
    /**
     * Set in onAttach, which runs before onCreateDialog. It supplies the inflater context, the dp
     * conversion and the UI thread for callbacks.
     */
    Activity activity;
    TextView total_tv, plus_tv, add_tv, tvFlower, recharge_tv_liaobi, recharge_tv, liaobi_tv;
    EditText result_et, pwd_et;
    /**
     * Number of units chosen with the minus and plus buttons. It never goes below 1 and is
     * multiplied by money for the labels and the balance check.
     */
    int count = 1;
    int money;
    /**
     * Written on the network callback thread in getLB and read by the pay button on the UI thread.
     */
    long liaobi;
    /**
     * The initializer is replaced in onCreateDialog by getInt("source"), which is 0 when the
     * argument is absent; the value is passed on to sendFlower.
     */
    int source = 1;
    PhotoInfo photoInfo;
    PayNeed payNeed;
    PersonDetailsModel personDetailsModel;
    String type;
    LinearLayout mount_layout, recharge_layout, pwd_layout;
    View mount_line, recharge_line, pwd_line;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        super.onCreateDialog(savedInstanceState);
        BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        view = LayoutInflater.from(activity).inflate(R.layout.fragment_pay, null);
        dialog.setContentView(view);
        // design_bottom_sheet is the Material container holding the content; clearing its
        // background leaves only the inflated layout's own background visible.
        dialog.getWindow().findViewById(R.id.design_bottom_sheet).setBackgroundResource(android.R.color.transparent);
        // The arguments bundle is required. Missing keys give 0 for the ints and null for the
        // string and the serializable objects.
        money = getArguments().getInt("money");
        source = getArguments().getInt("source");
        type = getArguments().getString("type");
        photoInfo = (PhotoInfo) getArguments().getSerializable("photoInfo");
        personDetailsModel = (PersonDetailsModel) getArguments().getSerializable("personDetailsModel");
        payNeed = (PayNeed) getArguments().getSerializable("payNeed");

        // Valid only after setContentView above, which puts view inside the sheet container;
        // before that, getParent and the getLayoutParams call just below would return null.
        bottomSheetBehavior = BottomSheetBehavior.from((View) view.getParent());

        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        mount_layout = view.findViewById(R.id.mount_layout);
        mount_line = view.findViewById(R.id.mount_line);
        pwd_et = view.findViewById(R.id.pwd_et);
        total_tv = view.findViewById(R.id.total_tv);
        tvFlower = view.findViewById(R.id.tvFlower);
        plus_tv = view.findViewById(R.id.plus_tv);
        add_tv = view.findViewById(R.id.add_tv);
        liaobi_tv = view.findViewById(R.id.liaobi_tv);
        recharge_tv = view.findViewById(R.id.recharge_tv);
        recharge_tv_liaobi = view.findViewById(R.id.recharge_tv_liaobi);
        result_et = view.findViewById(R.id.result_et);
        pwd_layout = view.findViewById(R.id.pwd_layout);
        recharge_layout = view.findViewById(R.id.recharge_layout);
        pwd_line = view.findViewById(R.id.pwd_line);
        recharge_line = view.findViewById(R.id.recharge_line);


        // The balance is fetched in onResume and arrives asynchronously. Until it does, liaobi is
        // 0, so an early tap on pay asks the user to recharge.

        //判断屏幕分辨率，获取不同的高度值
        int height = (int) (getResources().getDisplayMetrics().heightPixels * 0.35);
        // The default height is 35% of the screen, so a screen 2000 px tall gives 700 px. The
        // flower and unlock modes replace it with 260 dp and 240 dp via dip2px, while the arrears
        // modes and any other type keep the 35% value.
        if (type.equals("sendFlower")) {
            tvFlower.setText("送" + money + "朵鲜花");
            liaobi_tv.setText("支付" + money + "聊币");

            // count is 1 here, so this starts at money; the minus and plus handlers rewrite it as
            // count changes.
            recharge_tv_liaobi.setText((money * count) + "聊币");
            mount_layout.setVisibility(View.VISIBLE);
            mount_line.setVisibility(View.VISIBLE);
            height = DisplayUtils.dip2px(activity, 260);
        } else if (type.equals("unlock")) {
            tvFlower.setText("解锁相册");

            if (photoInfo != null) {
                // photo_type "2" charges money 聊币, and "3" swaps the pay row for a password row.
                // Any other value, or a null photoInfo, leaves the price labels with the layout's
                // own text.
                if (photoInfo.getPhoto_type().equals("2")) {
                    liaobi_tv.setText("支付" + money + "聊币");
                    recharge_tv_liaobi.setText(money + "聊币");
                } else if (photoInfo.getPhoto_type().equals("3")) {
                    liaobi_tv.setText("输入密码查看");

                    pwd_layout.setVisibility(View.VISIBLE);
                    recharge_layout.setVisibility(View.GONE);

                    mount_layout.setVisibility(View.GONE);
                    mount_line.setVisibility(View.GONE);

                    pwd_line.setVisibility(View.VISIBLE);
                    recharge_line.setVisibility(View.GONE);
                }
            }

            height = DisplayUtils.dip2px(activity, 240);
            // The count row is hidden for every unlock, whatever photo_type is.
            mount_layout.setVisibility(View.GONE);
            mount_line.setVisibility(View.GONE);
        } else if (type.equals("1")) {
            // The three arrears modes differ only in the label and in the type later sent to
            // recharge; each shows payNeed's seconds and amount and hides the count row.
            tvFlower.setText("支付欠费-语音时长" + payNeed.getTimes() + "秒");
            recharge_tv_liaobi.setText(payNeed.getAmount() + "聊币");
            liaobi_tv.setText(payNeed.getAmount() + "聊币");

            mount_layout.setVisibility(View.GONE);
            mount_line.setVisibility(View.GONE);

        } else if (type.equals("2")) {
            tvFlower.setText("支付欠费-视频时长" + payNeed.getTimes() + "秒");
            recharge_tv_liaobi.setText(payNeed.getAmount() + "聊币");
            liaobi_tv.setText(payNeed.getAmount() + "聊币");

            mount_layout.setVisibility(View.GONE);
            mount_line.setVisibility(View.GONE);
        } else if (type.equals("0")) {
            tvFlower.setText("支付欠费-时长" + payNeed.getTimes() + "秒");
            recharge_tv_liaobi.setText(payNeed.getAmount() + "聊币");
            liaobi_tv.setText(payNeed.getAmount() + "聊币");

            mount_layout.setVisibility(View.GONE);
            mount_line.setVisibility(View.GONE);
        }

        // Applied after the type branches so the chosen height takes effect; the view's params
        // came from the sheet container at setContentView.
        layoutParams.height = height;
        view.setLayoutParams(layoutParams);

        plus_tv.setOnClickListener(v -> {
            // Minus stops at 1: at count 1 it stays 1, and at 3 it goes to 2.
            if (count > 1) {
                count--;
            } else {
                count = 1;
            }
            result_et.setText(count + "");

            if (type.equals("sendFlower")) {
                // The price shown scales with the count. For example, money 10 and count 3 gives
                // 30.
                tvFlower.setText("送" + money * count + "朵鲜花");
                liaobi_tv.setText("支付" + money * count + "聊币");
                recharge_tv_liaobi.setText((money * count) + "聊币");
            }
        });

        add_tv.setOnClickListener(v -> {
            // Plus has no upper limit. Each tap adds one and, for flowers, rescales the same three
            // labels, so money 10 going from count 2 to 3 shows 30.
            count++;
            result_et.setText(count + "");

            if (type.equals("sendFlower")) {
                tvFlower.setText("送" + money * count + "朵鲜花");
                liaobi_tv.setText("支付" + money * count + "聊币");
                recharge_tv_liaobi.setText((money * count) + "聊币");
            }
        });

        // Only navigates to the wallet; nothing is charged here.
        recharge_tv.setOnClickListener(v -> activity.startActivity(new Intent(activity, WalletActivity.class)));

        recharge_tv_liaobi.setOnClickListener(v -> {
            // The password path skips the balance check and sends the trimmed password as
            // unlock_amount; an empty password stops with a prompt.
            if (photoInfo != null && photoInfo.getPhoto_type().equals("3")) {
                String pwd = pwd_et.getText().toString().trim();
                if (TextUtils.isEmpty(pwd)) {
                    ToastUtil.toastShortMessage("请输入密码");
                    return;
                }
                unlock(pwd);
            } else {
                // The balance is compared with money × count in every 聊币 mode, so for the arrears
                // types "money" must hold the amount owed.
                if (liaobi < (money * count)) {
                    ToastUtil.toastShortMessage("请先充值");
                    return;
                }
                // Each type maps to one request, and an unknown type passes the check but sends
                // nothing.
                if (type.equals("sendFlower")) {
                    sendFlower(money, count, source);
                } else if (type.equals("unlock")) {
                    // Coin unlock sends the price itself, as text, as unlock_amount.
                    unlock(money + "");
                } else if (type.equals("1")) {
                    recharge("1");
                } else if (type.equals("2")) {
                    recharge("2");
                } else if (type.equals("0")) {
                    recharge("0");
                }
            }

        });
        return dialog;
    }

    //欠费支付
    public void recharge(String userType) {

        // Posts c=recharge, m=deduct with the two uids, userType as type and payNeed's seconds as
        // times. A failed call toasts a hint to check the balance, and an rs other than
        // NET_SUCCESS shows the server's ErrorResult msg.
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("c", "recharge");
        map.put("m", "deduct");
        map.put("uid", AccountManager.getInstance().getAccount().getUid());//登录用户uid
        map.put("oid", personDetailsModel.getUser().getUid());//针对用户的id
        map.put("type", userType);//0-普通消息（时长）,1-语音消息,2-视频消息
        map.put("times", payNeed.getTimes() + "");//秒数
        NetUtils.getInstance().postDataAsynToNet(map, new NetUtils.MyNetCall() {
            @Override
            public void failed(Call call, IOException e) {
                activity.runOnUiThread(() -> ToastUtil.toastShortMessage("支付失败，请确认账户余额是否足够"));
            }

            @Override
            public void success(Call call, String response) throws IOException, JSONException {
                try {

                    Log.e("responseEncode", response);
                    JSONObject jsonObject = new JSONObject(response);
                    // The success toast and dismiss are posted to the UI thread because dismiss
                    // must run on the main thread.
                    if (jsonObject.getInt("rs") == NetUtils.NET_SUCCESS) {
                        getActivity().runOnUiThread(() -> {
                            ToastUtil.toastShortMessage("支付成功");
                            dismiss();
                        });
                    } else {
                        ErrorResult errorResult = com.alibaba.fastjson.JSONObject.parseObject(response, ErrorResult.class);
                        activity.runOnUiThread(() -> ToastUtil.toastShortMessage(errorResult.getMsg()));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //解锁相册
    public void unlock(String amount) {

        // Posts c=photo, m=unlock with the photo_type and either the price or the password as
        // unlock_amount.
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("c", "photo");
        map.put("m", "unlock");
        map.put("uid", AccountManager.getInstance().getAccount().getUid());//登录用户uid
        map.put("oid", personDetailsModel.getUser().getUid());//针对用户的id
        map.put("photo_type", photoInfo.getPhoto_type() + "");//2聊币解锁查看|3密码查看
        map.put("unlock_amount", amount);//聊币数金额或密码
        NetUtils.getInstance().postDataAsynToNet(map, new NetUtils.MyNetCall() {
            @Override
            public void failed(Call call, IOException e) {
                activity.runOnUiThread(() -> ToastUtil.toastShortMessage("解锁相册失败"));
            }

            @Override
            public void success(Call call, String response) throws IOException, JSONException {
                try {

                    Log.e("responseEncode", response);
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getInt("rs") == NetUtils.NET_SUCCESS) {
                        getActivity().runOnUiThread(() -> {
                            ToastUtil.toastShortMessage("解锁相册成功");
                            // A plain String event "unlock" is posted before dismiss, so EventBus
                            // subscribers to String events learn of the unlock.
                            EventBus.getDefault().post("unlock");
                            dismiss();
                        });
                    } else {
                        // Unlike the other requests, a non-success rs here shows a fixed message
                        // rather than the server's msg.
                        getActivity().runOnUiThread(() -> ToastUtil.toastShortMessage("解锁相册失败"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void getLB() {

        // Posts c=center, m=checkLiaobi for the user's uid. The reply is parsed twice, with
        // org.json for rs and with fastjson for data.liaobi.
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("c", "center");
        map.put("m", "checkLiaobi");
        map.put("uid", AccountManager.getInstance().getAccount().getUid());
        NetUtils.getInstance().postDataAsynToNet(map, new NetUtils.MyNetCall() {
            @Override
            public void success(Call call, String response) throws IOException, JSONException {
                try {

                    Log.e("responseEncode", response);
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getInt("rs") == NetUtils.NET_SUCCESS) {
                        com.alibaba.fastjson.JSONObject result = com.alibaba.fastjson.JSONObject.parseObject(response).getJSONObject("data");
                        // The field is set here, off the UI thread; only the label update is
                        // posted to the UI thread.
                        liaobi = result.getLong("liaobi");
                        getActivity().runOnUiThread(() -> total_tv.setText(liaobi + ""));
                    } else {
                        ErrorResult errorResult = com.alibaba.fastjson.JSONObject.parseObject(response, ErrorResult.class);
                        activity.runOnUiThread(() -> ToastUtil.toastShortMessage(errorResult.getMsg()));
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

    public void sendFlower(long flower_price, long num_copies, int source) {

        // From the pay button, flower_price is money and num_copies is count; both are sent as
        // text together with the source argument.
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("c", "flower");
        map.put("m", "giveaway");
        map.put("uid", AccountManager.getInstance().getAccount().getUid());//登录用户uid
        map.put("oid", personDetailsModel.getUser().getUid());//针对用户的id
        map.put("flower", flower_price + "");
        map.put("num_copies", num_copies + "");//份数
        map.put("source", source + "");
        NetUtils.getInstance().postDataAsynToNet(map, new NetUtils.MyNetCall() {
            @Override
            public void failed(Call call, IOException e) {

                activity.runOnUiThread(() -> ToastUtil.toastShortMessage("送花失败"));
            }

            @Override
            public void success(Call call, String response) throws IOException, JSONException {
                try {

                    Log.e("sendFlower", response);
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getInt("rs") == NetUtils.NET_SUCCESS) {
                        getActivity().runOnUiThread(() -> {
                            Toast.makeText(activity, "送花成功", Toast.LENGTH_SHORT).show();

                            SendFlower sendFlower = new SendFlower();
                            // The cast binds to num_copies before the division by the current
                            // count. From the pay button, num_copies equals count, so a count of 3
                            // gives 3 / 3 = 1.
                            sendFlower.num = (int) num_copies / count;
                            sendFlower.count = count;
                            // The SendFlower event carries num and count to EventBus subscribers
                            // before the sheet closes.
                            EventBus.getDefault().post(sendFlower);
                            dismiss();
                        });
                    } else {
                        ErrorResult errorResult = com.alibaba.fastjson.JSONObject.parseObject(response, ErrorResult.class);
                        activity.runOnUiThread(() -> ToastUtil.toastShortMessage(errorResult.getMsg()));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Fetches the balance each time the sheet comes back, e.g. after a recharge in the wallet.
     */
    @Override
    public void onResume() {
        super.onResume();
        getLB();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        this.activity = activity;
    }
}
