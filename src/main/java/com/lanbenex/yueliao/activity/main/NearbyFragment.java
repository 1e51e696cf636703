/*
 * Shows nearby people in a two-column staggered grid, with pull-to-refresh, load-more, a details
 * screen on tap and a like toggle. Each load runs initData then reqPeopleList: initData reads the
 * current position from the host MainActivity, and reqPeopleList posts the page request. Its
 * UI-thread callback appends only the people whose uid is not already in list. onResume, refresh,
 * switchRequestSex and an "updateLocation" event from EventBus each restart from page 1 with list
 * cleared. list, pageIndex, lat and loc are shared by these paths and by the adapter.
 */
package com.lanbenex.yueliao.activity.main;

import android.os.Bundle;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.lanbenex.yueliao.R;
import com.lanbenex.yueliao.activity.MainActivity;
import com.lanbenex.yueliao.activity.PeopleDetailsActivity;
import com.lanbenex.yueliao.adapter.PeopleAdapter;
import com.lanbenex.yueliao.base.BaseFragment;
import com.lanbenex.yueliao.bean.PeopleBean;
import com.lanbenex.yueliao.bean.PeopleInfo;
import com.lanbenex.yueliao.common.AccountManager;
import com.lanbenex.yueliao.retrofit.NetUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class NearbyFragment extends BaseFragment {

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.rvPeople)
    RecyclerView rvPeople;

    /**
     * The adapter is given this same instance and renders it directly. Clearing or appending here
     * must be followed by notifyDataSetChanged.
     */
    public List<PeopleInfo> list = new ArrayList<>();
    public PeopleAdapter peopleAdapter;

    /**
     * The 1-based page sent with the request. Load-more raises it, and every reload path sets it
     * back to 1.
     */
    public int pageIndex = 1;

    /**
     * Set from the account's sex in initView.
     */
    public String requestSex = "-1";
    /**
     * lat and loc are copied from MainActivity on each initData and again when a response arrives.
     * They are sent with the request and passed to the adapter.
     */
    public double lat;
    public double loc;

    /**
     * Toggles a like on the server, then sets isLike on the tapped person from the server's answer.
     */
    public void likeYou(final PeopleInfo peopleInfo, final int position) {
        LinkedHashMap<String, String> paramsMap = new LinkedHashMap<>();
        paramsMap.put("c", "message");
        paramsMap.put("m", "likes");
        paramsMap.put("uid", AccountManager.getInstance().getAccount().getUid());
        // oid is the uid of the person being liked. uid is the current account.
        paramsMap.put("oid", peopleInfo.getUid());
        paramsMap.put("time", String.valueOf(System.currentTimeMillis() / 1000L));
        loadingDialog.show();
        NetUtils.getInstance().postDataAsynToNet(paramsMap, new NetUtils.MyNetCall() {
            @Override
            public void success(Call call, String response) throws IOException, JSONException {
                try {
                    Log.e("responseEncode",response);
                    JSONObject jsonObj = new JSONObject(response);
                    int rs = jsonObj.getInt("rs");
                    if (rs == NetUtils.NET_SUCCESS) {

                        JSONObject data = jsonObj.getJSONObject("data");
                        // optString returns an empty string when isLike is absent, so any value
                        // other than "1" sets isLike to 0.
                        String isLike = data.optString("isLike");

                        getActivity().runOnUiThread(new Runnable() {
                            public void run() {
                                loadingDialog.dismiss();
                                if (isLike.equals("1")) {
                                    // The person tapped, not the position captured at click time:
                                    // a refresh meanwhile may have cleared or changed the list.
                                    peopleInfo.setIsLike(1);
                                    peopleAdapter.notifyDataSetChanged();
                                } else {
                                    peopleInfo.setIsLike(0);
                                    peopleAdapter.notifyDataSetChanged();
                                }
                            }
                        });
                    } else {
                        activity.runOnUiThread(() -> loadingDialog.dismiss());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    activity.runOnUiThread(() -> loadingDialog.dismiss());
                }

            }

            @Override
            public void failed(Call call, IOException e) {

                Log.d("failed",e.toString());

                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        loadingDialog.dismiss();
                    }
                });
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment is registered here and unregistered in onDestroy, so onMessageEvent gets
        // posted Strings for the fragment's whole life, not only while it is visible.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public int getRootLayout() {
        return R.layout.fragment_main_second;
    }

    @Override
    public void initView(View view) {
        // Two vertical columns of items with independent heights.
        StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        manager.setOrientation(StaggeredGridLayoutManager.VERTICAL);
        rvPeople.setLayoutManager(manager);

        requestSex = AccountManager.getInstance().getAccount().getSex();
        // This starts the first page-1 load before the adapter is created on the next line.
        switchRequestSex();
        // The adapter gets the loc and lat that initData has just read, in that argument order.
        peopleAdapter = new PeopleAdapter(list, loc, lat);
        rvPeople.setAdapter(peopleAdapter);
        peopleAdapter.setItemInfoClick(new PeopleAdapter.ItemInfoClick() {
            @Override
            public void positionLike(int position, PeopleInfo peopleInfo) {
                likeYou(peopleInfo, position);
            }
        });

        peopleAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // No details screen is opened once the host activity is destroyed.
                if (!activity.isDestroyed()) {
                    Intent intent = new Intent(getContext(), PeopleDetailsActivity.class);
                    // position indexes list directly, the same list the adapter shows.
                    intent.putExtra("oid", list.get(position).getUid());
                    intent.putExtra("lat", lat);
                    intent.putExtra("loc", loc);
                    startActivity(intent);
                }
            }
        });

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // The indicator closes after a fixed 2000 ms delay, whatever the response.
                // Clearing first empties the grid before the new page arrives.
                refreshlayout.finishRefresh(2000);
                list.clear();
                peopleAdapter.notifyDataSetChanged();
                pageIndex = 1;
                initData();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // pageIndex is raised before the request. The failure callback below leaves it
                // raised.
                refreshlayout.finishLoadMore(2000);
                pageIndex++;
                initData();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the return from PeopleDetailsActivity, so the grid
        // always starts again from page 1.
        pageIndex = 1;
        list.clear();
        peopleAdapter.notifyDataSetChanged();
        initData();
    }

    // 刷新经纬度
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String action) {

        // ThreadMode.MAIN delivers the event on the main thread, where list and the adapter are
        // also changed. Null, empty and any other action strings are ignored.
        if (!TextUtils.isEmpty(action))
            if (action.equals("updateLocation")) {
                // Reloads from page 1 with an empty list.
                pageIndex = 1;
                list.clear();
                peopleAdapter.notifyDataSetChanged();
                initData();
            }

    }

    public void initData() {
        // The host activity must be MainActivity, otherwise this cast throws ClassCastException.
        lat = ((MainActivity) getActivity()).getLat();
        loc = ((MainActivity) getActivity()).getLoc();
        Log.d("map2","lat:"+lat+"loc:"+loc);
        this.reqPeopleList();
    }

    /**
     * 切换请求性别
     */
    public void switchRequestSex() {
        pageIndex = 1;
        // The list is cleared without notifying the adapter. The response's notifyDataSetChanged
        // brings the grid up to date.
        if (list != null)
            list.clear();
        initData();
    }


    /**
     * 请求列表
     */
    private void reqPeopleList() {
        // The loading dialog appears only for the first page. Later pages show only the load-more
        // footer.
        if (pageIndex == 1)
            loadingDialog.show();
        LinkedHashMap<String, String> paramsMap = new LinkedHashMap<>();
        paramsMap.put("c", "message");
        paramsMap.put("m", "nearby");
        paramsMap.put("uid", AccountManager.getInstance().getAccount().getUid());
        paramsMap.put("page", String.valueOf(pageIndex));
        paramsMap.put("sex", "-1");
        // The doubles go out as text, for example 0.0 becomes "0.0".
        paramsMap.put("loc", String.valueOf(loc));
        paramsMap.put("lat", String.valueOf(lat));

        NetUtils.getInstance().postDataAsynToNet(paramsMap, new NetUtils.MyNetCall() {
            @Override
            public void success(Call call, String response) throws IOException, JSONException {
                try {
                    Log.e("reqPeopleList", response);
                    JSONObject jsonObj = new JSONObject(response);
                    int rs = jsonObj.getInt("rs");
                    if (rs == NetUtils.NET_SUCCESS) {

                        JSONObject data = jsonObj.getJSONObject("data");
                        Gson gson = new Gson();
                        // Gson maps the whole data object onto PeopleBean. Its result list
                        // supplies the people to add.
                        final PeopleBean peopleBean = gson.fromJson(data.toString(), PeopleBean.class);

                        if (activity != null)
                            activity.runOnUiThread(new Runnable() {
                                public void run() {
                                    loadingDialog.dismiss();
                                    // The position is read again when the response arrives, so the
                                    // adapter uses the latest values even if they changed during
                                    // the request.
                                    lat = ((MainActivity) getActivity()).getLat();
                                    loc = ((MainActivity) getActivity()).getLoc();
                                    peopleAdapter.setLatLon(loc, lat);
                                    if (peopleBean != null) {
                                        // For each incoming person, a fresh copy of list,
                                        // including people added earlier in this same loop, is
                                        // checked by uid, and only unmatched people are appended.
                                        // For example, with list A,B and a response A,C,C: A is
                                        // skipped, the first C is added, and the second C matches
                                        // it, giving A,B,C. Reversing the copy changes only the
                                        // order of the comparisons, not the result.
                                        for (int i = 0; i < peopleBean.getResult().size(); i++) {
                                            PeopleInfo peopleInfo = peopleBean.getResult().get(i);
                                            boolean isHave = false;
                                            List<PeopleInfo> shownPeople = new ArrayList<>();
                                            shownPeople.addAll(list);
                                            Collections.reverse(shownPeople);
                                            for (int k = 0; k < shownPeople.size(); k ++) {
                                                PeopleInfo shown = shownPeople.get(k);
                                                if (peopleInfo.getUid().equals(shown.getUid())) {
                                                    isHave = true;
                                                    break;
                                                }
                                            }
                                            if (!isHave) {
                                                list.add(peopleInfo);
                                                shownPeople.add(peopleInfo);
                                            }
                                        }
                                        peopleAdapter.notifyDataSetChanged();
                                    }
                                }
                            });
                    } else {
                        // A non-success rs only dismisses the dialog, and list keeps its current
                        // items.
                        activity.runOnUiThread(() -> loadingDialog.dismiss());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    activity.runOnUiThread(() -> loadingDialog.dismiss());
                }

            }

            @Override
            public void failed(Call call, IOException e) {
                Log.d("failed",e.toString());

                // Only a dialog that is still showing is dismissed. pageIndex is left as it is.
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        if (loadingDialog != null && loadingDialog.isShowing())
                            loadingDialog.dismiss();
                    }
                });
            }
        });
    }


}
