/*
 * Shows the current account's attended engagements, fetched page by page with the server's
 * 'appointment'/'joinList' call, and removes one with 'joinDel' when its row asks to be deleted.
 * initView builds the list, adapter and empty page, wires refresh and load-more to getListData
 * through the shared pageIndex, and makes the first request. Both requests post asynchronously
 * through NetUtils. Their callbacks hand every change to the list, adapter and views over to the
 * UI thread with runOnUiThread. The list is given to the adapter once and then changed in place,
 * each change followed by notifyDataSetChanged, and a first page with no rows swaps the refresh
 * layout for the empty page.
 */
package com.lanbenex.yueliao.activity;

import android.graphics.Color;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.lanbenex.yueliao.R;
import com.lanbenex.yueliao.adapter.MyAttendEngagementAdapter;
import com.lanbenex.yueliao.adapter.SpacesItemDecoration;
import com.lanbenex.yueliao.base.BaseActivity;
import com.lanbenex.yueliao.bean.EngagementBean;
import com.lanbenex.yueliao.common.AccountManager;
import com.lanbenex.yueliao.retrofit.NetUtils;
import com.lanbenex.yueliao.utils.DisplayUtils;
import com.lanbenex.yueliao.view.EmptyPage;
import com.lanbenex.yueliao.view.EngagementWarningDialog;
import com.lanbenex.yueliao.view.WarningDialog;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyAttendGagementActivity extends BaseActivity {
    @BindView(R.id.recycler_view)
    RecyclerView recycler_view;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.empty_view)
    EmptyPage empty_view;
    /**
     * 1-based page number sent as the "page" parameter: refresh resets it to 1, load-more adds 1,
     * and a failed request subtracts 1 only while it is above 1.
     */
    int pageIndex = 1;
    /**
     * Rows handed to the adapter; page 1 replaces them, later pages append, and a delete removes
     * one, each time on the UI thread.
     */
    List<EngagementBean> list = new ArrayList<>();
    MyAttendEngagementAdapter adapter;
    WarningDialog warningDialog;
    EngagementWarningDialog engagementWarningDialog;
    @Override
    public int getLayoutId() {
        return R.layout.fragment_gagement;
    }

    @Override
    public void initView() {
        root_layout.setBackgroundResource(R.drawable.bg_engagement);

        base_toolbar.setBackground(null);
        mContentFrame.setBackground(null);

        setTitle("已参加的约会");
        iv_action_back.setImageResource(R.drawable.ic_back);
        tv_action_title.setTextColor(Color.parseColor("#ffffff"));

        // The empty page is configured here but stays hidden until a reply leaves the list empty.
        empty_view.setEmptyInfoWithColorSize(R.drawable.icon_no_engagement,"暂时没有参加的约会~","#ffffff");
        recycler_view.setLayoutManager(new LinearLayoutManager(this));


        recycler_view.addItemDecoration(new SpacesItemDecoration(DisplayUtils.dip2px(this,10)));
        adapter = new MyAttendEngagementAdapter(list);
        adapter.setEngagementClick(new MyAttendEngagementAdapter.EngagementClick() {
            @Override
            public void deleteEngagement(EngagementBean engagementBean) {
                deleteAttendEngagement(engagementBean);
            }
        });
        recycler_view.setAdapter(adapter);
        // The indicator is closed at once, not on reply; the refetch starts from page 1, and the
        // page-1 branch in the reply clears the old rows before adding the new ones.
        refreshLayout.setOnRefreshListener(layout -> {
            layout.finishRefresh();
            pageIndex = 1;
            getListData();
        });

        refreshLayout.setOnLoadMoreListener(layout -> {
            // Closed at once like the refresh indicator. The page is advanced before the request
            // is made and rolled back when the request fails, so a failed load is asked again.
            layout.finishLoadMore();
            pageIndex++;
            getListData();
        });

        getListData();
    }

    /**
     * Asks the server to drop the account's attendance of one engagement; the row is removed
     * locally only after a success reply, so a refused or lost request leaves the list as it was.
     */
    public void deleteAttendEngagement(EngagementBean engagementBean){
        loadingDialog.show();
        LinkedHashMap<String ,String> all_par = new LinkedHashMap<>();
        all_par.put("c","appointment");
        all_par.put("m","joinDel");
        all_par.put("uid", AccountManager.getInstance().getAccount().getUid());
        all_par.put("id",engagementBean.getId());

        NetUtils.getInstance().postDataAsynToNet(all_par, new NetUtils.MyNetCall() {
            @Override
            public void success(Call call, String response) throws IOException, JSONException {
                try {
                    // Every answer dismisses the loading dialog; one that is not success shows the
                    // server's message.
                    Log.e("getAttendData",response);
                    JSONObject jsonObject = new JSONObject(response);
                    if(jsonObject.getInt("rs")==NetUtils.NET_SUCCESS){
                        runOnUiThread(() -> {
                            loadingDialog.dismiss();

                            // The row is found by id, not by position, and only the first match is
                            // removed; if nothing matches, the list is unchanged but still
                            // re-notified.
                            for(int i=0;i<list.size();i++){
                                if(list.get(i).getId().equals(engagementBean.getId())){
                                    list.remove(i);
                                    break;
                                }
                            }
                            adapter.notifyDataSetChanged();
                            recycler_view.invalidate();
                            // Deleting the last row switches to the empty page, whose click
                            // reloads through getListData with the current pageIndex.
                            if(list.size()==0){
                                empty_view.setVisibility(View.VISIBLE);
                                empty_view.setEmptyPageClickListener(() -> getListData());
                                refreshLayout.setVisibility(View.GONE);
                            }else{
                                empty_view.setVisibility(View.GONE);
                                refreshLayout.setVisibility(View.VISIBLE);
                            }
                        });
                    }else{
                        runOnUiThread(() -> {
                            loadingDialog.dismiss();
                            ToastUtil.toastShortMessage(jsonObject.optString("msg"));
                        });
                    }
                }catch (Exception e){
                    // A reply that cannot be read only closes the dialog; the list is not touched.
                    runOnUiThread(() -> loadingDialog.dismiss());
                    e.printStackTrace();
                }
            }

            @Override
            public void failed(Call call, IOException e) {
                runOnUiThread(() -> {
                    if(loadingDialog!=null&&loadingDialog.isShowing()){
                        loadingDialog.dismiss();
                    }
                });
            }
        });
    }


    /**
     * Loads page pageIndex of the attended list. The 'time' parameter is the current Unix time in
     * whole seconds, e.g. 1234567 ms gives 1234.
     */
    public void getListData(){
        LinkedHashMap<String ,String> all_par = new LinkedHashMap<>();
        all_par.put("c","appointment");
        all_par.put("m","joinList");
        all_par.put("uid", AccountManager.getInstance().getAccount().getUid());
        all_par.put("page",String.valueOf(pageIndex));
        all_par.put("time", String.valueOf(System.currentTimeMillis()/1000));
        NetUtils.getInstance().postDataAsynToNet(all_par, new NetUtils.MyNetCall() {
            @Override
            public void success(Call call, String response) throws IOException, JSONException {
                try {
                    Log.e("getAttendData",response);
                    JSONObject jsonObject = new JSONObject(response);
                    if(jsonObject.getInt("rs")==NetUtils.NET_SUCCESS){
                        JSONArray jsonArray = jsonObject.getJSONObject("data").getJSONArray("list");
                        // fastjson maps the "list" array to beans on the callback thread, so only
                        // the finished page is passed to the UI thread.
                        List<EngagementBean> pageList = com.alibaba.fastjson.JSONObject.parseArray(jsonArray.toString(), EngagementBean.class);
                        runOnUiThread(() -> {
                            loadingDialog.dismiss();
                            // Cleared on the UI thread, where the adapter is notified below.
                            if(pageIndex==1){
                                list.clear();
                            }

                            if(pageList!=null){
                                list.addAll(pageList);
                                adapter.notifyDataSetChanged();
                                recycler_view.invalidate();
                            }

                            // The empty page shows only when page 1 comes back with no rows. For
                            // example, page 1 with 0 rows shows it, while page 3 with 0 rows keeps
                            // the earlier rows on screen.
                            if(pageIndex==1&&list.size()==0){
                                empty_view.setVisibility(View.VISIBLE);
                                // The retry runs with pageIndex still 1, since this branch is
                                // reached only on page 1.
                                empty_view.setEmptyPageClickListener(() -> getListData());
                                refreshLayout.setVisibility(View.GONE);
                            }else{
                                empty_view.setVisibility(View.GONE);
                                refreshLayout.setVisibility(View.VISIBLE);
                            }
                        });
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void failed(Call call, IOException e) {
                runOnUiThread(() -> {
                    if(loadingDialog!=null&&loadingDialog.isShowing()){
                        loadingDialog.dismiss();
                    }
                    if(pageIndex>1){
                        pageIndex--;
                    }
                });
            }
        });
    }
}
