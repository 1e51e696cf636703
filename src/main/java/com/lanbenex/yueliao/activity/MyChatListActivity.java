/*
 * Shows the account's call records page by page from the 'recharge'/'talkingLog' call. initView
 * builds the list and wires refresh and load-more to getChatData through the shared pageIndex,
 * then shows the loading dialog and requests page 1. Replies are parsed on the callback thread and
 * applied on the UI thread, which also stops both indicators. The size of each page decides
 * whether load-more stays enabled, and a first page with no rows swaps in the empty page.
 */
package com.lanbenex.yueliao.activity;

import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.lanbenex.yueliao.R;
import com.lanbenex.yueliao.activity.view.RecycleViewDivider;
import com.lanbenex.yueliao.adapter.ChatHistoryAdapter;
import com.lanbenex.yueliao.base.BaseActivity;
import com.lanbenex.yueliao.bean.ChatBean;
import com.lanbenex.yueliao.common.AccountManager;
import com.lanbenex.yueliao.retrofit.NetUtils;
import com.lanbenex.yueliao.view.EmptyPage;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyChatListActivity extends BaseActivity {
    @BindView(R.id.recycler_view)
    RecyclerView recycler_view;
    @BindView(R.id.empty_view)
    EmptyPage empty_view;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    /**
     * Rows given to the adapter; page 1 replaces them and later pages append, both on the UI
     * thread in the reply.
     */
    List<ChatBean> list = new ArrayList<>();
    ChatHistoryAdapter adapter;
    /**
     * 1-based page sent to the server; load-more adds 1, refresh sets 1, and failures or
     * non-success replies subtract 1 only when above 1.
     */
    int pageIndex = 1;

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_chat_history;
    }

    @Override
    public void initView() {
        setTitle("通话记录");

        adapter = new ChatHistoryAdapter(list);

        recycler_view.setLayoutManager(new LinearLayoutManager(this));
        recycler_view.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.HORIZONTAL));
        recycler_view.setAdapter(adapter);
        // Neither indicator is closed here; getChatData's callback closes both when the reply or
        // failure comes in.
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                pageIndex++;
                getChatData();
            }
        });

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // The list is cleared before the reply arrives, and the adapter is told at once, so
                // the screen shows no stale rows.
                list.clear();
                adapter.notifyDataSetChanged();
                pageIndex = 1;
                getChatData();
            }
        });
        // The loading dialog is shown only for this first load; the callbacks dismiss it only if
        // it is still showing.
        loadingDialog.show();
        getChatData();
    }

    public void getChatData(){
        LinkedHashMap<String ,String> all_par = new LinkedHashMap<>();
        all_par.put("c","recharge");
        all_par.put("m","talkingLog");
        all_par.put("uid", AccountManager.getInstance().getAccount().getUid());
        all_par.put("page",String.valueOf(pageIndex));
        all_par.put("time", String.valueOf(System.currentTimeMillis()/1000));
        NetUtils.getInstance().postDataAsynToNet(all_par, new NetUtils.MyNetCall() {
            @Override
            public void success(Call call, String response) throws IOException, JSONException {
                try {
                    Log.e("getChatData",response);
                    JSONObject jsonObject = new JSONObject(response);
                    if(jsonObject.getInt("rs")==NetUtils.NET_SUCCESS){
                        JSONArray jsonArray = jsonObject.getJSONObject("data").getJSONArray("list");
                        List<ChatBean> pageList = com.alibaba.fastjson.JSONObject.parseArray(jsonArray.toString(), ChatBean.class);
                        runOnUiThread(() -> {
                            refreshLayout.finishRefresh();
                            refreshLayout.finishLoadMore();
                            loadingDialog.dismiss();
                            // Clearing here as well covers page-1 loads that skip the refresh
                            // handler, such as the first load and the empty page's retry.
                            if(pageIndex==1){
                                list.clear();
                            }
                            if(pageList!=null){
                                list.addAll(pageList);
                                adapter.notifyDataSetChanged();
                                recycler_view.invalidate();
                                // A page with fewer than 10 rows is taken as the last and turns
                                // load-more off. For example, 10 rows keep it on and 7 turn it
                                // off, and a later refresh with a full page turns it back on.
                                if(pageList.size()<10){
                                    refreshLayout.setEnableLoadMore(false);
                                }else{
                                    refreshLayout.setEnableLoadMore(true);
                                }
                            }else{
                                // A null page also ends loading more.
                                refreshLayout.setEnableLoadMore(false);
                            }
                            // The empty page shows only if page 1 has no rows; its click retries
                            // with pageIndex, which is 1 there.
                            if(pageIndex==1&&list.size()==0){
                                empty_view.setVisibility(View.VISIBLE);
                                empty_view.setEmptyPageClickListener(() -> getChatData());
                                refreshLayout.setVisibility(View.GONE);
                            }else{
                                empty_view.setVisibility(View.GONE);
                                refreshLayout.setVisibility(View.VISIBLE);
                            }
                        });
                    }else{
                        runOnUiThread(() -> {
                            refreshLayout.finishRefresh();
                            refreshLayout.finishLoadMore();
                            // A non-success reply steps the page back like a network failure. The
                            // server's msg is toasted only while the loading dialog is showing,
                            // which this class sets up only for the first load.
                            if(pageIndex>1){
                                pageIndex--;
                            }
                            if(loadingDialog!=null&&loadingDialog.isShowing()){
                                loadingDialog.dismiss();
                                try {
                                    ToastUtil.toastShortMessage(jsonObject.getString("msg"));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }

                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void failed(Call call, IOException e) {
                // On failure, the refresh and load-more indicators are finished, and pageIndex
                // steps back so the next load-more asks for the same page.
                runOnUiThread(() -> {
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                    if(pageIndex>1){
                        pageIndex--;
                    }
                    if(loadingDialog!=null&&loadingDialog.isShowing()){
                        loadingDialog.dismiss();
                    }
                });
            }
        });
    }
}
