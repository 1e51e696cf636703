/*
 * Bottom sheet for sending flowers or gifts to the user named by the "oid" argument, paid from the
 * sender's liaobi balance. onCreateDialog builds the sheet and wires the tabs, a quantity stepper,
 * recharge and send. It then starts two asynchronous requests, one for the item grid and one for
 * the balance. Tapping a grid item stores it in flowerInfoBean, and sendFlower posts a giveGift or
 * giveaway request built from that item and the typed quantity. Network callbacks switch to the UI
 * thread before touching views or the shared LoadingDialog, which the list and send requests show
 * while they run.
 */
package com.lanbenex.yueliao.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.lanbenex.yueliao.R;
import com.lanbenex.yueliao.activity.WalletActivity;
import com.lanbenex.yueliao.adapter.FlowerItemAdapter;
import com.lanbenex.yueliao.adapter.GiftItemAdapter;
import com.lanbenex.yueliao.adapter.SpacesItemDecoration;
import com.lanbenex.yueliao.bean.ErrorResult;
import com.lanbenex.yueliao.bean.FlowerInfoBean;
import com.lanbenex.yueliao.bean.GiftInfoBean;
import com.lanbenex.yueliao.common.AccountManager;
import com.lanbenex.yueliao.retrofit.NetUtils;
import com.lanbenex.yueliao.utils.DisplayUtils;
import com.lanbenex.yueliao.view.LoadingDialog;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/* 赠送鲜花、部分礼物 */
public class SendFlowerFragment extends BottomSheetDialogFragment {

    /**
     * Stepper and balance views: plus_tv lowers the quantity and add_tv raises it, and both write
     * the new value into result_et.
     */
    TextView recharge_tv, money_count_tv, send_tv, plus_tv, add_tv;
    EditText result_et;

    LinearLayout flower_layout, gift_layout;

    View flower_line, gift_line;

    RecyclerView flower_listView, gift_listView;

    /**
     * Host activity captured in onAttach; used for inflation, the loader, starting the wallet and
     * posting to the UI thread.
     */
    Activity activity;

    BottomSheetBehavior bottomSheetBehavior;

    FlowerItemAdapter flowerItemAdapter;

    GiftItemAdapter giftItemAdapter;



    /**
     * Balance parsed from the checkLiaobi reply and shown in money_count_tv.
     */
    long liaobi;

    /**
     * Receiver id and origin code, read from the arguments and sent with each give request.
     */
    String oid;

    int source = 1;

    /**
     * Stepper quantity, kept at 1 or more; sendFlower reads the text field instead.
     */
    int count = 1;

    LoadingDialog loadingDialog;

    /**
     * Grid item last tapped; stays null until a tap, and sendFlower refuses to send while it is
     * null.
     */
    FlowerInfoBean flowerInfoBean;
    GiftInfoBean giftInfoBean;

    View view;

    String sendType="giveaway";//鲜花赠送：giveaway 部分礼物赠送：giveGift
    /**
     * Builds the sheet content and starts both requests; it runs after onAttach, so activity is
     * already set.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        super.onCreateDialog(savedInstanceState);
        BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        view = LayoutInflater.from(activity).inflate(R.layout.fragment_send_flower, null);
        dialog.setContentView(view);
        //处理弹出的弹窗背景透明的问题
        dialog.getWindow().findViewById(R.id.design_bottom_sheet).setBackgroundResource(android.R.color.transparent);
        // After setContentView the inflated view sits inside the sheet container, so its parent is
        // the view BottomSheetBehavior controls.
        bottomSheetBehavior = BottomSheetBehavior.from((View) view.getParent());
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        int screenHeight = getResources().getDisplayMetrics().heightPixels;
        // Height is fixed from DisplayUtils.dip2px(activity, 540), whatever the screen height.
        layoutParams.height = DisplayUtils.dip2px(activity, 540);
        view.setLayoutParams(layoutParams);

        // Arguments must carry "oid" and "source"; a missing "source" reads as 0 from the Bundle,
        // replacing the field's default of 1.
        oid = getArguments().getString("oid");
        source = getArguments().getInt("source");

        money_count_tv = view.findViewById(R.id.money_count_tv);
        recharge_tv = view.findViewById(R.id.recharge_tv);
        send_tv = view.findViewById(R.id.send_tv);
        flower_layout = view.findViewById(R.id.flower_layout);
        gift_layout = view.findViewById(R.id.gift_layout);
        gift_line = view.findViewById(R.id.gift_line);
        flower_line = view.findViewById(R.id.flower_line);
        plus_tv = view.findViewById(R.id.plus_tv);
        result_et = view.findViewById(R.id.result_et);
        add_tv = view.findViewById(R.id.add_tv);

        // The tab listeners read flower_listView and gift_listView only when clicked, after both
        // are assigned below, which is why they can be wired before those lookups.
        flower_layout.setOnClickListener(view1 -> {
            sendType = "giveaway";
            flower_line.setVisibility(View.VISIBLE);
            gift_line.setVisibility(View.INVISIBLE);
            flower_listView.setVisibility(View.VISIBLE);
            gift_listView.setVisibility(View.GONE);
        });

        gift_layout.setOnClickListener(view1 -> {
            sendType = "giveGift";
            flower_line.setVisibility(View.INVISIBLE);
            gift_line.setVisibility(View.VISIBLE);
            flower_listView.setVisibility(View.GONE);
            gift_listView.setVisibility(View.VISIBLE);
        });

        // Shared by the list load and the send request; each shows it, and their UI-thread
        // callbacks dismiss it.
        loadingDialog = new LoadingDialog(activity);

        flower_listView = view.findViewById(R.id.flower_listView);
        gift_listView = view.findViewById(R.id.gift_listView);



        // Opens the wallet and closes this sheet; the balance is fetched again only when a new
        // sheet is created.
        recharge_tv.setOnClickListener(view1 -> {
            activity.startActivity(new Intent(activity, WalletActivity.class));
            dismiss();
        });


        send_tv.setOnClickListener(view1 -> {
            sendFlower();
        });

        // Decrements with a floor of 1: from 3 it shows 2, and from 1 it stays 1.
        plus_tv.setOnClickListener(view1 -> {

            if (count > 1) {
                count--;
            } else {
                count = 1;
            }
            result_et.setText(count + "");
        });

        // Increments without an upper bound and rewrites the text, replacing anything typed.
        add_tv.setOnClickListener(view1 -> {
            count += 1;
            result_et.setText(count + "");
        });
        // Both grids use four columns and the same SpacesItemDecoration.
        flower_listView.setLayoutManager(new GridLayoutManager(activity, 4));
        flower_listView.addItemDecoration(new SpacesItemDecoration(10));

        gift_listView.setLayoutManager(new GridLayoutManager(activity, 4));
        gift_listView.addItemDecoration(new SpacesItemDecoration(10));

        // The two requests run concurrently and touch different views, so their replies may arrive
        // in either order.
        getFlowerListInfo();
        getLB();
        return dialog;
    }

    /**
     * Posts c=center, m=checkLiaobi with the uid. When rs equals NET_SUCCESS it reads data.liaobi
     * as a long and shows it; otherwise it toasts the server's msg.
     */
    public void getLB(){
        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
        map.put("c", "center");
        map.put("m", "checkLiaobi");
        map.put("uid", AccountManager.getInstance().getAccount().getUid());


        NetUtils.getInstance().postDataAsynToNet(map, new NetUtils.MyNetCall() {
            @Override
            public void success(Call call, String response) throws IOException, JSONException {
                try {
                    Log.e("responseEncode", response);
                    JSONObject jsonObject = new JSONObject(response);
                    // org.json checks rs first, then fastjson parses the same text again for the
                    // payload.
                    int code = jsonObject.getInt("rs");
                    if (code == NetUtils.NET_SUCCESS) {
                        com.alibaba.fastjson.JSONObject jsonObject1 = com.alibaba.fastjson.JSONObject.parseObject(response);
                        com.alibaba.fastjson.JSONObject data = jsonObject1.getJSONObject("data");

                        liaobi = data.getLong("liaobi");
                        getActivity().runOnUiThread(() -> {
                            money_count_tv.setText(liaobi+"");
                        });
                    } else {
                        ErrorResult errorResult = com.alibaba.fastjson.JSONObject.parseObject(response, ErrorResult.class);
                        activity.runOnUiThread(() -> {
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
     * Loads the grid by posting c=flower, m=index with the uid and a timestamp in seconds, then
     * merges data.flowers and data.gifts into one list for flower_listView.
     */
    public void getFlowerListInfo() {

        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
        map.put("c", "flower");
        map.put("m", "index");
        map.put("uid", AccountManager.getInstance().getAccount().getUid());
        // Integer division drops the milliseconds, so 12345 ms becomes "12".
        map.put("time", String.valueOf(System.currentTimeMillis() / 1000));

        // Every path dismisses this loader: success, an error code, a failed call or a reply that
        // does not parse.
        loadingDialog.show();

        NetUtils.getInstance().postDataAsynToNet(map, new NetUtils.MyNetCall() {
            @Override
            public void success(Call call, String response) throws IOException, JSONException {
                try {
                    Log.e("responseEncode", response);
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.getInt("rs");
                    if (code == NetUtils.NET_SUCCESS) {
                        activity.runOnUiThread(() -> {
                            loadingDialog.dismiss();
                            com.alibaba.fastjson.JSONObject jsonObject1 = com.alibaba.fastjson.JSONObject.parseObject(response);
                            List<FlowerInfoBean> list = com.alibaba.fastjson.JSONObject.parseArray(jsonObject1.getJSONObject("data").getJSONArray("flowers").toJSONString(), FlowerInfoBean.class);
                            List<FlowerInfoBean> gifts = com.alibaba.fastjson.JSONObject.parseArray(jsonObject1.getJSONObject("data").getJSONArray("gifts").toJSONString(), FlowerInfoBean.class);
                            // Gifts are appended after the flowers: with 3 flowers, positions 0 to
                            // 2 are flowers and positions from 3 on are gifts, all in one adapter.
                            list.addAll(gifts);
                            flowerItemAdapter = new FlowerItemAdapter(list);
                            flower_listView.setAdapter(flowerItemAdapter);
                            flowerItemAdapter.setClickItem(new FlowerItemAdapter.ClickItem() {
                                @Override
                                public void clickItem(int position) {
                                    // The list captured here is the one the adapter was built
                                    // from, so the clicked position maps to the right item.
                                    flowerInfoBean = list.get(position);
                                }
                            });
                        });

                    } else {
                        ErrorResult errorResult = com.alibaba.fastjson.JSONObject.parseObject(response, ErrorResult.class);
                        activity.runOnUiThread(() -> {
                            loadingDialog.dismiss();
                            ToastUtil.toastShortMessage(errorResult.getMsg());
                        });
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    activity.runOnUiThread(() -> loadingDialog.dismiss());
                }

            }

            @Override
            public void failed(Call call, IOException e) {
                activity.runOnUiThread(() -> loadingDialog.dismiss());
            }
        });

    }


    /**
     * Checks the quantity, then the selection, and only after both pass shows the loader and posts
     * the give request.
     */
    public void sendFlower() {

        // Reads the text field, not count, so a typed value wins over the buttons; an empty or
        // non-numeric text counts as 0.
        int copies;
        try {
            copies = Integer.parseInt(result_et.getText().toString().trim());
        } catch (NumberFormatException e) {
            copies = 0;
        }
        if (copies<1){
            ToastUtil.toastShortMessage("请输入数量");
            return;
        }
        if (flowerInfoBean == null){
            ToastUtil.toastShortMessage("请选择礼物");
            return;
        }

        loadingDialog.show();
        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
        map.put("c", "flower");

        // An item with a positive id is sent by id as giveGift; any other item is sent as giveaway
        // with a flower total.
        if (flowerInfoBean.getId()>0){
            map.put("m", "giveGift");
            map.put("uid", AccountManager.getInstance().getAccount().getUid());
            map.put("oid", oid);
            map.put("source", source + "");
            map.put("id", flowerInfoBean.getId()+"");
            map.put("num_copies", copies+"");
        }else {
            map.put("m", "giveaway");
            map.put("uid", AccountManager.getInstance().getAccount().getUid());
            map.put("oid", oid);
            // The total is the per-item liaobi times copies: 5 liaobi and 3 copies sends "15".
            map.put("flower", flowerInfoBean.getLiaobi() * copies + "");
            map.put("source", source + "");
            map.put("num_copies", copies+"");
        }




        NetUtils.getInstance().postDataAsynToNet(map, new NetUtils.MyNetCall() {
            @Override
            public void failed(Call call, IOException e) {
                // A network failure shows a toast and closes the loader shown above.
                activity.runOnUiThread(() -> {
                    loadingDialog.dismiss();
                    ToastUtil.toastShortMessage("赠送失败");

                });
            }

            @Override
            public void success(Call call, String response) throws IOException, JSONException {
                try {
                    Log.e("sendFlower", response);
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.getInt("rs");
                    // On success the sheet closes itself after the toast; on an error code the
                    // server's msg is shown and the sheet stays open for another try.
                    if (code == NetUtils.NET_SUCCESS) {
                        getActivity().runOnUiThread(() -> {
                            loadingDialog.dismiss();
                            Toast.makeText(activity, "赠送成功", Toast.LENGTH_SHORT).show();
                            dismiss();
                        });

                    } else {
                        ErrorResult errorResult = com.alibaba.fastjson.JSONObject.parseObject(response, ErrorResult.class);
                        activity.runOnUiThread(() -> {
                            loadingDialog.dismiss();
                            ToastUtil.toastShortMessage(errorResult.getMsg());
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Hands payment to PayLiaobiFragment with the amount, a "sendFlower" type tag and the same oid
     * and source, then closes this sheet so only the payment dialog remains.
     */
    private void openSendFlower(int liaobi) {
        PayLiaobiFragment dialogFragment = new PayLiaobiFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("money", liaobi);
        bundle.putSerializable("type", "sendFlower");
        bundle.putSerializable("oid", oid);
        bundle.putSerializable("source", source);
        dialogFragment.setArguments(bundle);

        dialogFragment.show(getActivity().getSupportFragmentManager(), "dialogFragment");
        dismiss();
    }

    /**
     * Activity overload of onAttach; stores the host for the view setup and the callbacks above.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }


}
