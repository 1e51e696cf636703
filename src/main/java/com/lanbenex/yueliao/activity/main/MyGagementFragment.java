/*
 * Shows the signed-in user's engagements in a paged, pull-to-refresh list and lets the user delete
 * one. initView wires the list, adapter, refresh and load-more listeners and the empty page, then
 * loads page 1. getListData posts the page request, then on the UI thread either replaces the
 * shared list (page 1) or appends to it, and switches between the list and the empty page.
 * deleteAttendEngagement posts the delete and, on success, reloads from page 1. pageIndex is
 * shared by the listeners and both callbacks, and it is read when the response arrives, not when
 * the request is sent.
 */
package com.lanbenex.yueliao.activity.main;

import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.lanbenex.yueliao.R;
import com.lanbenex.yueliao.adapter.AttendEngagementAdapter;
import com.lanbenex.yueliao.adapter.SpacesItemDecoration;
import com.lanbenex.yueliao.base.BaseFragment;
import com.lanbenex.yueliao.bean.EngagementBean;
import com.lanbenex.yueliao.common.AccountManager;
import com.lanbenex.yueliao.retrofit.NetUtils;
import com.lanbenex.yueliao.utils.DisplayUtils;
import com.lanbenex.yueliao.view.EmptyPage;
import com.lanbenex.yueliao.view.EngagementWarningDialog;
import com.lanbenex.yueliao.view.WarningDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyGagementFragment extends BaseFragment {
    @BindView(R.id.recycler_view)
    RecyclerView recycler_view;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.empty_view)
    EmptyPage empty_view;
    /**
     * The adapter holds this same list instance. The list is changed in place and never
     * reassigned, so notifyDataSetChanged is enough to show its contents.
     */
    AttendEngagementAdapter adapter;
    /**
     * A 1-based page number, sent as "page". While it is 1, the next successful response replaces
     * the list instead of adding to it.
     */
    int pageIndex = 1;
    List<EngagementBean> list = new ArrayList<>();
    EngagementWarningDialog engagementWarningDialog;
    WarningDialog warningDialog;

    @Override
    public int getRootLayout() {
        return R.layout.fragment_gagement;
    }

    @Override
    public void initView(View view) {
        recycler_view.setLayoutManager(new LinearLayoutManager(activity));
        // Spacing between items is given as 10 dp and converted to pixels for the device's
        // density.
        recycler_view.addItemDecoration(new SpacesItemDecoration(DisplayUtils.dip2px(activity,10)));
        adapter = new AttendEngagementAdapter(list);
        adapter.setEngagementClick(new AttendEngagementAdapter.EngagementClick() {
            @Override
            public void deleteEngagement(EngagementBean engagementBean) {
                deleteAttendEngagement(engagementBean);
            }
        });
        recycler_view.setAdapter(adapter);

        refreshLayout.setOnRefreshListener((RefreshLayout refreshLayout) -> {
            // The indicator closes at once, not when the data arrives. Resetting to page 1 makes
            // the response clear the old items.
            refreshLayout.finishRefresh();
            pageIndex = 1;
            getListData();
        });
        refreshLayout.setOnLoadMoreListener((RefreshLayout refreshLayout) -> {
            // Closed at once like the refresh indicator. Raised before the request; a failed
            // request lowers it again, so the next load-more asks for the same page.
            refreshLayout.finishLoadMore();
            pageIndex++;
            getListData();
        });

        // The empty page's icon, text and colour are set once here. Only its visibility and click
        // listener change later.
        empty_view.setEmptyInfoWithColorSize(R.drawable.icon_no_engagement, "暂时没有可参加的约会~",
                "#ffffff");
        getListData();
    }

    /**
     * Shows the loading dialog, and every callback branch dismisses it. On success the list is
     * reloaded from page 1 instead of the item being removed locally, so the screen shows the
     * server's list. A non-success rs or a parse error only dismisses the dialog.
     */
    public void deleteAttendEngagement(EngagementBean engagementBean) {
        loadingDialog.show();
        LinkedHashMap<String, String> paramsMap = new LinkedHashMap<>();
        paramsMap.put("c", "appointment");
        paramsMap.put("m", "del");
        paramsMap.put("uid", AccountManager.getInstance().getAccount().getUid());
        // aid identifies the engagement to delete. uid is the current account.
        paramsMap.put("aid", engagementBean.getAid());
        NetUtils.getInstance().postDataAsynToNet(paramsMap, new NetUtils.MyNetCall() {
            @Override
            public void success(Call call, String response) throws IOException, JSONException {

                try {
                    Log.e("getAttendData", response);
                    JSONObject jsonObj = new JSONObject(response);
                    int rs = jsonObj.getInt("rs");
                    if (rs == NetUtils.NET_SUCCESS) {

                        // If the fragment has no activity when the response arrives, nothing is
                        // done on the UI.
                        if (activity != null)
                            activity.runOnUiThread(() -> {
                                loadingDialog.dismiss();

                                pageIndex = 1;
                                getListData();
                            });
                    } else if (activity != null) {
                        activity.runOnUiThread(() -> loadingDialog.dismiss());
                    }
                } catch (Exception e) {
                    if (activity != null)
                        activity.runOnUiThread(() -> loadingDialog.dismiss());
                    e.printStackTrace();
                }

            }

            @Override
            public void failed(Call call, IOException e) {
                activity.runOnUiThread(() -> {
                    if (loadingDialog != null && loadingDialog.isShowing())
                        loadingDialog.dismiss();
                });
            }
        });
    }

    public void getListData() {
        LinkedHashMap<String, String> paramsMap = new LinkedHashMap<>();
        paramsMap.put("c", "appointment");
        paramsMap.put("m", "myList");
        paramsMap.put("uid", AccountManager.getInstance().getAccount().getUid());
        paramsMap.put("page", String.valueOf(pageIndex));
        // The time is sent in whole seconds, for example 1234567 ms becomes "1234".
        paramsMap.put("time", String.valueOf(System.currentTimeMillis() / 1000L));
        NetUtils.getInstance().postDataAsynToNet(paramsMap, new NetUtils.MyNetCall() {
            @Override
            public void success(Call call, String response) throws IOException, JSONException {

                try {
                    Log.e("getAttendData", response);
                    JSONObject jsonObj = new JSONObject(response);
                    int rs = jsonObj.getInt("rs");
                    if (rs == NetUtils.NET_SUCCESS) {

                        // If "data" or its "list" key is missing, the getter throws. The catch
                        // below logs the error, and the list and views stay as they were.
                        JSONObject data = jsonObj.getJSONObject("data");
                        JSONArray mlist = data.getJSONArray("list");
                        // fastjson maps each element of the JSON array to an EngagementBean.
                        List<EngagementBean> listBean = com.alibaba.fastjson.JSONObject.parseArray(mlist.toString(), EngagementBean.class);
                        if (activity != null)
                            activity.runOnUiThread(() -> {
                                // This dismisses the dialog that deleteAttendEngagement showed
                                // before the reload that follows a delete.
                                loadingDialog.dismiss();
                                // Cleared on the UI thread, just before the new items are added.
                                if (pageIndex == 1)
                                    list.clear();
                                // A null parse result adds nothing, but the empty-page check below
                                // still runs.
                                if (listBean != null) {
                                    list.addAll(listBean);
                                    adapter.notifyDataSetChanged();
                                    recycler_view.invalidate();
                                }

                                // The empty page appears only when page 1 comes back empty. An
                                // empty later page keeps the earlier items, so with list.size()
                                // above 0 the else branch runs.
                                if (pageIndex == 1 && list.size() == 0) {
                                    empty_view.setVisibility(View.VISIBLE);
                                    // Tapping the empty page reloads with pageIndex still at 1.
                                    empty_view.setEmptyPageClickListener(() -> {
                                        getListData();
                                    });
                                    // The refresh layout is hidden along with the list, so
                                    // pull-to-refresh is unavailable until the empty page is
                                    // tapped.
                                    refreshLayout.setVisibility(View.GONE);
                                } else {
                                    empty_view.setVisibility(View.GONE);
                                    refreshLayout.setVisibility(View.VISIBLE);
                                }
                            });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void failed(Call call, IOException e) {
                activity.runOnUiThread(() -> {
                    if (loadingDialog != null && loadingDialog.isShowing())
                        loadingDialog.dismiss();
                    // The lower bound of 1 keeps a failed first page from dropping pageIndex to 0.
                    if (pageIndex > 1)
                        pageIndex--;
                });
            }
        });
    }
}
