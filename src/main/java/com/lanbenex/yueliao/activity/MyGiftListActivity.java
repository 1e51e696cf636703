/*
 * Shows the signed-in user's gift history as a paged list, reusing the chat history layout.
 * initView builds the adapter over the list field itself, wires load-more and refresh, shows the
 * loading dialog and requests the first page. getGiftData posts the page number, parses data.list
 * with fastjson and, on the UI thread, ends the spinners, clears the list for page 1, appends the
 * rows, turns load-more off for a short page and swaps between the list and the empty page. On a
 * server error or a network failure it ends the spinners and dialog and steps pageIndex back.
 */
package com.lanbenex.yueliao.activity;

import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.lanbenex.yueliao.R;
import com.lanbenex.yueliao.activity.view.RecycleViewDivider;
import com.lanbenex.yueliao.adapter.GiftHistoryAdapter;
import com.lanbenex.yueliao.base.BaseActivity;
import com.lanbenex.yueliao.bean.GiftBean;
import com.lanbenex.yueliao.common.AccountManager;
import com.lanbenex.yueliao.retrofit.NetUtils;
import com.lanbenex.yueliao.view.EmptyPage;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class MyGiftListActivity extends BaseActivity {
    @BindView(R.id.recycler_view)
    RecyclerView recycler_view;

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_chat_history;
    }

    /**
     * Built over list itself, so every change to list needs a notify call before the screen shows
     * it.
     */
    GiftHistoryAdapter adapter;
    List<GiftBean> list = new ArrayList<>();
    /**
     * Page to request next; load-more raises it and refresh resets it to 1.
     */
    int pageIndex = 1;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    @BindView(R.id.empty_view)
    EmptyPage empty_view;

    @Override
    public void initView() {
        setTitle("收送礼物列表");
        adapter = new GiftHistoryAdapter(list);
        recycler_view.setLayoutManager(new LinearLayoutManager(this));
        recycler_view.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.HORIZONTAL));
        recycler_view.setAdapter(adapter);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Raised before the request; the error and failure branches lower it again.
                pageIndex++;
                getGiftData();
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Rows are cleared at once, so the list is empty until the reply arrives.
                list.clear();
                adapter.notifyDataSetChanged();
                pageIndex = 1;
                getGiftData();
            }
        });
        // The dialog is closed by the success, error and failure branches below.
        loadingDialog.show();
        getGiftData();

    }

    public void getGiftData() {
        LinkedHashMap<String, String> maps = new LinkedHashMap<>();
        maps.put("c", "recharge");
        maps.put("m", "giftsLog");
        maps.put("uid", AccountManager.getInstance().getAccount().getUid());
        // Sends the current pageIndex, not a value captured when the gesture happened.
        maps.put("page", String.valueOf(pageIndex));
        maps.put("time", String.valueOf(System.currentTimeMillis() / 1000L));
        NetUtils.getInstance().postDataAsynToNet(maps, new NetUtils.MyNetCall() {
            @Override
            public void success(Call call, String response) throws IOException, JSONException {
                try {
                    Log.e("getGiftData", response);
                    org.json.JSONObject result = new org.json.JSONObject(response);
                    int rs = result.getInt("rs");
                    if (rs == NetUtils.NET_SUCCESS) {
                        // data.list is turned back into text and parsed by fastjson into GiftBean
                        // rows.
                        List<GiftBean> listTem = com.alibaba.fastjson.JSONObject.parseArray(result.getJSONObject("data").getJSONArray("list").toString(), GiftBean.class);
                        runOnUiThread(() -> {
                            refreshLayout.finishRefresh();
                            refreshLayout.finishLoadMore();
                            loadingDialog.dismiss();
                            // list is cleared on the UI thread, where the adapter reads it.
                            if (pageIndex == 1) {
                                list.clear();
                            }
                            if (listTem != null) {
                                list.addAll(listTem);
                                adapter.notifyDataSetChanged();
                                recycler_view.invalidate();
                                // A reply with fewer than 10 rows disables load-more: 7 rows turn
                                // it off, 10 keep it on.
                                if (listTem.size() < 10) {
                                    refreshLayout.setEnableLoadMore(false);
                                } else {
                                    refreshLayout.setEnableLoadMore(true);
                                }
                            } else {
                                // A null list also disables load-more.
                                refreshLayout.setEnableLoadMore(false);
                            }
                            // The empty page appears only when the first page leaves the list
                            // empty; tapping it repeats the request with pageIndex still 1.
                            if (pageIndex == 1 && list.size() == 0) {
                                empty_view.setVisibility(View.VISIBLE);
                                empty_view.setEmptyPageClickListener(() -> {
                                    getGiftData();
                                });
                                refreshLayout.setVisibility(View.GONE);
                            } else {
                                empty_view.setVisibility(View.GONE);
                                refreshLayout.setVisibility(View.VISIBLE);
                            }
                        });
                    } else {
                        runOnUiThread(() -> {
                            // The spinners end and the server message is shown on the first load,
                            // a refresh or a load-more alike; a failed page is asked for again.
                            refreshLayout.finishRefresh();
                            refreshLayout.finishLoadMore();
                            if (pageIndex > 1) {
                                pageIndex--;
                            }
                            if (loadingDialog != null && loadingDialog.isShowing()) {
                                loadingDialog.dismiss();
                            }
                            try {
                                // The message is read straight from the reply's msg field; a
                                // missing msg is only printed.
                                ToastUtil.toastShortMessage(result.getString("msg"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failed(Call call, IOException e) {
                // On network failure the dialog is closed, the refresh and load-more spinners are
                // finished and a failed page is asked for again.
                runOnUiThread(()->{
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                    if (pageIndex > 1) {
                        pageIndex--;
                    }
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                });

            }
        });

    }
}
