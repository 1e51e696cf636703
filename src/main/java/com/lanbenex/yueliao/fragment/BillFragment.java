/*
 * Shows the account's bill records as a paged list that grows downward. initView sets up the
 * RecyclerView with one EarningAdapter over the shared list, then calls initData, which posts a
 * request for the current pageIndex. A reply is parsed and its rows are appended to list on the UI
 * thread, followed by a notify. A pull-down empties list, resets pageIndex to 1 and shows the
 * loading dialog before refetching. A pull-up raises pageIndex and fetches the next page, whose
 * rows go after the ones already shown.
 */
package com.lanbenex.yueliao.fragment;

import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.lanbenex.yueliao.R;
import com.lanbenex.yueliao.activity.view.RecycleViewDivider;
import com.lanbenex.yueliao.adapter.EarningAdapter;
import com.lanbenex.yueliao.base.BaseFragment;
import com.lanbenex.yueliao.bean.EarningData;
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

/**
 * 账单
 */
public class BillFragment extends BaseFragment {
    RecyclerView recyclerView;
    SmartRefreshLayout refreshLayout;
    EarningAdapter earningAdapter;
    /**
     * One-based page number sent as "page"; for example, after the first load and two pull-ups it
     * is 3.
     */
    int pageIndex=1;
    /**
     * The list the adapter was built over; it is never reassigned, only cleared and appended, so
     * the adapter keeps reading this same object.
     */
    List<EarningData> list=new ArrayList<>();
    /**
     * Sent as "date" with every request; nothing in this class changes it.
     */
    String startTime="2020-01-01";

    private void initData(){
        // A LinkedHashMap keeps the keys in the order they are put, so the request carries them in
        // this order.
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("c", "center");
        params.put("m", "bill");
        params.put("uid", AccountManager.getInstance().getAccount().getUid());
        params.put("type", "-1");
        params.put("date", startTime);
        // For example, pageIndex 2 is sent as the string "2".
        params.put("page", pageIndex+"");

        NetUtils.getInstance().postDataAsynToNet(params, new NetUtils.MyNetCall() {
            @Override
            public void success(Call call, String response) throws IOException, JSONException{
                try{
                    Log.e("earning",response);
                    JSONObject jsonObject=JSONObject.parseObject(response);
                    // Any other rs value is treated as an error: the dialog is closed and its msg
                    // is shown as a toast; the list is left as it was.
                    if (jsonObject.getInteger("rs")== NetUtils.NET_SUCCESS){
                        // A reply without a data object throws here, and the catch below only
                        // prints it, so list and any open dialog stay as they were.
                        List<EarningData> nList= JSONArray.parseArray(jsonObject.getJSONObject("data").getString("list"),EarningData.class);
                        // Appended on the UI thread, where the adapter reads it, right before the
                        // notify that makes the adapter pick the rows up.
                        activity.runOnUiThread(()->{
                            list.addAll(nList);
                            // Checked because a pull-up calls initData without showing the dialog,
                            // so on that path it may not be open.
                            if (loadingDialog!=null && loadingDialog.isShowing()){
                                loadingDialog.dismiss();
                            }
                            earningAdapter.notifyDataSetChanged();
                        });
                    }else {
                        ErrorResult errorMessage=JSONObject.parseObject(response,ErrorResult.class);
                        activity.runOnUiThread(()->{
                            loadingDialog.dismiss();
                            ToastUtil.toastShortMessage(errorMessage.getMsg());
                        });
                    }
                }catch (Exception e){
                    // Parse failures are only printed; nothing is shown to the user.
                    e.printStackTrace();
                }

            }

            @Override
            public void failed(Call call, IOException e) {
                Log.d("failed",e.toString());
                // A network failure only closes the dialog; list keeps its rows and pageIndex
                // keeps the value it was raised to.
                activity.runOnUiThread(()->loadingDialog.dismiss());
            }
        });
    }

    /**
     * Must run before initData or either listener, since their callbacks call notifyDataSetChanged
     * on earningAdapter.
     */
    public void setAdapter(){
        earningAdapter=new EarningAdapter(list);
        recyclerView.setAdapter(earningAdapter);
    }

    @Override
    public int getRootLayout() {
        return R.layout.fragment_earning;
    }

    @Override
    public void initView(View view) {
        recyclerView=mRootView.findViewById(R.id.recyclerView);
        refreshLayout=mRootView.findViewById(R.id.refreshLayout);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.addItemDecoration(new RecycleViewDivider(activity, 0));

        setAdapter();
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Closes the refresh header after 2000 ms, whether or not the reply has arrived by
                // then.
                refreshLayout.finishRefresh(2000);
                // Clearing and notifying before the request makes the old rows disappear at once,
                // and page 1 then refills the list from empty.
                list.clear();
                earningAdapter.notifyDataSetChanged();
                pageIndex=1;
                loadingDialog.show();
                initData();
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                refreshLayout.finishLoadMore(2000);
                // The page is raised before the request, so this call asks for the page after the
                // last one loaded.
                pageIndex++;
                initData();
            }
        });

        // The first load asks for page 1 and shows no loading dialog.
        initData();
    }
}
