/*
 * Shows a paged list of engagements the user can join, backed by three POST requests sent through
 * NetUtils. getListData fetches one page for the current pageIndex and either replaces (page 1) or
 * extends the list the adapter shows, switching to the empty page when page 1 comes back empty.
 * Tapping an item stores it as clickBean and runs checkEngagement, whose reply drives a confirm
 * dialog and then a message-choice dialog. The chosen message goes to attendEngagement, which
 * sends the join request and, once its prompt is acknowledged, reloads page 1. List and view
 * changes are made inside activity.runOnUiThread.
 */
package com.lanbenex.yueliao.activity.main;

import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.lanbenex.yueliao.R;
import com.lanbenex.yueliao.adapter.EngagementAdapter;
import com.lanbenex.yueliao.adapter.SpacesItemDecoration;
import com.lanbenex.yueliao.base.BaseFragment;
import com.lanbenex.yueliao.bean.CheckEngagementBean;
import com.lanbenex.yueliao.bean.EngagementBean;
import com.lanbenex.yueliao.common.AccountManager;
import com.lanbenex.yueliao.retrofit.NetUtils;
import com.lanbenex.yueliao.utils.DisplayUtils;
import com.lanbenex.yueliao.view.EmptyPage;
import com.lanbenex.yueliao.view.EngagementWarningDialog;
import com.lanbenex.yueliao.view.PromptDialog;
import com.lanbenex.yueliao.view.WarningDialog;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 约聊大厅页面
 */
public class AllGagementFragment extends BaseFragment {

    /**
     * Filled by AllGagementFragment_ViewBinding from the root view; these fields cannot be private
     * because that class assigns them directly.
     */
    @BindView(R.id.recycler_view)
    RecyclerView recycler_view;

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    @BindView(R.id.empty_view)
    EmptyPage empty_view;

    EngagementAdapter adapter;

    /**
     * 1-based page number sent as "page". Refresh and the join prompt reset it to 1, load-more
     * adds one, and a failed list request steps it back. Response handlers read it when they run,
     * not when the request was sent.
     */
    int pageIndex = 1;

    /**
     * Same list instance the adapter was built with, so every change to it needs a notify before
     * the RecyclerView redraws.
     */
    List<EngagementBean> list = new ArrayList<>();

    EngagementWarningDialog engagementWarningDialog;

    WarningDialog warningDialog;

    PromptDialog promptDialog;

    /**
     * Item most recently tapped; attendEngagement reads its aid, so the adapter click must set it
     * before the join request is built.
     */
    EngagementBean clickBean;

    @Override
    public void initView(View view) {
        recycler_view.setLayoutManager(new LinearLayoutManager(activity));
        // 10 dp converted to pixels for the gap between rows.
        recycler_view.addItemDecoration(new SpacesItemDecoration(DisplayUtils.dip2px(activity, 10)));
        adapter = new EngagementAdapter(list);
        adapter.setEngagementClick(new EngagementAdapter.EngagementClick() {
            @Override
            public void attendEngagement(EngagementBean clickBean) {
                // Qualified with the outer class because the callback parameter has the same name
                // as the field.
                AllGagementFragment.this.clickBean = clickBean;
                checkEngagement();
            }
        });
        recycler_view.setAdapter(adapter);

        refreshLayout.setOnRefreshListener(refreshLayout -> {
            // Refresh restarts at page 1 so the success handler clears the list before adding the
            // new rows.
            refreshLayout.finishRefresh();
            pageIndex = 1;
            getListData();
        });
        // The load-more indicator is closed at once too; a page whose request fails is stepped back
        // in getListData so the next load-more asks for it again.
        refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            refreshLayout.finishLoadMore();
            pageIndex++;
            getListData();
        });

        getListData();

        empty_view.setEmptyInfoWithColorSize(R.drawable.icon_no_engagement, "暂时没有可参加的约会~", "#ffffff");
    }

    /**
     * Asks the server how many invitations remain today and which messages can be sent, then shows
     * two dialogs in turn; only confirming in both reaches attendEngagement. A non-success rs
     * shows the server's msg, and any exception while parsing shows a fixed failure toast.
     */
    public void checkEngagement() {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("c", "appointment");
        map.put("m", "check");
        map.put("uid", AccountManager.getInstance().getAccount().getUid());
        // Integer division drops the milliseconds, so 1234567 ms is sent as "1234".
        map.put("time", String.valueOf(System.currentTimeMillis() / 1000));
        NetUtils.getInstance().postDataAsynToNet(map, new NetUtils.MyNetCall() {
            @Override
            public void success(Call call, String response) throws IOException, JSONException {
                try {
                    Log.e("getAttendData", response);
                    com.alibaba.fastjson.JSONObject jsonObject = com.alibaba.fastjson.JSONObject.parseObject(response);
                    // getInteger returns a boxed Integer; a missing "rs" makes this comparison
                    // throw, and the catch below shows the failure toast.
                    if (jsonObject.getInteger("rs") == NetUtils.NET_SUCCESS) {
                        // The data object is turned back into JSON text and parsed again to map it
                        // onto CheckEngagementBean.
                        CheckEngagementBean engagementBean = com.alibaba.fastjson.JSONObject.parseObject(jsonObject.getJSONObject("data").toJSONString(), CheckEngagementBean.class);
                        // When activity is null the reply is dropped and no dialog is built.
                        if (activity != null) {
                            activity.runOnUiThread(() -> {
                                // A check on page 1 empties the shared list, which is only
                                // refilled when getListData runs again; the adapter is told at once.
                                if (pageIndex == 1) {
                                    list.clear();
                                    adapter.notifyDataSetChanged();
                                }
                                loadingDialog.dismiss();
                                warningDialog = new WarningDialog(activity);
                                // The text is built from the bean's max_num and num counts.
                                warningDialog.create("确认邀请约会", "您每天只可邀请" + engagementBean.getMax_num() + "次约会，今日还剩下" + engagementBean.getNum() + "次机会，您确定要报名这个约会吗？", new WarningDialog.OnSelectDialogListener() {
                                    @Override
                                    public void onLeftClick() {
                                    }

                                    @Override
                                    public void onRightClick() {
                                        warningDialog.dismiss();
                                        engagementWarningDialog = new EngagementWarningDialog(activity);
                                        engagementWarningDialog.create(engagementBean.getMsg_list(), new EngagementWarningDialog.OnSelectDialogListener() {
                                            @Override
                                            public void onLeftClick() {

                                            }

                                            @Override
                                            public void onRightClick(CheckEngagementBean.MsgListBean msgListBean) {
                                                // attendEngagement shows the loading dialog before
                                                // this dialog is dismissed.
                                                attendEngagement(msgListBean);
                                                engagementWarningDialog.dismiss();
                                            }
                                        });
                                        engagementWarningDialog.show();
                                    }
                                });
                                warningDialog.show();
                            });
                        }
                    } else if (activity != null) {
                        activity.runOnUiThread(() -> {
                            loadingDialog.dismiss();
                            ToastUtil.toastShortMessage(jsonObject.getString("msg"));
                        });
                    }
                } catch (Exception e) {
                    if (activity != null) {
                        activity.runOnUiThread(() -> {
                            loadingDialog.dismiss();
                            ToastUtil.toastShortMessage("参加失败");
                        });
                    }
                    e.printStackTrace();
                }
            }

            // A network failure only closes the loading dialog if it is showing; no message is
            // shown.
            @Override
            public void failed(Call call, IOException e) {
                activity.runOnUiThread(() -> {
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                });
            }
        });
    }

    /**
     * Sends the join request for clickBean with the chosen message's id. On success a prompt is
     * shown whose button resets to page 1 and reloads the list; otherwise the server's msg or a
     * fixed failure text is toasted.
     */
    public void attendEngagement(CheckEngagementBean.MsgListBean msgListBean) {
        loadingDialog.show();
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("c", "appointment");
        map.put("m", "join");
        map.put("uid", AccountManager.getInstance().getAccount().getUid());
        map.put("aid", clickBean.getAid());
        // String concatenation converts the id to text for the map.
        map.put("msg_id", "" + msgListBean.getId());
        map.put("time", String.valueOf(System.currentTimeMillis() / 1000));
        NetUtils.getInstance().postDataAsynToNet(map, new NetUtils.MyNetCall() {
            @Override
            public void success(Call call, String response) throws IOException, JSONException {
                try {
                    Log.e("getAttendData", response);
                    JSONObject jsonObject = new JSONObject(response);
                    // org.json getInt throws when rs is missing or not numeric, which lands in the
                    // catch below.
                    if (jsonObject.getInt("rs") == NetUtils.NET_SUCCESS) {
                        if (activity != null) {
                            activity.runOnUiThread(() -> {
                                loadingDialog.dismiss();
                                promptDialog = new PromptDialog(activity);
                                promptDialog.create("确认邀请约会", "已发送参加约会的要求，请在对话中查看!", "确定", new PromptDialog.OnPromptListener() {
                                    @Override
                                    public void onPromptClick() {
                                        pageIndex = 1;
                                        getListData();
                                    }
                                });
                                promptDialog.show();
                            });
                        }
                    } else {
                        activity.runOnUiThread(() -> {
                            loadingDialog.dismiss();
                            try {
                                ToastUtil.toastShortMessage(jsonObject.getString("msg"));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        });
                    }

                } catch (Exception e) {
                    activity.runOnUiThread(() -> {
                        loadingDialog.dismiss();
                        try {
                            ToastUtil.toastShortMessage("参加失败");
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    });
                    e.printStackTrace();
                }
            }

            @Override
            public void failed(Call call, IOException e) {
                activity.runOnUiThread(() -> {
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                });
            }
        });
    }

    /**
     * Requests page pageIndex and merges it into list on the UI thread. A reply with a non-success
     * rs, or one that fails to parse, leaves the list and pageIndex unchanged.
     */
    public void getListData() {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("c", "appointment");
        map.put("m", "releaseList");
        map.put("uid", AccountManager.getInstance().getAccount().getUid());
        map.put("page", String.valueOf(pageIndex));
        map.put("time", String.valueOf(System.currentTimeMillis() / 1000));
        NetUtils.getInstance().postDataAsynToNet(map, new NetUtils.MyNetCall() {
            @Override
            public void success(Call call, String response) throws IOException, JSONException {
                try {
                    Log.e("getAttendData", response);
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getInt("rs") == NetUtils.NET_SUCCESS) {
                        // The page's items sit under data.list; the org.json array is written back
                        // to text so fastjson can map it to EngagementBean.
                        List<EngagementBean> dataList = com.alibaba.fastjson.JSONObject.parseArray(jsonObject.getJSONObject("data").getJSONArray("list").toString(), EngagementBean.class);
                        if (activity != null) {
                            activity.runOnUiThread(() -> {
                                loadingDialog.dismiss();
                                // Cleared here on the UI thread, where the notify below follows.
                                if (pageIndex == 1) {
                                    list.clear();
                                }
                                // If dataList is null the list keeps its rows (or stays empty on
                                // page 1) and the adapter is not notified.
                                if (dataList != null) {
                                    list.addAll(dataList);
                                    adapter.notifyDataSetChanged();
                                    recycler_view.invalidate();
                                }
                                // The empty page is used only for an empty first page; an empty
                                // later page keeps the rows already loaded. Its click listener
                                // reloads with pageIndex still 1.
                                if (pageIndex == 1 && list.size() == 0) {
                                    empty_view.setVisibility(View.VISIBLE);
                                    empty_view.setEmptyPageClickListener(() -> {
                                        getListData();
                                    });
                                    refreshLayout.setVisibility(View.GONE);
                                } else {
                                    empty_view.setVisibility(View.GONE);
                                    refreshLayout.setVisibility(View.VISIBLE);
                                }
                            });
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failed(Call call, IOException e) {
                activity.runOnUiThread(() -> {
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    // Example: load-more moves 3 to 4, the request fails, and pageIndex returns to
                    // 3; a failure on page 1 leaves it at 1.
                    if (pageIndex > 1) {
                        pageIndex--;
                    }
                });
            }
        });
    }

    @Override
    public int getRootLayout() {
        // Inflated as this fragment's root; it must hold the three ids bound above or the binding
        // fails.
        return R.layout.fragment_gagement;
    }
}
