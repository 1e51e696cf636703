/*
 * Shows the account's blacklist as a paged, swipeable list and removes an entry with the
 * 'center'/'delBlack' call when its swipe menu's delete item is tapped. initView sets up the list,
 * sends the first page request, then creates the adapter and swipe menu and wires refresh and
 * load-more to reqBlack. reqBlack keeps the rows in mBlackList and hands them to the adapter with
 * setNewData on the UI thread. mPage is the page counter they share: refresh resets it, load-more
 * raises it, and a failed or unreadable reply lowers it again.
 */
package com.lanbenex.yueliao.activity;

import android.graphics.Color;
import android.util.Log;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.lanbenex.yueliao.R;
import com.lanbenex.yueliao.activity.view.RecycleViewDivider;
import com.lanbenex.yueliao.adapter.BlackAdapter;
import com.lanbenex.yueliao.base.BaseActivity;
import com.lanbenex.yueliao.bean.BlackBean;
import com.lanbenex.yueliao.bean.ErrorResult;
import com.lanbenex.yueliao.common.AccountManager;
import com.lanbenex.yueliao.retrofit.NetUtils;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class MyBlackListActivity extends BaseActivity {

    @BindView(R.id.rvBlack)
    SwipeMenuRecyclerView rvBlack;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    /**
     * Rows collected so far: page 1 replaces the list object itself, later pages append to it, and
     * each success passes it to blackAdapter.setNewData.
     */
    List<BlackBean> mBlackList = new ArrayList<>();
    public BlackAdapter blackAdapter;
    /**
     * 1-based page number; it decides in reqBlack whether a reply replaces or extends mBlackList.
     */
    public int mPage = 1;

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_black;
    }

    @Override
    public void initView() {
        setTitle("黑名单");

        rvBlack.setLayoutManager(new LinearLayoutManager(this));//布局管理器。
        rvBlack.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.HORIZONTAL));

        // The first request is sent before blackAdapter exists. This works only because the
        // response is delivered asynchronously, after initView has finished.
        reqBlack(1);

        blackAdapter = new BlackAdapter(this);
        // Every row gets one right-hand delete item, 200 wide and as tall as the row.
        rvBlack.setSwipeMenuCreator(new SwipeMenuCreator() {
            @Override
            public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int position) {

                // 创建删除菜单项。
                SwipeMenuItem deleteItem = new SwipeMenuItem(MyBlackListActivity.this)
                        .setBackground(R.color.red)
                        .setTextColor(Color.WHITE)
                        .setText("删除")
                        .setWidth(200)
                        .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
                rightMenu.addMenuItem(deleteItem);
            }
        });

        rvBlack.setSwipeMenuItemClickListener(new SwipeMenuItemClickListener() {
            @Override
            public void onItemClick(SwipeMenuBridge menuBridge, int position) {
                // The menu closes before the request is sent; the row goes away only if the server
                // reports success.
                menuBridge.closeMenu();

                // The oid is read from mBlackList at the tapped position, and the same position is
                // passed on so the adapter can remove that row.
                removeBlack(mBlackList.get(position).getOid(),position);
            }
        });
        rvBlack.setAdapter(blackAdapter);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // finishRefresh(2000) closes the indicator after 2000 ms, whatever the reply; page
                // 1 then replaces the rows.
                refreshLayout.finishRefresh(2000);
                mPage = 1;
                reqBlack(mPage);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Closed after 2000 ms like refresh, while mPage moves on to the next page.
                refreshLayout.finishLoadMore(2000);
                mPage += 1;
                reqBlack(mPage);
            }
        });
    }

    /**
     * Deletes one blocked user on the server, then removes the row at position from blackAdapter
     * on the UI thread.
     */
    public void removeBlack(String oid,int position){

        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("c", "center");
        params.put("m", "delBlack");
        params.put("uid", AccountManager.getInstance().getAccount().getUid());
        params.put("oid", oid);
        params.put("time", String.valueOf(System.currentTimeMillis() / 1000));
        NetUtils.getInstance().postDataAsynToNet(params, new NetUtils.MyNetCall() {
            @Override
            public void success(Call call, String response) throws IOException, JSONException {
                try {
                    Log.e("responseEncode", response);
                    //解析数据
                    JSONObject jsonObject = new JSONObject(response);
                        if (jsonObject.getInt("rs") == NetUtils.NET_SUCCESS) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    blackAdapter.remove(position);
                                }
                            });
                        } else {
                            // On a non-success reply the whole body is read as an ErrorResult so
                            // its msg can be toasted.
                            ErrorResult result = com.alibaba.fastjson.JSONObject.parseObject(response, ErrorResult.class);
                            runOnUiThread(()->
                                    ToastUtil.toastShortMessage(result.getMsg()));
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
     * Loads one blacklist page; the page argument is sent, but the merge below follows mPage, so
     * callers pass mPage or 1 while mPage is 1, as initView does.
     */
    public void reqBlack(int page) {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("c", "center");
        params.put("m", "blackList");
        params.put("uid", AccountManager.getInstance().getAccount().getUid());
        params.put("page", String.valueOf(page));
        params.put("time", String.valueOf(System.currentTimeMillis() / 1000));
        NetUtils.getInstance().postDataAsynToNet(params, new NetUtils.MyNetCall() {
            @Override
            public void success(Call call, String response) throws IOException, JSONException {
                try {
                    Log.e("responseEncode", response);
                    //解析数据
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getInt("rs") == NetUtils.NET_SUCCESS) {
                        List<BlackBean> blackList = new ArrayList<>();
                        Gson gson = new Gson();
                        // Here "data" is itself the array, read by Gson into a List<BlackBean>.
                        blackList = gson.fromJson(jsonObject.getString("data"), new TypeToken<List<BlackBean>>() {}.getType());

                        // For example, page 1 with 10 rows makes mBlackList those 10; page 2 with
                        // 10 more brings it to 20, all handed to setNewData.
                        if (mPage == 1) {
                            mBlackList = blackList;
                        } else {
                            mBlackList.addAll(blackList);
                        }

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                blackAdapter.setNewData(mBlackList);
                            }
                        });

                    } else {
                        ErrorResult result = com.alibaba.fastjson.JSONObject.parseObject(response, ErrorResult.class);
                        runOnUiThread(()->
                                ToastUtil.toastShortMessage(result.getMsg()));
                    }
                } catch (Exception e) {
                    // A page that cannot be read is asked for again by the next load-more.
                    if (mPage > 1) {
                        mPage--;
                    }
                    runOnUiThread(() -> ToastUtil.toastShortMessage("加载失败"));
                    e.printStackTrace();
                }
            }

            @Override
            public void failed(Call call, IOException e) {
                // A network failure rolls the page back the same way, so the next load-more asks
                // for the same page.
                if (mPage > 1) {
                    mPage--;
                }
                runOnUiThread(() -> ToastUtil.toastShortMessage("网络错误"));
            }
        });
    }
}
