/*
 * Shows a paged feed of PlazaBean posts in a pull-to-refresh list, with likes, full-size image
 * viewing and navigation for each item. The field list backs the adapter and is shared by three
 * paths: getListData fills it from the server by currentType and pageIndex, doLike updates one
 * entry and its row views in place, and onMessageEvent drops entries whose tid matches a posted
 * bean. setMyAdapter must run before any reply or event arrives, since each of those calls
 * notifyDataSetChanged on adapter. Network callbacks leave the UI thread and come back through
 * activity.runOnUiThread before they touch list or views.
 */
package com.lanbenex.yueliao.activity.main;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.lanbenex.yueliao.R;
import com.lanbenex.yueliao.activity.MainActivity;
import com.lanbenex.yueliao.activity.PeopleDetailsActivity;
import com.lanbenex.yueliao.activity.ScanBigPictureActivity;
import com.lanbenex.yueliao.activity.TopicDetailActivity;
import com.lanbenex.yueliao.activity.view.RecycleViewDivider;
import com.lanbenex.yueliao.adapter.MomentAdapter;
import com.lanbenex.yueliao.base.BaseFragment;
import com.lanbenex.yueliao.bean.PlazaBean;
import com.lanbenex.yueliao.common.AccountManager;
import com.lanbenex.yueliao.retrofit.NetUtils;
import com.lanbenex.yueliao.view.EmptyPage;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class PlazaBaseFragment extends BaseFragment {
    /**
     * Backing data for MomentAdapter; positions from adapter callbacks index straight into it, and
     * every change here is made on the UI thread and followed by a notify.
     */
    public List<PlazaBean> list = new ArrayList<>();
    /**
     * Sent as the "page" parameter; the refresh listener resets it to 1, and a value of 1 makes
     * the next reply replace list instead of appending to it.
     */
    int pageIndex = 1;
    /**
     * Selects the feed method: 1 sends "follow", 2 sends "recomm" and 3 sends "nearby" plus
     * location; any other value sends no "m" at all. It is also handed to MomentAdapter.
     */
    int currentType = 1;
    @BindView(R.id.recycler_view)
    SwipeMenuRecyclerView recycler_view;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.empty_view)
    EmptyPage empty_view;
    /**
     * Null until setMyAdapter runs.
     */
    MomentAdapter adapter;

    /**
     * Uses a default (vertical) LinearLayoutManager; the divider receives HORIZONTAL as its
     * orientation argument.
     */
    public void initView(View view) {
        recycler_view.setLayoutManager(new LinearLayoutManager(activity));
        recycler_view.addItemDecoration(new RecycleViewDivider(activity, LinearLayoutManager.HORIZONTAL));

    }


    public PlazaBaseFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered from onCreate to onDestroy, so removal events arrive for as long as the
        // fragment exists, not only while it is visible.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    /**
     * Removes entries whose tid equals the posted bean's tid and notifies the adapter; it runs on
     * the main thread, so it cannot race the UI-thread updates to list. getTid() is called on the
     * posted bean, so its tid must be non-null.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PlazaBean plazaBean) {
        if (plazaBean != null) {
            for (int i = 0; i < list.size(); i++) {
                if (plazaBean.getTid().equals(list.get(i).getTid())) {
                    list.remove(i);
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Creates the adapter over list with currentType, attaches it, and wires pull-to-refresh and
     * the item callbacks; positions passed to the callbacks are used directly as indexes into
     * list.
     */
    public void setMyAdapter() {
        adapter = new MomentAdapter(list, currentType);
        recycler_view.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            // The refresh indicator closes at once, before the reload is sent, so it does not wait
            // for the reply.
            refreshLayout.finishRefresh();
            // Resetting to page 1 makes the reply clear list before adding the new items.
            pageIndex = 1;
            getListData();
        });
        adapter.setOnMomentListener(new MomentAdapter.OnMomentListener() {
            @Override
            public void onPhotoClick(int position, String momentId) {

            }

            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent(getContext(), TopicDetailActivity.class);
                // The whole bean goes into the Intent, so PlazaBean has to be Serializable or
                // Parcelable for this to compile.
                intent.putExtra("plazaBean", list.get(position));
                startActivity(intent);
            }

            @Override
            public void onCommentClick(int position) {

            }

            @Override
            public void onLikeClick(int position, String tid, TextView atv_momeny_zan_num, ImageView atv_momeny_zan) {
                PlazaBean plazaBean = list.get(position);
                // like_topic 1 means already liked, so type "2" (unlike) is sent; any other value
                // sends "1" (like). On success doLike sets like_topic to the type that was sent.
                if (plazaBean.getLike_topic() == 1) {
                    doLike(plazaBean.getTid(), "2", atv_momeny_zan_num, atv_momeny_zan, position);
                } else {
                    doLike(plazaBean.getTid(), "1", atv_momeny_zan_num, atv_momeny_zan, position);
                }
            }

            @Override
            public void onImagesClick(int itemPosition, int imagePosition, List<PlazaBean.PicsBean> images) {
                //点击了大图
                String[] urls = new String[images.size()];
                for (int i = 0; i < images.size(); i++) {
                    // Each pic path gets the image host prefixed; imagePosition picks which
                    // picture opens first.
                    urls[i] = "http://images.example/" + images.get(i).getPath();
                }
                ScanBigPictureActivity.showBigPic(imagePosition, urls, activity);
            }


            @Override
            public void onCommentMomentClick(int i, int i1) {

            }

            @Override
            public void onUserInfoClick(int index) {
                Intent intent = new Intent(getContext(), PeopleDetailsActivity.class);
                // The poster's uid is passed to the profile screen as extra "oid".
                intent.putExtra("oid", list.get(index).getUid());
                startActivity(intent);
            }

            @Override
            public void onLocationClick(int position) {

            }
        });
    }

    /**
     * Sends a like ("1") or unlike ("2") for topic tid. On success it updates the entry at
     * position and the clicked row's views with the server's like count. The loading dialog stays
     * up for the whole request and is dismissed on each path: success, non-success rs, parse error
     * and network failure.
     */
    public void doLike(String tid, String type, TextView textView, ImageView imageView, int position) {
        loadingDialog.show();//加载动画
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("c", "topic");
        params.put("m", "like");
        params.put("uid", AccountManager.getInstance().getAccount().getUid());
        params.put("tid", tid);
        params.put("type", type);
        // Unix time in seconds; for example, 1700000000123 ms becomes "1700000000".
        params.put("time", String.valueOf(System.currentTimeMillis() / 1000));
        NetUtils.getInstance().postDataAsynToNet(params, new NetUtils.MyNetCall() {
            @Override
            public void success(Call call, String response) throws IOException, JSONException {
                try {
                    Log.e("getAttendData", response);
                    JSONObject jsonObject = new JSONObject(response);
                    // Any rs other than NetUtils.NET_SUCCESS shows the server's msg as a toast and
                    // changes nothing else.
                    int rs = jsonObject.getInt("rs");
                    if (rs == NetUtils.NET_SUCCESS) {
                        // The new total is read from data.likes; if it is missing, the
                        // JSONException goes to the catch, which only closes the dialog.
                        int likes = jsonObject.getJSONObject("data").getInt("likes");
                        activity.runOnUiThread(() -> {
                            loadingDialog.dismiss();
                            // Only "1" and "2" change like_topic and the icon; the count below is
                            // updated in either case.
                            if (type.equals("1")) {
                                list.get(position).setLike_topic(1);
                                imageView.setImageResource(R.drawable.icon_like_selected);
                            } else if (type.equals("2")) {
                                list.get(position).setLike_topic(2);
                                imageView.setImageResource(R.drawable.icon_like_normal);
                            }
                            // likes is stored as a String; for example, 12 becomes "12".
                            list.get(position).setLikes(likes + "");
                            textView.setText(likes + "");
                            adapter.notifyDataSetChanged();
                        });

                    } else {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                loadingDialog.dismiss();
                                try {
                                    ToastUtil.toastShortMessage(jsonObject.getString("msg"));
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                        });
                    }

                } catch (Exception e) {
                    activity.runOnUiThread(() -> {
                        loadingDialog.dismiss();
                    });
                    e.printStackTrace();
                }
            }

            @Override
            public void failed(Call call, IOException e) {
                activity.runOnUiThread(() -> {
                    if (loadingDialog != null && loadingDialog.isShowing()) loadingDialog.dismiss();
                });
            }
        });
    }

    /**
     * Requests one page of the feed for currentType. On success, page 1 replaces list and later
     * pages extend it; the empty page is shown if page 1 comes back empty. A non-success rs or a
     * parse error changes nothing on screen, and the error is only printed.
     */
    public void getListData() {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("c", "topic");
        switch (currentType) {
            case 1:
                params.put("m", "follow");
                break;
            case 2:
                params.put("m", "recomm");
                break;
            case 3:
                params.put("m", "nearby");
                break;
        }
        params.put("uid", AccountManager.getInstance().getAccount().getUid());
        params.put("page", String.valueOf(pageIndex));
        if (currentType == 3) {
            // Only the nearby feed sends coordinates, read from static fields on MainActivity.
            params.put("loc", String.valueOf(MainActivity.loc));
            params.put("lat", String.valueOf(MainActivity.lat));
        }
        params.put("time", String.valueOf(System.currentTimeMillis() / 1000));
        NetUtils.getInstance().postDataAsynToNet(params, new NetUtils.MyNetCall() {
            @Override
            public void success(Call call, String response) throws IOException, JSONException {
                try {
                    Log.e("getAttendData", response);
                    JSONObject jsonObject = new JSONObject(response);
                    int rs = jsonObject.getInt("rs");
                    if (rs == NetUtils.NET_SUCCESS) {
                        String data = jsonObject.getJSONObject("data").getJSONArray("list").toString();
                        // This local list shadows the field; below, the field is reached as
                        // PlazaBaseFragment.this.list.
                        List<PlazaBean> list = com.alibaba.fastjson.JSONObject.parseArray(data, PlazaBean.class);
                        // If activity is null the parsed page is dropped.
                        if (activity != null) {
                            activity.runOnUiThread(() -> {
                                loadingDialog.dismiss();
                                // Page 1 replaces the list; it is cleared here on the UI thread,
                                // together with the notify.
                                if (pageIndex == 1) {
                                    PlazaBaseFragment.this.list.clear();
                                }
                                // parseArray can return null; page 1 then stays cleared and
                                // nothing is appended.
                                if (list != null) {
                                    PlazaBaseFragment.this.list.addAll(list);
                                    adapter.notifyDataSetChanged();
                                    recycler_view.invalidate();
                                }
                                // The empty page takes the refresh layout's place only when page 1
                                // has no items; tapping it calls getListData again with the
                                // current pageIndex.
                                if (pageIndex == 1 && PlazaBaseFragment.this.list.size() == 0) {
                                    empty_view.setVisibility(View.VISIBLE);
                                    empty_view.setEmptyPageClickListener(new EmptyPage.EmptyPageClickListener() {
                                        @Override
                                        public void reLoadData() {
                                            // EmptyPage 被点击
                                            getListData();
                                        }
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
                // Only closes the dialog if it is showing; list and the views keep their previous
                // state.
                activity.runOnUiThread(() -> {
                    if (loadingDialog != null && loadingDialog.isShowing()) loadingDialog.dismiss();
                });
            }
        });
    }

    @Override
    public int getRootLayout() {
        // The views bound through recycler_view, refreshLayout and empty_view must exist in this
        // layout.
        return R.layout.fragment_attend;
    }

}
