/*
 * Shows the users who follow the signed-in user as a paged, pull-to-refresh list, reusing the
 * collect screen's layout. initView wires the list, requests page 1, and connects row clicks, the
 * adapter's follow toggle and the refresh and load-more gestures to reqFans and cancle. reqFans
 * turns the reply's data.result into FansBean rows, replaces or extends fansList by mPage, and on
 * the UI thread chooses between the empty page and the list before feeding the adapter. cancle
 * posts a like toggle and writes the returned state into the row instead of removing it. fansList
 * and mPage are shared by all callbacks.
 */
package com.lanbenex.yueliao.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.lanbenex.yueliao.R;
import com.lanbenex.yueliao.activity.view.RecycleViewDivider;
import com.lanbenex.yueliao.adapter.FansAdapter;
import com.lanbenex.yueliao.base.BaseActivity;
import com.lanbenex.yueliao.bean.ErrorResult;
import com.lanbenex.yueliao.bean.FansBean;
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

public class MyFansActivity extends BaseActivity {
    @BindView(R.id.rvCollect)
    RecyclerView rvCollect;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    public FansAdapter fansAdapter;
    /**
     * Rows in adapter order; click positions and cancle positions index into this list.
     */
    public List<FansBean> fansList = new ArrayList<>();
    public int mPage = 1;

    /**
     * Shown instead of the list when the first page comes back null.
     */
    @BindView(R.id.empty_view)
    EmptyPage empty_view;

    @Override
    public int getLayoutId() {
        // The collect layout is reused; it provides rvCollect, refreshLayout and empty_view, as
        // the binding class shows.
        return R.layout.activity_my_collect;
    }

    @Override
    public void initView() {
        setTitle("我的粉丝");
        rvCollect.setLayoutManager(new LinearLayoutManager(this));
        rvCollect.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.HORIZONTAL));
        // mPage starts at 1, so this first reply replaces fansList.
        reqFans(1);
        fansAdapter = new FansAdapter(this);
        rvCollect.setAdapter(fansAdapter);
        fansAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(MyFansActivity.this, PeopleDetailsActivity.class);
                // Passes the clicked fan's uid as the oid extra to the profile screen.
                intent.putExtra("oid", fansList.get(position).getUid());
                startActivity(intent);
            }
        });

        // The adapter hands over the row and its position; cancle updates that row once the server
        // answers.
        fansAdapter.setCollectListener(new FansAdapter.CollectListener() {
            @Override
            public void cancleCollect(FansBean fansBean, int pos) {
                cancle(fansBean, pos);
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // The spinner stops after 2000 ms whether or not the reply has arrived.
                refreshlayout.finishRefresh(2000);
                // Back to page 1 so the reply replaces the list.
                mPage = 1;
                reqFans(mPage);
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                refreshlayout.finishLoadMore(2000);
                // The page is raised before the request; a network failure steps it back.
                mPage++;
                reqFans(mPage);
            }
        });
    }

    /**
     * Posts the account uid, the page and the time in seconds as an ordered form map; unlike the
     * collect request there is no city field.
     */
    public void reqFans(int page) {
        LinkedHashMap<String, String> maps = new LinkedHashMap<>();
        maps.put("c", "center");
        maps.put("m", "fans");
        maps.put("uid", AccountManager.getInstance().getAccount().getUid());
        maps.put("page", String.valueOf(page));
        // Seconds, not milliseconds: 12345678 ms becomes 12345.
        maps.put("time", String.valueOf(System.currentTimeMillis() / 1000L));
        NetUtils.getInstance().postDataAsynToNet(maps, new NetUtils.MyNetCall() {
            @Override
            public void success(Call call, String response) throws IOException, JSONException {
                try {
                    Log.e("getFans", response);
                    org.json.JSONObject result = new org.json.JSONObject(response);
                    int rs = result.getInt("rs");
                    // Any rs other than NetUtils.NET_SUCCESS goes to the error branch and shows
                    // the server's msg.
                    if (rs == NetUtils.NET_SUCCESS) {
                        List<FansBean> list;
                        Gson gson = new Gson();
                        org.json.JSONObject data = result.getJSONObject("data");
                        String resultJson = data.getString("result");
                        // data.result is read as text and parsed by Gson; an empty array gives an
                        // empty, non-null list.
                        list = gson.fromJson(resultJson, new TypeToken<List<FansBean>>() {
                        }.getType());
                        // Page 1 replaces the list, later pages append. A null list on page 1
                        // leaves fansList null; a null list on a later page throws inside
                        // the catch.
                        if (mPage == 1) {
                            fansList = list;
                        } else {
                            fansList.addAll(list);
                        }
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Only a null first page shows the empty page; an empty array
                                // leaves the list visible with no rows.
                                if(mPage == 1 && list == null){
                                    empty_view.setVisibility(View.VISIBLE);
                                    refreshLayout.setVisibility(View.GONE);
                                    // Tapping the empty page asks again for mPage, which is still
                                    // 1.
                                    empty_view.setOnClickListener(v -> {
                                        reqFans(mPage);
                                    });
                                }else {
                                    empty_view.setVisibility(View.GONE);
                                    refreshLayout.setVisibility(View.VISIBLE);
                                }
                                // The adapter receives whatever fansList now holds, including null
                                // on the empty-page path.
                                fansAdapter.setNewData(fansList);
                            }
                        });
                    } else {
                        ErrorResult errorResult = com.alibaba.fastjson.JSONObject.parseObject(response, ErrorResult.class);
                        runOnUiThread(() -> {
                            ToastUtil.toastShortMessage(errorResult.getMsg());
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failed(Call call, IOException e) {
                // Steps back the page raised by load-more so the same page is asked for next time;
                // page 1 is never lowered.
                if (mPage > 1) {
                    mPage--;
                }
            }
        });

    }

    /**
     * Sends the same like toggle request as the collect screen, using the fan's uid as oid.
     */
    public void cancle(FansBean fansBean, int position) {
        LinkedHashMap<String, String> maps = new LinkedHashMap<>();
        maps.put("c", "message");
        maps.put("m", "likes");
        maps.put("uid", AccountManager.getInstance().getAccount().getUid());
        maps.put("oid", fansBean.getUid());
        maps.put("time", String.valueOf(System.currentTimeMillis() / 1000L));
        NetUtils.getInstance().postDataAsynToNet(maps, new NetUtils.MyNetCall() {
            @Override
            public void success(Call call, String response) throws IOException, JSONException {
                try {
                    Log.e("responseEncode", response);
                    org.json.JSONObject result = new org.json.JSONObject(response);
                    int rs = result.getInt("rs");
                    if (rs == NetUtils.NET_SUCCESS) {
                        org.json.JSONObject data = result.getJSONObject("data");
                        int isLike = data.getInt("isLike");
                        // The row stays in the list; only its isLike changes, and every row is
                        // redrawn.
                        runOnUiThread(() -> {
                            fansList.get(position).setIsLike(isLike);
                            fansAdapter.notifyDataSetChanged();
                        });
                    } else {
                        ErrorResult errorResult = com.alibaba.fastjson.JSONObject.parseObject(response, ErrorResult.class);
                        runOnUiThread(() -> {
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
}
