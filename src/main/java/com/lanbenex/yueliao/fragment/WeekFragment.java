/*
 * Shows the weekly leaderboard in a pull-to-refresh list and opens a person's detail screen when a
 * row is tapped. onAttach keeps the host Activity, which onCreateView later hands to the adapter
 * and which the network callback uses to get back to the UI thread. onCreateView builds the views,
 * binds the adapter to the shared list and loads once; pull-to-refresh and load-more both reload
 * through initData. Each reply replaces the whole list rather than appending to it.
 */
package com.lanbenex.yueliao.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.lanbenex.yueliao.R;
import com.lanbenex.yueliao.activity.PeopleDetailsActivity;
import com.lanbenex.yueliao.activity.view.RecycleViewDivider;
import com.lanbenex.yueliao.adapter.RankListAdapter;
import com.lanbenex.yueliao.bean.ErrorResult;
import com.lanbenex.yueliao.bean.RankInfo;
import com.lanbenex.yueliao.common.AccountManager;
import com.lanbenex.yueliao.retrofit.NetUtils;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;

/**
 * One page of the leaderboard with type "2" (weekly board); holds the Activity from onAttach for
 * posting UI updates.
 */
public class WeekFragment extends Fragment {
    View view;
    RecyclerView recyclerView;
    SmartRefreshLayout refreshLayout;
    Activity activity;
    int pageIndex=1;
    /**
     * One list instance is shared with the adapter for the fragment's life; it is only cleared and
     * refilled, never reassigned, so the adapter keeps seeing the current rows.
     */
    List<RankInfo> list=new ArrayList<>();
    RankListAdapter rankListAdapter;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view=inflater.inflate(R.layout.fragment_rank_list,container,false);
        refreshLayout=view.findViewById(R.id.refreshLayout);
        recyclerView=view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new RecycleViewDivider(getContext(), 0));

        // Must run before initData, which calls notifyDataSetChanged on the adapter created here.
        setRankListAdapter();
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // The indicator closes 2000 ms later whatever the reply; initData then clears the
                // list again itself.
                refreshLayout.finishRefresh(2000);
                list.clear();
                pageIndex=1;
                initData();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The footer likewise closes after 2000 ms; since initData replaces the list with
                // the reply, the rows are not appended to the ones shown.
                refreshLayout.finishLoadMore(2000);
                pageIndex++;
                initData();
            }
        });

        initData();

        return view;
    }

    private void setRankListAdapter(){
        // activity is already set here because onAttach runs before onCreateView.
        rankListAdapter=new RankListAdapter(list,activity);
        recyclerView.setAdapter(rankListAdapter);
        rankListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent=new Intent(activity, PeopleDetailsActivity.class);
                // position indexes the same list the adapter shows, so the tapped row's uid goes
                // to the detail screen as "oid".
                intent.putExtra("oid",list.get(position).getUid());
                startActivity(intent);
            }
        });
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity=activity;
    }

    private void initData(){
        // Cleared and notified at once, so the adapter never counts rows the list no longer has.
        list.clear();
        rankListAdapter.notifyDataSetChanged();
        LinkedHashMap<String, String> requestParams = new LinkedHashMap<>();
        requestParams.put("c", "flower");
        requestParams.put("m", "leaderBoard");
        requestParams.put("uid", AccountManager.getInstance().getAccount().getUid());
        requestParams.put("type", "2");
        // The reply is parsed on the callback's thread; only the list swap and the toast are
        // posted to the UI thread.
        NetUtils.getInstance().postDataAsynToNet(requestParams, new NetUtils.MyNetCall() {
            @Override
            public void success(Call call, String response) throws IOException, JSONException{
                try{
                    Log.e("getFlowerList",response);
                    JSONObject jsonObject=JSONObject.parseObject(response);
                    // Any other rs value is read as an error body whose msg is toasted; a parse
                    // failure anywhere lands in the catch, which only prints it and leaves the
                    // list as cleared.
                    if (jsonObject.getInteger("rs")== NetUtils.NET_SUCCESS){
                        List<RankInfo> nList= JSONArray.parseArray(jsonObject.getJSONObject("data").getString("list"),RankInfo.class);
                        // Replaced on the UI thread, where the adapter reads it, so a late reply
                        // of an earlier request is not added twice.
                        activity.runOnUiThread(()->{
                            list.clear();
                            list.addAll(nList);
                            rankListAdapter.notifyDataSetChanged();
                        });
                    }else {
                        ErrorResult errorMessage=JSONObject.parseObject(response,ErrorResult.class);
                        activity.runOnUiThread(()->ToastUtil.toastShortMessage(errorMessage.getMsg()));
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

            }

            @Override
            public void failed(Call call, IOException e) {
                // A network failure is only logged; the list stays empty from the clear at the
                // start of initData.
                Log.d("failed",e.toString());
            }
        });

    }



}
