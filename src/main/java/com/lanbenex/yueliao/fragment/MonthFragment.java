/*
 * Shows a leaderboard in a list. Each fetch posts c=flower, m=leaderBoard, type=3 and the user's
 * uid through NetUtils, parses data.list into RankInfo rows and puts them in the list that
 * RankListAdapter shows. onCreateView builds the views, wires pull-to-refresh and load-more so
 * both call initData again, and makes the first request. Tapping a row opens PeopleDetailsActivity
 * for that row's uid. The list field is shared by the adapter, the click handler and the network
 * callback.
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
 * 排行榜-本月榜
 */
public class MonthFragment extends Fragment {

    /**
     * Set in onAttach, which runs before onCreateView, so it is already present when the adapter
     * and the click handler use it.
     */
    Activity activity;
    View view;
    SmartRefreshLayout refreshLayout;
    RecyclerView recyclerView;
    RankListAdapter rankListAdapter;
    /**
     * Reset to 1 on refresh and raised by one on each load-more.
     */
    int pageIndex = 1;
    /**
     * The adapter and the click handler both read this list, and the code changes it in place with
     * clear and addAll.
     */
    List<RankInfo> list = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_rank_list, container, false);

        refreshLayout = view.findViewById(R.id.refreshLayout);
        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new RecycleViewDivider(getContext(), LinearLayoutManager.HORIZONTAL));
        // Must run after recyclerView is found and before initData, which calls
        // notifyDataSetChanged on the adapter created here.
        setRankListAdapter();

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // The indicator is closed after a fixed 2000 ms delay, not when the response
                // arrives; then the list is cleared, paging starts again at 1 and the data is
                // fetched anew.
                refreshlayout.finishRefresh(2000);
                list.clear();
                pageIndex = 1;
                initData();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Load-more also ends its indicator after 2000 ms; pageIndex moves on by one and
                // initData runs, which itself clears the list first.
                refreshlayout.finishLoadMore(2000);
                pageIndex++;
                initData();
            }
        });

        initData();
        return view;
    }

    private void setRankListAdapter() {
        rankListAdapter = new RankListAdapter(list, activity);
        recyclerView.setAdapter(rankListAdapter);
        rankListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(activity, PeopleDetailsActivity.class);
                // position indexes the same list the adapter shows, so the uid belongs to the
                // tapped row; it goes to the details screen under the "oid" key.
                intent.putExtra("oid", list.get(position).getUid());
                startActivity(intent);

            }
        });
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    private void initData() {
        // The list is emptied before each request, and the adapter told at once, so after a
        // response it holds only that response's rows.
        list.clear();
        rankListAdapter.notifyDataSetChanged();

        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("c", "flower");
        map.put("m", "leaderBoard");
        map.put("uid", AccountManager.getInstance().getAccount().getUid());
        map.put("type", "3");
        NetUtils.getInstance().postDataAsynToNet(map, new NetUtils.MyNetCall() {
            @Override
            public void success(Call call, String response) throws IOException, JSONException {
                try {
                    Log.e("getFlowerList", response);
                    JSONObject jsonObject = JSONObject.parseObject(response);
                    // getInteger gives a boxed value, so a missing "rs" makes the unboxing throw;
                    // the catch below prints it and the list stays as initData emptied it.
                    if (jsonObject.getInteger("rs") == NetUtils.NET_SUCCESS) {
                        JSONObject result = jsonObject.getJSONObject("data");
                        List<RankInfo> dataList = JSONArray.parseArray(result.getString("list"), RankInfo.class);

                        // The list is replaced and the adapter told to redraw on the UI thread,
                        // because the adapter reads the list and views may only be touched there.
                        activity.runOnUiThread(() -> {
                            list.clear();
                            list.addAll(dataList);
                            rankListAdapter.notifyDataSetChanged();
                        });
                    } else {
                        // Any other rs is read as an ErrorResult and its msg shown as a toast,
                        // while the list stays empty.
                        ErrorResult errorResult = JSONObject.parseObject(response, ErrorResult.class);
                        activity.runOnUiThread(() -> ToastUtil.toastShortMessage(errorResult.getMsg()));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failed(Call call, IOException e) {
                // A network failure is only logged, leaving the list empty from the clear at the
                // start of initData.
                Log.d("failed", e.toString());
            }
        });
    }
}
