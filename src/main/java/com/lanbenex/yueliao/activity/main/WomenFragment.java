/*
 * Shows a two-column staggered grid of people from the "user"/"goddess" request, paged and sent
 * with the coordinates read from MainActivity, and lets the user toggle a like on a person.
 * initView builds the grid and adapter and starts the first load through switchRequestSex.
 * Pull-to-refresh, onResume and an "updateLocation" EventBus message each reset to page 1, clear
 * list and reload, while load-more only advances pageIndex. initData copies lat/loc from the host
 * activity and calls reqPeopleList, which merges the reply into list on the UI thread and skips
 * uids already present. In this class, list is changed only on the main thread, which the adapter
 * that draws it needs.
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

public class WomenFragment extends BaseFragment {
    public PeopleAdapter peopleAdapter;
    /**
     * Coordinates copied from MainActivity's getLat/getLoc; they are sent as "lat"/"loc", passed
     * to the adapter and put in the details intent.
     */
    public double lat;
    public double loc;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.rvPeople)
    RecyclerView rvPeople;
    public List<PeopleInfo> list = new ArrayList<>();
    /**
     * One-based page number sent as "page". Reloads reset it to 1, and load-more adds 1.
     */
    public int pageIndex = 1;

    /**
     * Starts as "-1" and is replaced in initView by the account's sex.
     */
    public String requestSex = "-1";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here and unregistering in onDestroy means onMessageEvent receives events
        // only while the fragment exists.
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

    /**
     * The reply marks info itself, not list's entry at position: a refresh may clear or change
     * list in the meantime.
     */
    public void likeYou(PeopleInfo info, int position) {
        LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<>();
        linkedHashMap.put("c", "message");
        linkedHashMap.put("m", "likes");
        linkedHashMap.put("uid", AccountManager.getInstance().getAccount().getUid());
        linkedHashMap.put("oid", info.getUid());
        linkedHashMap.put("time", String.valueOf(System.currentTimeMillis() / 1000));

        // The dialog is shown before the post, and every outcome below dismisses it on the UI
        // thread.
        loadingDialog.show();

        NetUtils.getInstance().postDataAsynToNet(linkedHashMap, new NetUtils.MyNetCall() {
            @Override
            public void success(Call call, String response) throws IOException, JSONException {
                try {
                    Log.e("responseEncode", response);
                    JSONObject json = new JSONObject(response);
                    int rs = json.getInt("rs");
                    if (rs == NetUtils.NET_SUCCESS) {
                        JSONObject data = json.getJSONObject("data");
                        // optString gives "" for a missing key, so any value other than "1" clears
                        // the like: "1" sets isLike to 1, while "0" or an absent key sets 0.
                        final String isLike = data.optString("isLike");
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                loadingDialog.dismiss();
                                if (isLike.equals("1")) {
                                    info.setIsLike(1);
                                    peopleAdapter.notifyDataSetChanged();
                                } else {
                                    info.setIsLike(0);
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
                Log.d("failed", e.toString());
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingDialog.dismiss();
                    }
                });
            }
        });
    }

    @Override
    public void initView(View view) {
        // Two vertical columns; the setOrientation call repeats the constructor's orientation.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        staggeredGridLayoutManager.setOrientation(RecyclerView.VERTICAL);
        rvPeople.setLayoutManager(staggeredGridLayoutManager);
        requestSex = AccountManager.getInstance().getAccount().getSex();
        // Loads page 1 before the adapter exists, so the lat and loc handed to the adapter below
        // are the values initData has just read.
        switchRequestSex();
        peopleAdapter = new PeopleAdapter(list, loc, lat);
        rvPeople.setAdapter(peopleAdapter);
        // A like tap passes the tapped item's PeopleInfo to likeYou, which updates that object
        // when the reply arrives.
        peopleAdapter.setItemInfoClick(new PeopleAdapter.ItemInfoClick() {
            @Override
            public void positionLike(int position, PeopleInfo info) {
                likeYou(info, position);
            }
        });
        peopleAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Opens details only while the host activity is alive, passing the tapped person's
                // uid as "oid" and the current coordinates.
                if(!activity.isDestroyed()){
                    Intent intent = new Intent(getContext(), PeopleDetailsActivity.class);
                    intent.putExtra("oid", list.get(position).getUid());
                    intent.putExtra("lat", lat);
                    intent.putExtra("loc", loc);
                    startActivity(intent);
                }
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // The refresh indicator closes after a fixed 2000 ms delay, not when the reply
                // arrives.
                refreshLayout.finishRefresh(2000);
                // Clearing before the reload makes page 1 replace the old entries; the merge in
                // reqPeopleList would otherwise skip uids already shown.
                list.clear();
                peopleAdapter.notifyDataSetChanged();
                pageIndex = 1;
                initData();
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                refreshLayout.finishLoadMore(2000);
                // The next page is appended to list by reqPeopleList's merge; nothing is cleared
                // here.
                pageIndex++;
                initData();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume starts over from page 1 with an empty list.
        pageIndex = 1;
        list.clear();
        peopleAdapter.notifyDataSetChanged();
        initData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String message) {
        // Empty messages and any text other than "updateLocation" are ignored.
        if (!TextUtils.isEmpty(message)) {
            if (message.equals("updateLocation")) {
                // A location update reloads from page 1 with an empty list.
                pageIndex = 1;
                list.clear();
                peopleAdapter.notifyDataSetChanged();
                initData();
            }
        }
    }

    public void initData() {
        // The casts require the host activity to be MainActivity; any other host throws
        // ClassCastException.
        lat = ((MainActivity) getActivity()).getLat();
        loc = ((MainActivity) getActivity()).getLoc();
        Log.d("map2", "lat:" + lat + "loc:" + loc);
        reqPeopleList();
    }

    public void switchRequestSex() {
        // Resets paging and clears list before reloading; the null check guards only the clear.
        pageIndex = 1;
        if (list != null) {
            list.clear();
        }
        initData();
    }

    private void reqPeopleList() {
        // The dialog blocks only the first page; load-more pages fetch without it.
        if (pageIndex == 1) {
            loadingDialog.show();
        }
        LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<>();
        linkedHashMap.put("c", "user");
        linkedHashMap.put("m", "goddess");
        linkedHashMap.put("uid", AccountManager.getInstance().getAccount().getUid());
        linkedHashMap.put("page", String.valueOf(pageIndex));
        linkedHashMap.put("loc", String.valueOf(loc));
        linkedHashMap.put("lat", String.valueOf(lat));
        NetUtils.getInstance().postDataAsynToNet(linkedHashMap, new NetUtils.MyNetCall() {
            @Override
            public void success(Call call, String response) throws IOException, JSONException {
                try {
                    Log.e("reqPeopleList", response);
                    JSONObject jsonObject = new JSONObject(response);
                    int rs = jsonObject.getInt("rs");
                    if (rs == NetUtils.NET_SUCCESS) {
                        JSONObject dataObj = jsonObject.getJSONObject("data");
                        // Gson maps the whole data object to a PeopleBean, whose getResult list
                        // holds the people on this page.
                        PeopleBean peopleBean = new Gson().fromJson(dataObj.toString(), PeopleBean.class);
                        if(activity!=null){
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    loadingDialog.dismiss();
                                    // The coordinates are read again when the reply arrives, so
                                    // the adapter gets the host's current values.
                                    lat = ((MainActivity) getActivity()).getLat();
                                    loc = ((MainActivity) getActivity()).getLoc();
                                    peopleAdapter.setLatLon(loc, lat);
                                    if (peopleBean != null) {
                                        for (int i = 0; i < peopleBean.getResult().size(); i++) {
                                            PeopleInfo info = peopleBean.getResult().get(i);
                                            boolean find = false;

                                            // only add users not already in the list
                                            List<PeopleInfo> temp = new ArrayList<>();
                                            // temp is copied again from list for every incoming
                                            // person, so it includes people added earlier from the
                                            // same reply. For example, if list holds A and B and
                                            // the reply is A, C, C, then A is skipped, the first C
                                            // is added, and the second C is found.
                                            temp.addAll(list);
                                            Collections.reverse(temp);
                                            // Linear scan: each incoming person is compared with
                                            // every entry already in list.
                                            for (int j = 0; j < temp.size(); j++) {
                                                PeopleInfo oldinfo = temp.get(j);
                                                if (info.getUid().equals(oldinfo.getUid())) {
                                                    find = true;
                                                    break;
                                                }
                                            }
                                            if (!find) {
                                                list.add(info);
                                                temp.add(info);
                                            }
                                        }
                                        // A single notify after the whole reply is merged redraws
                                        // all added items at once.
                                        peopleAdapter.notifyDataSetChanged();
                                    }
                                }
                            });
                        }
                    } else {
                        // A non-success code leaves list unchanged and only closes the dialog.
                        activity.runOnUiThread(() -> loadingDialog.dismiss());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    activity.runOnUiThread(() -> loadingDialog.dismiss());
                }
            }

            @Override
            public void failed(Call call, IOException e) {
                Log.d("failed", e.toString());
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(loadingDialog!=null && loadingDialog.isShowing()){
                            loadingDialog.dismiss();
                        }
                    }
                });
            }
        });
    }
}
