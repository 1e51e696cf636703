/*
 * Shows one plaza topic passed in through the intent, with its author, text, location and
 * pictures, and runs its comment thread against the server's topic endpoints. initView fills the
 * header from the PlazaBean, wires the comment adapter, the send button and pull-to-refresh, then
 * loads the first comment page. getComment, commitComment, doLike and deleteTopic each post a
 * parameter map through NetUtils and apply the answer on the UI thread with runOnUiThread. They
 * share commentList, which backs the adapter, pageIndex for paging and replyComment for choosing
 * between a top-level comment and a reply.
 */
package com.lanbenex.yueliao.activity;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.lanbenex.yueliao.R;
import com.lanbenex.yueliao.activity.view.RecycleViewDivider;
import com.lanbenex.yueliao.adapter.DynamicCommentAdapter;
import com.lanbenex.yueliao.adapter.MomentPictureAdapter;
import com.lanbenex.yueliao.base.BaseActivity;
import com.lanbenex.yueliao.base.MyApplication;
import com.lanbenex.yueliao.bean.PlazaBean;
import com.lanbenex.yueliao.bean.TopicCommentBean;
import com.lanbenex.yueliao.common.AccountManager;
import com.lanbenex.yueliao.retrofit.NetUtils;
import com.lanbenex.yueliao.utils.DisplayUtils;
import com.lanbenex.yueliao.utils.WindowManagerHelper;
import com.lanbenex.yueliao.view.CircleImageView;
import com.lanbenex.yueliao.view.EmptyPage;
import com.lanbenex.yueliao.view.WarningDialog;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class TopicDetailActivity extends BaseActivity {
    @BindView(R.id.activity_dynamic_detail_photo)
    CircleImageView activity_dynamic_detail_photo;
    @BindView(R.id.activity_dynamic_detail_name)
    TextView activity_dynamic_detail_name;
    @BindView(R.id.activity_dynamic_detail_address)
    TextView activity_dynamic_detail_address;
    @BindView(R.id.activity_dynamic_detail_time)
    TextView activity_dynamic_detail_time;
    @BindView(R.id.activity_dynamic_detail_content)
    TextView activity_dynamic_detail_content;
    @BindView(R.id.item_list_picture)
    RecyclerView item_list_picture;
    /**
     * Used instead of the grid only when the topic has exactly one picture.
     */
    @BindView(R.id.item_list_picture_single)
    CircleImageView item_list_picture_single;
    @BindView(R.id.recycler_view)
    SwipeMenuRecyclerView recycler_view;
    @BindView(R.id.like_count_tv)
    TextView like_count_tv;
    @BindView(R.id.all_comment_tv)
    TextView all_comment_tv;
    @BindView(R.id.activity_like_iv)
    ImageView activity_like_iv;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    /**
     * One-based page of comments to request next; pull-to-refresh sets it back to 1 and load-more
     * adds 1 before getComment runs.
     */
    int pageIndex = 1;
    /**
     * Topic shown by this screen, read from the "plazaBean" intent extra; its tid keys every
     * request made here.
     */
    PlazaBean plazaBean;
    @BindView(R.id.comment_input_et)
    EditText comment_input_et;
    @BindView(R.id.send_comment_btn)
    TextView send_comment_btn;
    @BindView(R.id.pic_layout)
    FrameLayout pic_layout;
    @BindView(R.id.nestScrollView)
    NestedScrollView nestScrollView;
    @BindView(R.id.empty_view)
    EmptyPage empty_view;
    /**
     * The adapter holds commentList itself, so every change to that list here is followed by
     * notifyDataSetChanged.
     */
    DynamicCommentAdapter dynamicCommentAdapter;
    List<TopicCommentBean> commentList = new ArrayList<>();
    /**
     * Comment the next send replies to; null means the next send is a top-level comment on the
     * topic.
     */
    TopicCommentBean replyComment = null;

    @Override
    public int getLayoutId() {
        return R.layout.activity_dynamic_detail;
    }

    @Override
    public void initView() {
        if (getIntent().getSerializableExtra("plazaBean") != null) {
            plazaBean = (PlazaBean) getIntent().getSerializableExtra("plazaBean");
        }
        // Without a topic nothing below runs: no header, no listeners and no comment load.
        if (plazaBean == null) {
            return;
        }
        iv_action_right.setImageResource(R.drawable.icon_more_dot);
        // The more-dot button is made visible only when the topic's uid matches the signed-in
        // account, so only its author can reach the delete dialog.
        if (plazaBean.getUid().equals(AccountManager.getInstance().getAccount().getUid())) {
            iv_action_right.setVisibility(View.VISIBLE);
            iv_action_right.setOnClickListener(view -> {
                warningDialog.show();
                // The left button only closes the dialog; the right button sends the delete
                // request.
                warningDialog.create("删除帖子", "是否删除帖子", new WarningDialog.OnSelectDialogListener() {
                    @Override
                    public void onLeftClick() {

                    }

                    @Override
                    public void onRightClick() {
                        deleteTopic();
                    }
                });
            });
        }
        setTitle("详情");
        // The avatar path is appended straight to the image-host prefix, and the app logo stands
        // in while loading and on error.
        Glide.with(this).load("http://img.photohost.example" + plazaBean.getHeadimg())
                .error(R.mipmap.alphalogo)
                .placeholder(R.mipmap.alphalogo)
                .into(activity_dynamic_detail_photo);
        activity_dynamic_detail_name.setText(plazaBean.getNickname());
        activity_dynamic_detail_time.setText(plazaBean.getDate_text());
        // TextUtils.isEmpty is true for null as well as "", so a topic without a location hides
        // the address row.
        if (TextUtils.isEmpty(plazaBean.getLocation())) {
            activity_dynamic_detail_address.setVisibility(View.GONE);
        } else {
            activity_dynamic_detail_address.setVisibility(View.VISIBLE);
            activity_dynamic_detail_address.setText(plazaBean.getLocation());
        }
        activity_dynamic_detail_content.setText(plazaBean.getContent());
        // Three layouts: no pictures hides the whole block, one picture uses the single image
        // view, and two or more use the grid.
        if (plazaBean.getPics() != null && plazaBean.getPics().size() > 0) {
            pic_layout.setVisibility(View.VISIBLE);
            if (plazaBean.getPics().size() == 1) {
                item_list_picture_single.setVisibility(View.VISIBLE);
                item_list_picture.setVisibility(View.GONE);
                Glide.with(this).load("http://img.photohost.example/" + plazaBean.getPics().get(0).getPath())
                        .error(R.drawable.icon_default_bg).placeholder(R.drawable.icon_default_bg)
                        .into(item_list_picture_single);
                // The viewer gets the full URL array built from every picture path, opened at
                // index 0.
                item_list_picture_single.setOnClickListener(view -> {
                    String[] urls = new String[plazaBean.getPics().size()];
                    for (int i = 0; i < plazaBean.getPics().size(); i++) {
                        urls[i] = "http://img.photohost.example/" + plazaBean.getPics().get(i).getPath();
                    }
                    ScanBigPictureActivity.showBigPic(0, urls, this);
                });
            } else {
                // Four pictures form a 2x2 grid; any other count from two up uses three columns.
                int count = 3;
                if (plazaBean.getPics().size() == 4) {
                    count = 2;
                    // The 2x2 grid is narrowed to two thirds of the screen minus 34dp; on a
                    // 1080px-wide screen where 34dp is 102px that is (1080 - 102) * 2 / 3 = 652px.
                    item_list_picture.setLayoutParams(new FrameLayout.LayoutParams((WindowManagerHelper.getScreenWidth(this) - DisplayUtils.dip2px(this, 34)) * 2 / 3, ViewGroup.LayoutParams.WRAP_CONTENT));
                } else {
                    item_list_picture.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                }
                item_list_picture_single.setVisibility(View.GONE);
                item_list_picture.setVisibility(View.VISIBLE);
                item_list_picture.setLayoutManager(new GridLayoutManager(this, count));
                // The click callback receives the tapped grid position, so the viewer opens on
                // that picture inside the same full URL array.
                MomentPictureAdapter momentPictureAdapter = new MomentPictureAdapter(this, plazaBean.getPics(), MyApplication.getInstance().getScreenWidth(), position -> {
                    String[] urls = new String[plazaBean.getPics().size()];
                    for (int i = 0; i < plazaBean.getPics().size(); i++) {
                        urls[i] = "http://img.photohost.example/" + plazaBean.getPics().get(i).getPath();
                    }
                    ScanBigPictureActivity.showBigPic(position, urls, this);
                }, true, 0);
                item_list_picture.setAdapter(momentPictureAdapter);
            }
        } else {
            pic_layout.setVisibility(View.GONE);
        }
        // Until the first page of comments arrives, the header shows the comment count carried by
        // the topic itself.
        if (!TextUtils.isEmpty(plazaBean.getComments())) {
            all_comment_tv.setText("全部评论（" + plazaBean.getComments() + ")");
        }
        recycler_view.setLayoutManager(new LinearLayoutManager(this));
        recycler_view.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.HORIZONTAL));
        dynamicCommentAdapter = new DynamicCommentAdapter(this, commentList);
        recycler_view.setAdapter(dynamicCommentAdapter);
        dynamicCommentAdapter.setOnCommentClickListener(new DynamicCommentAdapter.OnCommentClickListener() {
            @Override
            public void onLongClick(int position) {

            }

            @Override
            public void onLikeClick(int position, ImageView iv_like_icon) {
                // A like_comment of 1 means the user already liked it, so the tap sends type "2"
                // to unlike; any other value sends type "1" to like.
                if (commentList.get(position).getLike_comment() == 1) {
                    doLike(plazaBean.getTid(), commentList.get(position).getCid(), "2", iv_like_icon, position);
                } else {
                    doLike(plazaBean.getTid(), commentList.get(position).getCid(), "1", iv_like_icon, position);
                }
            }

            @Override
            public void onContentClick(int position) {
                comment_input_et.setHint("回复" + commentList.get(position).getNickname());
                // Tapping a comment makes the next send a reply to it; once it is sent, the
                // next comment is top-level again.
                replyComment = commentList.get(position);
            }

            @Override
            public void onDeleteClick(int position) {

            }

            @Override
            public void onPhotoClick(int position) {

            }
        });
        send_comment_btn.setOnClickListener(view -> commitComment());
        // Pull-to-refresh restarts at page 1, and getComment clears the list for that page.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                pageIndex = 1;
                getComment();
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Load-more requests the next page, and getComment appends it to the loaded
                // comments.
                pageIndex += 1;
                getComment();
            }
        });
        // The first load asks for page 1, so an empty topic shows the empty page.
        getComment();
    }

    /**
     * Likes or unlikes one comment: type "1" likes and "2" unlikes, and position indexes
     * commentList so that entry is updated from the answer while imageView is the icon in the
     * tapped row.
     */
    public void doLike(String tid, String cid, String type, ImageView imageView, int position) {
        loadingDialog.show();
        LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<>();
        linkedHashMap.put("c", "topic");
        linkedHashMap.put("m", "commentLike");
        linkedHashMap.put("uid", AccountManager.getInstance().getAccount().getUid());
        linkedHashMap.put("tid", tid);
        linkedHashMap.put("cid", cid);
        linkedHashMap.put("type", type);
        // The request time is sent in whole seconds, so 12345 ms becomes 12.
        linkedHashMap.put("time", String.valueOf(System.currentTimeMillis() / 1000));

        NetUtils.getInstance().postDataAsynToNet(linkedHashMap, new NetUtils.MyNetCall() {
            @Override
            public void success(Call call, String json) throws IOException, JSONException {
                try {
                    Log.e("getAttendData", json);
                    JSONObject jsonObject = new JSONObject(json);
                    int rs = jsonObject.getInt("rs");
                    if (rs == NetUtils.NET_SUCCESS) {

                        // The server's new like total is kept, not a local plus or minus one.
                        int likes = jsonObject.getJSONObject("data").getInt("likes");
                        runOnUiThread(() -> {
                            loadingDialog.dismiss();
                            // The sent type decides the stored state and icon: "1" stores 1 with
                            // the selected heart, "2" stores 2 with the normal heart.
                            if (type.equals("1")) {
                                commentList.get(position).setLike_comment(1);
                                imageView.setImageResource(R.drawable.icon_like_selected);
                            } else if (type.equals("2")) {
                                commentList.get(position).setLike_comment(2);
                                imageView.setImageResource(R.drawable.icon_like_normal);
                            }

                            commentList.get(position).setLikes(likes + "");
                            // The icon was already set on the row view; the adapter refresh also
                            // redraws the changed like count.
                            dynamicCommentAdapter.notifyDataSetChanged();
                        });
                    } else {
                        runOnUiThread(() -> {
                            loadingDialog.dismiss();
                            try {
                                ToastUtil.toastShortMessage(jsonObject.getString("msg"));
                            } catch (Exception e) {
                            }
                        });
                    }
                } catch (Exception e) {
                    // A reply that cannot be parsed, or lacks rs or data.likes, lands here and
                    // shows the like-failed toast.
                    runOnUiThread(() -> {
                        try {
                            ToastUtil.toastShortMessage("点赞失败");
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    });
                    e.printStackTrace();
                }
            }

            @Override
            public void failed(Call call, IOException e) {
                // A network failure only closes the loading dialog, with no toast, and leaves the
                // like state unchanged.
                runOnUiThread(() -> {
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                });
            }
        });
    }

    /**
     * Posts the typed text either as a top-level comment (pcid and tcid "0", type "1") or as a
     * reply to replyComment, whose cid fills both pcid and tcid with type "2".
     */
    public void commitComment() {
        String comment = comment_input_et.getText().toString().trim();
        // Text that is empty after trimming sends nothing, and the keyboard and loading dialog
        // stay as they are.
        if (TextUtils.isEmpty(comment)) {
            return;
        }
        hideSoftKeyboard();
        loadingDialog.show();
        LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<>();
        linkedHashMap.put("c", "topic");
        linkedHashMap.put("m", "comment");
        linkedHashMap.put("uid", AccountManager.getInstance().getAccount().getUid());
        linkedHashMap.put("tid", plazaBean.getTid());
        if (replyComment != null) {
            linkedHashMap.put("pcid", replyComment.getCid());
            linkedHashMap.put("tcid", replyComment.getCid());
            linkedHashMap.put("type", "2");  //1是回复主贴，2是回复评论
        } else {
            linkedHashMap.put("pcid", "0");
            linkedHashMap.put("tcid", "0");
            linkedHashMap.put("type", "1");
        }

        linkedHashMap.put("comment", comment);

        NetUtils.getInstance().postDataAsynToNet(linkedHashMap, new NetUtils.MyNetCall() {
            @Override
            public void success(Call call, String json) throws IOException, JSONException {
                try {
                    Log.e("commitComment", json);
                    JSONObject jsonObject = new JSONObject(json);
                    int rs = jsonObject.getInt("rs");
                    if (rs == NetUtils.NET_SUCCESS) {
                        runOnUiThread(() -> {
                            loadingDialog.dismiss();
                            ToastUtil.toastShortMessage("回复成功");
                            comment_input_et.setText("");
                            comment_input_et.setHint("说点什么");
                            replyComment = null;
                            // The list is cleared and reloaded from page 1, so the new comment is not
                            // shown next to a duplicate and no loaded page is lost.
                            pageIndex = 1;
                            commentList.clear();
                            getComment();
                        });
                    } else {
                        // On a refused comment the typed text and replyComment are kept, so the
                        // same reply can be sent again.
                        runOnUiThread(() -> {
                            loadingDialog.dismiss();
                            ToastUtil.toastShortMessage("回复失败，请重新提交");
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // A network failure closes the loading dialog and keeps the input as it was.
            @Override
            public void failed(Call call, IOException e) {
                Log.d("failed", e.toString());
                runOnUiThread(() -> {
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                });
            }
        });
    }

    /**
     * Loads one page of comments for the topic at pageIndex and adds it to commentList; results
     * arrive asynchronously, so the UI is updated inside runOnUiThread.
     */
    private void getComment() {
        // Only page 1 clears the list. Any other page appends to what is already shown.
        if (pageIndex == 1) {
            commentList.clear();
            dynamicCommentAdapter.notifyDataSetChanged();
        }
        LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<>();
        linkedHashMap.put("c", "topic");
        linkedHashMap.put("m", "commentList");
        linkedHashMap.put("uid", AccountManager.getInstance().getAccount().getUid());
        linkedHashMap.put("tid", plazaBean.getTid());
        linkedHashMap.put("page", String.valueOf(pageIndex));

        NetUtils.getInstance().postDataAsynToNet(linkedHashMap, new NetUtils.MyNetCall() {
            @Override
            public void success(Call call, String json) throws IOException, JSONException {
                try {
                    Log.e("reqPeopleList", json);
                    JSONObject jsonObject = new JSONObject(json);
                    int rs = jsonObject.getInt("rs");
                    if (rs == NetUtils.NET_SUCCESS) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        // The "list" array is turned back into a string and parsed with fastjson
                        // into TopicCommentBean objects.
                        List<TopicCommentBean> list = com.alibaba.fastjson.JSONObject.parseArray(data
                                .getJSONArray("list").toString(), TopicCommentBean.class);
                        runOnUiThread(() -> {
                            // The refresh and load-more states end here and in failed().
                            refreshLayout.finishRefresh();
                            refreshLayout.finishLoadMore();
                            loadingDialog.dismiss();
                            commentList.addAll(list);
                            // From now on the header counts the comments loaded so far, not the
                            // total from the topic.
                            all_comment_tv.setText("全部评论（" + commentList.size() + ")");
                            dynamicCommentAdapter.notifyDataSetChanged();
                            recycler_view.invalidate();
                            // Only an empty first page swaps the refresh layout for the scroll
                            // view holding the empty page; an empty later page just leaves the
                            // list as it is.
                            if (pageIndex == 1 && commentList.size() == 0) {
                                nestScrollView.setVisibility(View.VISIBLE);
                                refreshLayout.setVisibility(View.GONE);
                                // The empty page's click listener is set to a no-op.
                                empty_view.setEmptyPageClickListener(() -> {
                                });
                            } else {
                                nestScrollView.setVisibility(View.GONE);
                                refreshLayout.setVisibility(View.VISIBLE);
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Both the refresh and load-more spinners are stopped so a failed request does not
            // leave either one running.
            @Override
            public void failed(Call call, IOException e) {
                Log.d("failed", e.toString());
                runOnUiThread(() -> {
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                });
            }
        });
    }

    /**
     * Asks the server to delete this topic; it runs from the confirm button of the owner's dialog.
     */
    final void deleteTopic() {
        LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<>();
        linkedHashMap.put("c", "topic");
        linkedHashMap.put("m", "del");
        linkedHashMap.put("uid", AccountManager.getInstance().getAccount().getUid());
        linkedHashMap.put("tid", plazaBean.getTid());
        NetUtils.getInstance().postDataAsynToNet(linkedHashMap, new NetUtils.MyNetCall() {
            @Override
            public void success(Call call, String json) throws IOException, JSONException {
                try {
                    Log.e("reqPeopleList", json);
                    JSONObject jsonObject = new JSONObject(json);
                    int rs = jsonObject.getInt("rs");
                    if (rs == NetUtils.NET_SUCCESS) {
                        runOnUiThread(() -> {
                            loadingDialog.dismiss();
                            // The deleted topic is posted on the default EventBus before finish(),
                            // so any subscriber can drop it from its own list.
                            EventBus.getDefault().post(plazaBean);
                            ToastUtil.toastShortMessage("删除成功");
                            finish();
                        });
                    } else {
                        runOnUiThread(() -> {
                            loadingDialog.dismiss();
                            try {
                                ToastUtil.toastShortMessage(jsonObject.getString("msg"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        });
                    }
                } catch (Exception e) {
                    // A reply that cannot be parsed or lacks rs is reported with the same
                    // delete-failed toast as a network failure.
                    runOnUiThread(() -> {
                        loadingDialog.dismiss();
                        ToastUtil.toastShortMessage("删除失败");
                    });
                    e.printStackTrace();
                }
            }

            @Override
            public void failed(Call call, IOException e) {
                Log.d("failed", e.toString());
                // Unlike the other requests here, a network failure on delete also shows a toast.
                runOnUiThread(() -> {
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    ToastUtil.toastShortMessage("删除失败");
                });
            }
        });
    }
}
