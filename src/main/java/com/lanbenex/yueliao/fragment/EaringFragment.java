/*
 * Shows the account's earning records as a paged list, with the same flow as the bill list but the
 * "profit" request. initView builds one EarningAdapter over list, wires the refresh and load-more
 * handlers, then calls initData for page 1. Each successful reply adds its rows to the end of list
 * on the UI thread, then notifies. A pull-down clears list, resets pageIndex to 1 and shows the
 * loading dialog before refetching. A pull-up increments pageIndex and fetches the next page.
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
 * 收益
 */

public class EaringFragment extends BaseFragment {
    RecyclerView recyclerView;
    SmartRefreshLayout refreshLayout;
    EarningAdapter earningAdapter;
    /**
     * One-based page sent as "page"; for example, a refresh followed by one pull-up requests page
     * 2.
     */
    int pageIndex=1;
    /**
     * Owned here and read by earningAdapter; only cleared or appended, never replaced, so the
     * adapter's reference stays valid.
     */
    List<EarningData> list=new ArrayList<>();
    /**
     * Sent unchanged as "date" on every request.
     */
    String startTime="2020-01-01";

    /**
     * Callbacks touch list, the dialog and the adapter only inside runOnUiThread blocks.
     */
    private void initData(){
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("c", "center");
        params.put("m", "profit");
        params.put("uid", AccountManager.getInstance().getAccount().getUid());
        params.put("type", "-1");
        params.put("date", startTime);
        params.put("page", pageIndex+"");

        NetUtils.getInstance().postDataAsynToNet(params, new NetUtils.MyNetCall() {
            @Override
            public void success(Call call, String response) throws IOException, JSONException{
                try{
                    Log.e("getEarning",response);
                    JSONObject jsonObject=JSONObject.parseObject(response);
                    // Non-success rs toasts the server msg, closes the dialog and leaves list
                    // alone.
                    if (jsonObject.getInteger("rs")== NetUtils.NET_SUCCESS){
                        // A missing "data" object throws and falls into the catch below, so no
                        // rows are added and the dialog is not closed.
                        List<EarningData> nList= JSONArray.parseArray(jsonObject.getJSONObject("data").getString("list"),EarningData.class);
                        // Appended on the UI thread, together with the notify, so the adapter never
                        // reads a list that changes under it.
                        activity.runOnUiThread(()->{
                            list.addAll(nList);
                            // Load-more calls initData without opening the dialog, so it is closed
                            // only when it is showing.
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
                    // Errors from parsing are printed and otherwise ignored.
                    e.printStackTrace();
                }

            }

            @Override
            public void failed(Call call, IOException e) {
                Log.d("failed",e.toString());
                // On failure only the dialog is closed; the rows already loaded stay in place.
                activity.runOnUiThread(()->loadingDialog.dismiss());
            }
        });
    }

    /**
     * Has to run before initData or the listeners, since they call
     * earningAdapter.notifyDataSetChanged.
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
                // The refresh header is closed after 2000 ms, not when the reply comes.
                refreshLayout.finishRefresh(2000);
                // Old rows are removed and shown as gone before the request, so page 1 fills an
                // empty list.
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
                // Incremented first, so initData asks for the page after the last one loaded.
                pageIndex++;
                initData();
            }
        });

        // The first load asks for page 1 and opens no dialog.
        initData();
    }
}
