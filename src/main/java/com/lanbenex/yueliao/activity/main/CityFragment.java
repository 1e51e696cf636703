/*
 * Shows a two-column grid of nearby people, fetched page by page from the server's user/sameCity
 * call and kept free of repeated uids. Each reload path (first view setup, resume, pull-to-refresh
 * and the "updateLocation" event) sets pageIndex to 1, clears any list and calls initData.
 * initData reads lat and loc from MainActivity, and cityList then posts the request. Load-more
 * only advances pageIndex. Responses are merged into list on the UI thread, and PeopleAdapter
 * redraws from that same list object. Like taps from the row callback or the ivIsLike child both
 * go to likeYou, which sets the item's isLike from the server's reply.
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
import com.lanbenex.yueliao.bean.ErrorResult;
import com.lanbenex.yueliao.bean.PeopleBean;
import com.lanbenex.yueliao.bean.PeopleInfo;
import com.lanbenex.yueliao.common.AccountManager;
import com.lanbenex.yueliao.retrofit.NetUtils;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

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

public class CityFragment extends BaseFragment {
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.rvPeople)
    RecyclerView rvPeople;
    /**
     * Backing list for PeopleAdapter, cleared and refilled in place; it is only assigned in
     * initView, together with a new adapter that wraps it.
     */
    public List<PeopleInfo> list;
    public PeopleAdapter peopleAdapter;
    /**
     * Sent as the "page" parameter; starts at 1 and grows by one on each load-more.
     */
    public int pageIndex = 1;
    /**
     * Both coordinates are copied from MainActivity in initData and sent as strings; they hold 0.0
     * until the first initData call.
     */
    public double loc;
    public double lat;
    public String requestSex;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pairs with the unregister in onDestroy, so the bus stops delivering to onMessageEvent
        // once the fragment is gone.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public int getRootLayout() {
        return R.layout.fragment_main_first;
    }

    @Override
    public void initView(View view) {
        // Two columns stacked vertically; items of different heights fill whichever column is
        // shorter.
        StaggeredGridLayoutManager staggeredGridLayoutManager =   new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL );
        staggeredGridLayoutManager.setOrientation(RecyclerView.VERTICAL);
        rvPeople.setLayoutManager(staggeredGridLayoutManager);

        requestSex = AccountManager.getInstance().getAccount().getSex();
        // Runs before list and the adapter exist, hence the null check in switchRequestSex;
        // through initData it also fills lat and loc before the adapter below is built with them.
        switchRequestSex();


        list = new ArrayList<>();
        // lat and loc are passed as plain double values, as read by the initData call above.
        peopleAdapter = new PeopleAdapter( list,loc,lat);
        peopleAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Opens the detail screen for the tapped person, with their uid as "oid" and the
                // fragment's current coordinates.
                Intent intent = new Intent(getContext(), PeopleDetailsActivity.class);
                intent.putExtra("oid",list.get(position).getUid());
                intent.putExtra("lat",lat);
                intent.putExtra("loc",loc);
                startActivity(intent);

            }
        });
        // This callback and the ivIsLike child click below both route to likeYou, so either one
        // toggles the same like.
        peopleAdapter.setItemInfoClick((position, peopleInfo) -> likeYou(peopleInfo));
        peopleAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                if(view.getId()== R.id.ivIsLike){
                    likeYou(list.get(position));
                }
            }
        });
        rvPeople.setAdapter(peopleAdapter);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // finishRefresh(2000) closes the pull header after two seconds whatever the
                // request does; pageIndex goes back to 1 so the first page is fetched again.
                refreshLayout.finishRefresh(2000);
                pageIndex = 1;
                // The list is cleared before the request, and the grid with it until the response
                // arrives.
                list.clear();
                peopleAdapter.notifyDataSetChanged();
                initData();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Moves to the next page without clearing list, so new results are appended after
                // the uid check in cityList; the footer closes after two seconds regardless of the
                // reply.
                refreshLayout.finishLoadMore(2000);
                pageIndex++;
                initData();
            }
        });



    }

    /**
     * Reloads from page 1 with an empty list when MainActivity posts "updateLocation".
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String action) {
        // Runs on the main thread (ThreadMode.MAIN), so list and the adapter can be touched
        // directly; null, empty and any other action string do nothing.
        if(!TextUtils.isEmpty(action)){
            if(action.equals("updateLocation")){
                pageIndex = 1;
                list.clear();
                peopleAdapter.notifyDataSetChanged();
                initData();
            }
        }
    }

    public void initData() {


        // The cast requires the host to be MainActivity; under any other activity it throws
        // ClassCastException.
        lat = ((MainActivity)getActivity()).getLat();
        loc =  ((MainActivity)getActivity()).getLoc();
        Log.d("map1", "lat:" + lat + "loc:" + loc);
        cityList();

    }

    /**
     * Resets paging and refetches; the null check covers the first call from initView, made before
     * list is created.
     */
    public void switchRequestSex() {
        pageIndex = 1;
        if (list != null) {
            list.clear();
        }

        initData();
    }
    @Override
    public void onResume() {
        super.onResume();
         // Each return to the foreground drops all loaded pages and starts again from page 1.
         pageIndex = 1;
         list.clear();
         peopleAdapter.notifyDataSetChanged();
         initData();


    }
    private void cityList() {
         // LinkedHashMap keeps insertion order, so the parameters are iterated in the order
         // written here.
         LinkedHashMap params = new LinkedHashMap();
        params.put("c", "user");
        params.put("m", "sameCity");
        params.put("uid", AccountManager.getInstance().getAccount().getUid());
        params.put("page",String.valueOf(pageIndex));
        params.put("sex","-1");
        // Doubles go out through String.valueOf, for example "0.0" before any location has been
        // read.
        params.put("loc",String.valueOf(loc));
        params.put("lat",String.valueOf(lat));
        params.put("city",AccountManager.getInstance().getAccount().getCity());

        NetUtils.getInstance().postDataAsynToNet(params, new NetUtils.MyNetCall() {
            @Override
            public void success(Call call, String response) throws IOException, JSONException {
                try {
                    Log.e("cityList", response);
                    JSONObject jsonObject = new JSONObject(response);
                    // Only an rs equal to NetUtils.NET_SUCCESS leads to parsing "data"; any other
                    // value is treated as an error body that carries msg.
                    if (jsonObject.getInt("rs") == NetUtils.NET_SUCCESS) {
                        Gson gson = new Gson();
                        // Gson maps the "data" object to PeopleBean, whose getResult() holds this
                        // page's people.
                        PeopleBean peopleBean = gson.fromJson(jsonObject.getJSONObject("data").toString(), PeopleBean.class);
                        // list and the adapter are only changed inside this Runnable, on the UI
                        // thread.
                        getActivity().runOnUiThread(new Runnable() {
                            public void run() {

                                loadingDialog.dismiss();
                                if (peopleBean != null) {

                                    // Worked example: list holds uids 7 and 9 and the page returns
                                    // 9 and 12; 9 matches and is skipped, 12 is appended, so list
                                    // becomes 7, 9, 12.
                                    for (int i=0;i<peopleBean.getResult().size();i++){
                                        PeopleInfo peopleInfo = peopleBean.getResult().get(i);
                                        List shownPeople = new ArrayList();
                                        shownPeople.addAll(list);
                                        // The copy is reversed so the scan meets the most recently
                                        // added people first; whether a match is found does not
                                        // depend on this order.
                                        Collections.reverse(shownPeople);

                                        // skip people that are already shown
                                        boolean hasSame = false;
                                        for(int j=0;j<shownPeople.size();j++){
                                            PeopleInfo shown = (PeopleInfo) shownPeople.get(j);
                                            // Matching is by uid alone; a repeated person keeps
                                            // the fields already in list.
                                            if(peopleInfo.getUid().equals(shown.getUid())){
                                                hasSame = true;
                                                break;
                                            }

                                        }
                                        if(hasSame==false){
                                            list.add( peopleInfo);
                                            // The new item is added to shownPeople as well, but
                                            // shownPeople is rebuilt from list on the next loop
                                            // pass, so this add has no effect.
                                            shownPeople.add( peopleInfo);
                                        }


                                    }
                                    // One full redraw after the whole page is merged, even when
                                    // every item was a repeat.
                                    peopleAdapter.notifyDataSetChanged();
                                }



                            }
                        });






                    } else {
                        // The error branch parses the full response again with fastjson and shows
                        // its msg as a toast on the UI thread.
                        ErrorResult result = com.alibaba.fastjson.JSONObject.parseObject(response, ErrorResult.class);
                        activity.runOnUiThread(() -> ToastUtil.toastShortMessage(result.getMsg()));
                    }
                } catch (Exception e) {
                    // JSON or Gson failures end up here and are only printed; list stays as it
                    // was.
                    e.printStackTrace();
                }
            }

            @Override
            public void failed(Call call, IOException e) {
                // A network failure is only logged; list is untouched and no message is shown.
                Log.d("failed", e.toString());
            }
        });
    }




    /**
     * Toggles a like on the user tapped, whatever the list holds when the reply arrives. The heart
     * icon comes from the server's isLike value, not from local state.
     */
    public void likeYou(PeopleInfo peopleInfo) {
        LinkedHashMap params = new LinkedHashMap();
        params.put("c", "message");
        params.put("m", "likes");
        params.put("uid", AccountManager.getInstance().getAccount().getUid());
        params.put("oid", peopleInfo.getUid());
        // Seconds since the epoch by integer division, for example 1234567 ms becomes 1234.
        params.put("time", String.valueOf(System.currentTimeMillis() / 1000L));
        NetUtils.getInstance().postDataAsynToNet(params, new NetUtils.MyNetCall() {
            @Override
            public void success(Call call, String response) throws IOException, JSONException {
                try {
                    Log.e("responseEncode", response);
                    JSONObject jsonObject = new JSONObject(response);


                    if (jsonObject.getInt("rs") ==NetUtils.NET_SUCCESS) {

                        JSONObject data = jsonObject.getJSONObject("data");
                        // optString returns "" when the key is missing, which counts as not
                        // liked.
                        String isLike = data.optString("isLike");

                        // The object passed in is changed directly; where it is the entry held in
                        // list, the redraw below shows the new state.
                        getActivity().runOnUiThread(new Runnable() {
                            public void run() {
                                // The row's follow button is a text button drawn from isLike.
                                peopleInfo.setIsLike(isLike.equals("1") ? 1 : 0);
                                peopleAdapter.notifyDataSetChanged();


                            }
                        });


                    } else {
                        ErrorResult result = com.alibaba.fastjson.JSONObject.parseObject(response, ErrorResult.class);
                        activity.runOnUiThread(() -> ToastUtil.toastShortMessage(result.getMsg()));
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
