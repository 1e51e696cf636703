/*
 * Shows the signed-in user's collected profiles as a paged, pull-to-refresh list. initView wires
 * the list, requests page 1, and connects row clicks, the adapter's cancel callback and the
 * refresh and load-more gestures to reqCollect and cancle. reqCollect posts a form map through
 * NetUtils, turns the reply's data.result into CollectBean rows, and replaces or extends
 * collectBeanList depending on mPage before handing it to the adapter on the UI thread. cancle
 * posts the like toggle for one profile and drops its row when the server reports it is no longer
 * liked. collectBeanList and mPage are shared by all these callbacks.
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
import com.lanbenex.yueliao.adapter.CollectAdapter;
import com.lanbenex.yueliao.base.BaseActivity;
import com.lanbenex.yueliao.bean.CollectBean;
import com.lanbenex.yueliao.bean.ErrorResult;
import com.lanbenex.yueliao.common.AccountManager;
import com.lanbenex.yueliao.retrofit.NetUtils;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class MyCollectActivity extends BaseActivity {
    @BindView(R.id.rvCollect)
    RecyclerView rvCollect;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    public CollectAdapter collectAdapter;
    /**
     * Rows in the order the adapter shows them; click positions index straight into this list.
     */
    public List<CollectBean> collectBeanList = new ArrayList<>();
    /**
     * Page last asked for; the response handler reads it, not the page it sent, to choose between
     * replacing and appending.
     */
    public int mPage = 1;

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_collect;
    }

    @Override
    public void initView() {
        setTitle("我的收藏");
        rvCollect.setLayoutManager(new LinearLayoutManager(this));
        rvCollect.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.HORIZONTAL));
        // mPage is already 1 here, so this first response replaces the list.
        reqCollect(1);
        collectAdapter = new CollectAdapter(this);
        rvCollect.setAdapter(collectAdapter);
        collectAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                CollectBean collectBean = collectBeanList.get(position);
                Intent intent = new Intent(MyCollectActivity.this, PeopleDetailsActivity.class);
                // Opens the profile screen, passing the uid of the clicked row as the oid extra.
                intent.putExtra("oid", collectBeanList.get(position).getUid());
                startActivity(intent);
            }
        });

        // The adapter reports the row and its position; cancle uses the position later to remove
        // that row.
        collectAdapter.setCollectListener(new CollectAdapter.CollectListener() {
            @Override
            public void cancleCollect(CollectBean collectBean, int pos) {
                cancle(collectBean, pos);
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Ends the refresh spinner after 2000 ms without waiting for the reply.
                refreshlayout.finishRefresh(2000);
                // Resetting to 1 makes the reply replace the list instead of appending to it.
                mPage = 1;
                reqCollect(mPage);
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                refreshlayout.finishLoadMore(2000);
                // mPage is raised before the request, so the reply is appended.
                mPage++;
                reqCollect(mPage);
            }
        });
    }

    /**
     * Posts the fields in insertion order, which LinkedHashMap keeps: the account uid, the page, a
     * fixed city of -1 and the current time.
     */
    public void reqCollect(int page) {
        LinkedHashMap<String, String> maps = new LinkedHashMap<>();
        maps.put("c", "center");
        maps.put("m", "likes");
        maps.put("uid", AccountManager.getInstance().getAccount().getUid());
        maps.put("page", String.valueOf(page));
        maps.put("city", "-1");
        // Time in whole seconds: 12345678 ms gives 12345.
        maps.put("time", String.valueOf(System.currentTimeMillis() / 1000L));
        NetUtils.getInstance().postDataAsynToNet(maps, new NetUtils.MyNetCall() {
            @Override
            public void success(Call call, String response) throws IOException, JSONException {
                try {
                    Log.e("responseEncode", response);
                    org.json.JSONObject result = new org.json.JSONObject(response);
                    // Only rs equal to NetUtils.NET_SUCCESS is read as data; any other value goes
                    // to the error branch.
                    int rs = result.getInt("rs");
                    if (rs == NetUtils.NET_SUCCESS) {
                        List<CollectBean> list = new ArrayList<>();
                        Gson gson = new Gson();
                        org.json.JSONObject data = result.getJSONObject("data");
                        // data.result is read as text and then parsed by Gson into a typed list
                        // through the TypeToken.
                        String resultJson = data.getString("result");
                        list = gson.fromJson(resultJson, new TypeToken<List<CollectBean>>() {
                        }.getType());
                        // Page 1 swaps in the new list object; later pages add to the current one.
                        if (mPage == 1) {
                            collectBeanList = list;
                        } else {
                            collectBeanList.addAll(list);
                        }
                        // Adapter changes are posted to the UI thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                collectAdapter.setNewData(collectBeanList);
                            }
                        });
                    } else {
                        // The whole reply is parsed as an ErrorResult so its msg can be shown as a
                        // toast.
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

    /**
     * Posts the like toggle for the profile in collectBean, keyed by its uid as oid, with the
     * account uid and time.
     */
    public void cancle(CollectBean collectBean, int position) {
        LinkedHashMap<String, String> maps = new LinkedHashMap<>();
        maps.put("c", "message");
        maps.put("m", "likes");
        maps.put("uid", AccountManager.getInstance().getAccount().getUid());
        maps.put("oid", collectBean.getUid());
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
                        // isLike is the profile's state after the server applied the toggle.
                        int isLike = data.getInt("isLike");
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Only a result of 0 removes the row; any other value leaves the
                                // list untouched. The position is the one captured at click time.
                                if (isLike == 0) {
                                    collectAdapter.remove(position);
                                }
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

            }
        });

    }
}
