/*
 * Lists newly registered users in a two-column staggered grid, paged from the server and appended
 * to the list that PeopleAdapter draws. Each reload path (initView through switchRequestSex,
 * onResume, pull-to-refresh and an updateLocation EventBus event) resets pageIndex to 1 and clears
 * list before initData, while load-more raises pageIndex and appends. initData reads lat and loc
 * from the host MainActivity and calls reqPeopleList, whose UI-thread handler drops users whose
 * uid is already listed. Like taps go through likeYou, and card taps open PeopleDetailsActivity
 * with the user's uid and the current coordinates.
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

public class NewRegistFragment extends BaseFragment {


    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.rvPeople)
    RecyclerView rvPeople;


    /**
     * Rows shown by peopleAdapter, which receives this list in its constructor; the code changes
     * it in place and then calls notifyDataSetChanged.
     */
    public List<PeopleInfo> list=new ArrayList<>();
    public PeopleAdapter peopleAdapter;
    /**
     * Page to request next; 1 means a fresh list, and load-more raises it by one before each
     * fetch.
     */
    public int pageIndex=1;
    /**
     * 请求人群性别
     */
    public String requestSex="-1";

    /**
     * Copied from MainActivity in initData and again when a page arrives, then sent with the
     * request and passed to the adapter and the details screen.
     */
    public double lat;
    public double loc;


    /**
     * Toggles a like on a user; the reply marks peopleInfo itself, since position goes stale if
     * the list is refreshed before the reply.
     */
    public void likeYou(final PeopleInfo peopleInfo, final int position){
        // The reply's isLike sets the new state, rather than the state being flipped locally.
        LinkedHashMap<String, String> paramsMap = new LinkedHashMap<>();
        paramsMap.put("c", "message");
        paramsMap.put("m", "likes");
        paramsMap.put("uid", AccountManager.getInstance().getAccount().getUid());
        paramsMap.put("oid",peopleInfo.getUid());
        paramsMap.put("time", String.valueOf(System.currentTimeMillis() / 1000));
        // The dialog shown here is dismissed on every outcome: success, a non-success rs, an
        // exception while parsing, or a network failure.
        loadingDialog.show();
        NetUtils.getInstance().postDataAsynToNet(paramsMap, new NetUtils.MyNetCall() {
            @Override
            public void success(Call call, String response) throws IOException, JSONException {
                try {
                    Log.e("responseEncode", response);
                    JSONObject json = new JSONObject(response);
                    if (json.getInt("rs")== NetUtils.NET_SUCCESS){
                        final String result=json.getJSONObject("data").optString("isLike");

                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                loadingDialog.dismiss();
                                // isLike "1" marks the user as liked; any other value, including a
                                // missing one, clears the mark.
                                if (result.equals("1")){
                                    peopleInfo.setIsLike(1);
                                    peopleAdapter.notifyDataSetChanged();
                                }else{
                                    peopleInfo.setIsLike(0);
                                    peopleAdapter.notifyDataSetChanged();
                                }

                            }
                        });
                    }else{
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
                // The dialog is closed on failure too, as on a bad rs or an unreadable reply.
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
        // Two columns in a vertical staggered grid, so cards may differ in height.
        StaggeredGridLayoutManager layoutManager=new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);//开启瀑布流
        layoutManager.setOrientation(StaggeredGridLayoutManager.VERTICAL);
        rvPeople.setLayoutManager(layoutManager);//设置瀑布流
        requestSex=AccountManager.getInstance().getAccount().getSex();//当前登录用户的性别
        // This runs before peopleAdapter exists, which is why switchRequestSex clears list without
        // notifying an adapter.
        switchRequestSex();
        // The adapter takes loc before lat, the same order used later with setLatLon.
        peopleAdapter=new PeopleAdapter(list,loc,lat);
        rvPeople.setAdapter(peopleAdapter);
        peopleAdapter.setItemInfoClick(new PeopleAdapter.ItemInfoClick() {
            @Override
            public void positionLike(int position, PeopleInfo peopleInfo) {
                likeYou(peopleInfo,position);
            }
        });
        peopleAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (!activity.isDestroyed()){
                    Intent intent=new Intent(getContext(), PeopleDetailsActivity.class);
                    // list is indexed by the tapped position, so it must hold the same rows the
                    // adapter shows.
                    intent.putExtra("oid",list.get(position).getUid());
                    intent.putExtra("lat",lat);
                    intent.putExtra("loc",loc);
                    startActivity(intent);
                }
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // finishRefresh(2000) ends the refresh indicator after 2000 ms whether or not the
                // request has returned.
                refreshLayout.finishRefresh(2000);
                // Clearing and notifying before the fetch empties the grid at once, and pageIndex
                // goes back to 1 so reqPeopleList shows the loading dialog.
                list.clear();
                peopleAdapter.notifyDataSetChanged();
                pageIndex=1;
                initData();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                refreshLayout.finishLoadMore(2000);
                // Raising pageIndex first makes initData fetch the next page: with page 1 shown,
                // one pull fetches page 2, whose new users are appended.
                pageIndex++;
                initData();
            }
        });
    }




    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here pairs with unregistration in onDestroy, so updateLocation events reach
        // the fragment for its whole life, not just while it is resumed.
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
    public void onResume() {
        super.onResume();
        // Each resume reloads from page 1, so returning from the details screen shows a fresh
        // first page and drops later pages.
        pageIndex=1;
        list.clear();
        peopleAdapter.notifyDataSetChanged();
        initData();
    }
    /**
     * On "updateLocation" the list is cleared and page 1 is fetched again with the new coordinates.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String event) {
        if (!TextUtils.isEmpty(event)){
            if (event.equals("updateLocation")){
                pageIndex=1;
                list.clear();
                peopleAdapter.notifyDataSetChanged();
                initData();
            }
        }
    }
    public void initData(){
        // The host must be a MainActivity, or the cast throws; coordinates are read here so each
        // request uses the latest values.
        lat=((MainActivity)getActivity()).getLat();
        loc=((MainActivity)getActivity()).getLoc();
        Log.d("map2","lat:"+lat+"loc:"+loc);
        reqPeopleList();
    }

    /**
     * 切换性别
     */
    public void switchRequestSex(){
        pageIndex=1;
        if (list!=null){
            list.clear();
        }
        initData();
    }


    private void reqPeopleList() {
        // The blocking dialog appears only for page 1; later pages load behind the load-more
        // indicator.
        if (pageIndex==1){
            loadingDialog.show();
        }
        LinkedHashMap<String, String> paramsMap = new LinkedHashMap<>();
        paramsMap.put("c", "user");
        paramsMap.put("m", "newcomer");
        paramsMap.put("uid", AccountManager.getInstance().getAccount().getUid());
        paramsMap.put("page", String.valueOf(pageIndex));
        // sex is sent as the fixed value -1, whatever requestSex holds.
        paramsMap.put("sex", "-1");
        paramsMap.put("loc", String.valueOf(loc));
        paramsMap.put("lat",String.valueOf(lat));
        NetUtils.getInstance().postDataAsynToNet(paramsMap, new NetUtils.MyNetCall() {
            @Override
            public void success(Call call, String response) throws IOException, JSONException {
                try {

                    Log.e("reqPeopleList", response);
                    JSONObject json = new JSONObject(response);
                    if (json.getInt("rs")== NetUtils.NET_SUCCESS){
                        final PeopleBean peopleBean=new Gson().fromJson(json.getJSONObject("data").toString(),PeopleBean.class);
                        // The page is applied only while activity is not null.
                        if (activity!=null){
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    loadingDialog.dismiss();
                                    // Coordinates are read again when the page arrives, so the
                                    // adapter gets the values current at that moment.
                                    lat=((MainActivity)getActivity()).getLat();
                                    loc=((MainActivity)getActivity()).getLoc();
                                    peopleAdapter.setLatLon(loc,lat);
                                    if (peopleBean!=null){
                                        // Each incoming user is added only if its uid is not
                                        // already in list; shownPeople is rebuilt from list for
                                        // every user, so users added earlier in the same page also
                                        // count: with list holding A and B and a page returning B,
                                        // C, C, only the first C is added.
                                        for (int a = 0; a<peopleBean.getResult().size(); a++){
                                            PeopleInfo info=peopleBean.getResult().get(a);
                                            boolean isRepeat=false;
                                            List<PeopleInfo>shownPeople=new ArrayList<>();
                                            shownPeople.addAll(list);
                                            Collections.reverse(shownPeople);
                                            for (int i=0;i<shownPeople.size();i++){
                                                PeopleInfo shown=shownPeople.get(i);
                                                if (info.getUid().equals(shown.getUid())){
                                                    isRepeat=true;
                                                    break;
                                                }
                                            }
                                            if (!isRepeat){
                                                list.add(info);
                                                shownPeople.add(info);
                                            }
                                        }
                                        peopleAdapter.notifyDataSetChanged();
                                    }
                                }
                            });
                        }
                    }else{
                        // A non-success rs or an exception only closes the dialog; list keeps what
                        // it had.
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
                        // The dialog is closed only if showing, since a load-more page never
                        // opened it.
                        if (loadingDialog!=null&&loadingDialog.isShowing()){
                            loadingDialog.dismiss();
                        }
                    }
                });
            }
        });
    }
}
