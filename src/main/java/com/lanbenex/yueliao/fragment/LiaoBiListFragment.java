/*
 * Shows a bottom sheet that lists items fetched from the server, with a total passed in as an
 * argument shown at the top; tapping an item posts that LBInfo on the default EventBus and closes
 * the sheet. onCreateDialog inflates the layout against the activity saved in onAttach, fills in
 * the total, wires the list and refresh handlers, then styles the sheet and sets its height to 500
 * dp. initData sends a request asynchronously; on the success code it replaces list with the
 * parsed items and builds a new adapter on the UI thread, and other codes show the server's
 * message. onAttach must set activity before onCreateDialog runs.
 */
package com.lanbenex.yueliao.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.lanbenex.yueliao.R;
import com.lanbenex.yueliao.activity.view.RecycleViewDivider;
import com.lanbenex.yueliao.adapter.WalletAdapter;
import com.lanbenex.yueliao.bean.ErrorResult;
import com.lanbenex.yueliao.bean.LBInfo;
import com.lanbenex.yueliao.retrofit.NetUtils;
import com.lanbenex.yueliao.utils.DisplayUtils;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;

public class LiaoBiListFragment extends BottomSheetDialogFragment {
    View view;
    RecyclerView recyclerView;
    SmartRefreshLayout refreshLayout;
    /**
     * Page counter: reset to 1 on refresh and increased by 1 on each load-more.
     */
    int pageIndex = 1;
    BottomSheetBehavior bottomSheetBehavior;
    /**
     * Shared with the adapter; it is replaced as a whole when data arrives, so setWalletAdapter
     * must run again to show the new list.
     */
    List<LBInfo> list = new ArrayList<>();
    WalletAdapter walletAdapter;

    /**
     * Set in onAttach and used for inflation, dp conversion and posting work to the UI thread.
     */
    Activity activity;

    TextView total_tv;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        super.onCreateDialog(savedInstanceState);

        // The base class returns a BottomSheetDialog, so this cast holds.
        BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        // 在 inflate 时，传递 null 来避免 Warning
        view = LayoutInflater.from(activity).inflate(R.layout.fragment_laobi, null);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        recyclerView = view.findViewById(R.id.recyclerView);

        dialog.setContentView(view);

        // Callers must supply a "money" string argument; getArguments() returns null when no
        // bundle was set, and this line then throws.
        String money = getArguments().getString("money");
        total_tv = view.findViewById(R.id.total_tv);
        total_tv.setText(money);

        // Runs after setContentView, so the list and refresh views are in place before the first
        // request.
        initView();

        // 使背景透明，常规操作（想美观就要做）
        FrameLayout bottomSheet = dialog.getWindow().findViewById(R.id.design_bottom_sheet);
        bottomSheet.setBackgroundResource(android.R.color.transparent);

        // 获取 BottomSheetBehavior
        bottomSheetBehavior = BottomSheetBehavior.from((View) view.getParent());
        // 对 View 的高度进行修改
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.height = getResources().getDisplayMetrics().heightPixels;
        // The final height is 500 dp converted to pixels by DisplayUtils, replacing the screen
        // height set on the line above.
        layoutParams.height = DisplayUtils.dip2px(activity, 500);
        // The layout params exist only after setContentView has added the view to a parent, which
        // is why this step comes last.
        view.setLayoutParams(layoutParams);
        return dialog;
    }

    private void initView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new RecycleViewDivider(
                getContext(), LinearLayoutManager.HORIZONTAL));

        setWalletAdapter();

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Ends the refresh indicator after 2000 ms, whenever the response arrives.
                refreshLayout.finishRefresh(2000);
                // List and page are reset before initData, so the next result starts from the
                // first page.
                list.clear();
                pageIndex = 1;
                initData();
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The same fixed 2000 ms delay ends the load-more indicator.
                refreshLayout.finishLoadMore(2000);
                pageIndex += 1;
                initData();
            }
        });

        initData();
    }



    private void setWalletAdapter(){
        walletAdapter = new WalletAdapter(list);

        // position indexes list; this matches the adapter because setWalletAdapter always builds
        // the adapter from the current list.
        walletAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Subscribers on the default EventBus receive the chosen LBInfo, and the sheet
                // closes right after the post.
                EventBus.getDefault().post(list.get(position));
                dismiss();
            }
        });

        // Each call sets a new adapter, so the whole list is redrawn.
        recyclerView.setAdapter(walletAdapter);
    }



    private void initData() {

        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        // Only c and m are sent; a successful reply carries the items under data.list.
        params.put("c", "recharge");
        params.put("m", "index");
        NetUtils.getInstance().postDataAsynToNet(params, new NetUtils.MyNetCall() {
            @Override
            public void success(Call call, String s) throws IOException, JSONException {

                try {
                    Log.e("liaobilist",s);
                    JSONObject jsonObject = JSONObject.parseObject(s);
                    Integer code = jsonObject.getInteger("rs");
                    if (code == NetUtils.NET_SUCCESS) {
                        JSONObject dataObject = jsonObject.getJSONObject("data");
                        // fastjson parses the list string into LBInfo objects; this replaces list
                        // instead of appending to it.
                        list = JSONArray.parseArray(dataObject.getString("list"), LBInfo.class);
                        // The view is touched only on the UI thread, because the network callback
                        // may run elsewhere.
                        activity.runOnUiThread(() -> setWalletAdapter());

                    }else {

                        // A body with any other code is parsed as ErrorResult so that its msg can
                        // be shown.
                        ErrorResult errorResult = JSONObject.parseObject(s, ErrorResult.class);

                        // errorResult is effectively final, so the lambda can capture it.
                        activity.runOnUiThread(() -> ToastUtil.toastShortMessage(errorResult.getMsg()));

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void failed(Call call, IOException e) {
                // A failure is only logged; the list keeps its current items.
                Log.d("failed",e.toString());
            }
        });
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Stored because onCreateDialog inflates and converts sizes against this activity.
        this.activity = activity;
    }

}
