/*
 * Shows the user's ad-click earnings and a grid of ad images. initView wires the two toolbar
 * actions and calls reqCardCoin, whose reply is parsed into a CardInfoBean and handed to bindView
 * on the UI thread. bindView copies the code, aliacc and money values into the shared
 * AccountManager account, fills the texts, and builds a five-column grid of ad images. Each tap on
 * an image while clickNum is above zero calls reqClickAd, whose successful reply refreshes the
 * shown amount and lowers clickNum by one.
 */
package com.lanbenex.yueliao.activity.main;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.lanbenex.yueliao.R;
import com.lanbenex.yueliao.activity.view.ConvertCashActivity;
import com.lanbenex.yueliao.activity.view.InviteFriendActivity;
import com.lanbenex.yueliao.adapter.AdPicAdapter;
import com.lanbenex.yueliao.base.BaseMainFragment;
import com.lanbenex.yueliao.bean.CardInfoBean;
import com.lanbenex.yueliao.common.AccountManager;
import com.lanbenex.yueliao.retrofit.NetUtils;
import com.lanbenex.yueliao.utils.CommonUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class NewCardFragment extends BaseMainFragment {

    @BindView(R.id.llInformation)
    LinearLayout llInformation;
    @BindView(R.id.rvAd)
    RecyclerView rvAd;
    @BindView(R.id.tvRecommend)
    TextView tvRecommend;
    @BindView(R.id.tvTodayAd)
    TextView tvTodayAd;

    /**
     * Remaining ad taps allowed; bindView sets it from canHits, and it drops by one only when a
     * click reply succeeds.
     */
    public int clickNum=0;
    @Override
    public int getRootLayout() {
        return R.layout.fragment_new_card;
    }

    @Override
    public void initView(View view) {
        setRightText("邀请好友>>");
        // The right toolbar action opens the invite screen; the left one, whose text bindView
        // later sets to the convertible amount, opens the cash conversion screen.
        ll_action_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), InviteFriendActivity.class));
            }
        });
        ll_action_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), ConvertCashActivity.class));
            }
        });
        // The card data is requested only after the listeners are set, so bindView works on views
        // that are already bound.
        reqCardCoin();
    }

    @Override
    public String getToolBarTitle() {
        return "最新打卡";
    }
    private void reqCardCoin() {
        LinkedHashMap<String, String> paramsMap = new LinkedHashMap<>();
        paramsMap.put("c", "recom");
        paramsMap.put("m", "dkinfo");
        paramsMap.put("uid", AccountManager.getInstance().getAccount().getUid());
        // Time is sent in whole seconds: 1700000000123 ms becomes 1700000000.
        paramsMap.put("time", String.valueOf(System.currentTimeMillis() / 1000));
        NetUtils.getInstance().postDataAsynToNet(paramsMap, new NetUtils.MyNetCall() {
            @Override
            public void success(Call call, String response) throws IOException, JSONException {
                try {

                    Log.e("responseEncode", response);
                    JSONObject json = new JSONObject(response);
                    // Only a reply whose rs equals NET_SUCCESS is used; any other rs, a parse
                    // error or a network failure leaves the screen unchanged apart from a log
                    // entry.
                    if (json.getInt("rs")== NetUtils.NET_SUCCESS){
                        final CardInfoBean cardInfoBean=new Gson().fromJson(json.getJSONObject("data").toString(),CardInfoBean.class);
                        // Views are touched only on the UI thread, so the parsed bean is posted
                        // there instead of being bound inside the callback.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                bindView(cardInfoBean);
                            }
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

    public void bindView(CardInfoBean cardInfoBean){
        // These writes change the account object held by AccountManager, so later reads through it
        // see the code, aliacc and money from this reply.
        AccountManager.getInstance().getAccount().setCode(cardInfoBean.getCode());
        AccountManager.getInstance().getAccount().setAliAccountBean(cardInfoBean.getAliacc());
        AccountManager.getInstance().getAccount().setMoney(cardInfoBean.getMoney());
        setLeftText("兑换"+cardInfoBean.getMoney()+"元");
        tvTodayAd.setText("今日点击广告已赚"+cardInfoBean.getMoney()+"元");
        tvRecommend.setText("你当前成功推荐"+cardInfoBean.getTotal()+"名认证用户,每天可以点击1次广告赚1元");
        List<String>adUrls=new ArrayList<>();
        // One URL per ad, numbered from 1: with adSize "3" and adUrl base, the list is base1.jpg,
        // base2.jpg and base3.jpg.
        for (int i=0;i< CommonUtils.stringToInt(cardInfoBean.getAdSize());i++){
            adUrls.add(cardInfoBean.getAdUrl()+(i+1)+".jpg");
        }
        AdPicAdapter adAdapter=new AdPicAdapter(adUrls);
        rvAd.setLayoutManager(new GridLayoutManager(getContext(),5));
        // The count is replaced each time bindView runs, discarding any count left from earlier.
        clickNum=CommonUtils.stringToInt(cardInfoBean.getCanHits());
        adAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the local count is checked here; the new amount comes from the server
                // reply.
                if (clickNum>0){
                    reqClickAd();
                }else{
                    Toast.makeText(getContext(),"当前次数已用完，明天再来或邀请更多用户",Toast.LENGTH_SHORT).show();
                }
            }
        });
        rvAd.setAdapter(adAdapter);
    }

    public void reqClickAd(){
        LinkedHashMap<String, String> paramsMap = new LinkedHashMap<>();
        paramsMap.put("c", "recom");
        paramsMap.put("m", "click");
        paramsMap.put("uid", AccountManager.getInstance().getAccount().getUid());
        paramsMap.put("time", String.valueOf(System.currentTimeMillis() / 1000));
        NetUtils.getInstance().postDataAsynToNet(paramsMap, new NetUtils.MyNetCall() {
            @Override
            public void success(Call call, String response) throws IOException, JSONException {
                try {

                    Log.e("responseEncode", response);
                    JSONObject json = new JSONObject(response);
                    if (json.getInt("rs")== NetUtils.NET_SUCCESS){
                       // The reply's money value replaces the amount in both the left toolbar text
                       // and the today's-earnings line.
                       final String money=json.getJSONObject("data").optString("money");
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                setLeftText("兑换"+money+"元");
                                tvTodayAd.setText("今日点击广告已赚"+money+"元");
                                // Lowered only here, after a successful reply, so a failed or
                                // rejected request leaves the tap available.
                                clickNum--;
                                Toast.makeText(getContext(),"已赚10元",Toast.LENGTH_SHORT).show();

                            }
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
