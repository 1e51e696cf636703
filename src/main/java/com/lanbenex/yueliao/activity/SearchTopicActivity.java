/*
 * Runs a topic keyword search and shows the results as a paged, pull-to-refresh moment list with
 * inline like toggling. Keyword entry (the keyboard search action, the empty-page reload,
 * pull-to-refresh and load-more) all feed searchData, which posts the keyword and the current
 * pageIndex and merges the parsed PlazaBean page into the shared list behind momentAdapter. doLike
 * posts a like or unlike for one topic and patches that row's state and count in place. The
 * loading dialog inherited from AppActivity is shown before user-started requests and dismissed
 * from the network callbacks on the UI thread.
 */
package com.lanbenex.yueliao.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaeger.library.StatusBarUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.lanbenex.yueliao.R;
import com.lanbenex.yueliao.activity.view.RecycleViewDivider;
import com.lanbenex.yueliao.adapter.MomentAdapter;
import com.lanbenex.yueliao.base.AppActivity;
import com.lanbenex.yueliao.bean.PlazaBean;
import com.lanbenex.yueliao.common.AccountManager;
import com.lanbenex.yueliao.retrofit.NetUtils;
import com.lanbenex.yueliao.utils.StatusbarColorUtils;
import com.lanbenex.yueliao.view.EmptyPage;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchTopicActivity extends AppActivity {


    ImageView iv_action_back;
    EditText activity_search_all_key_word;

    SmartRefreshLayout refreshLayout;
    /**
     * One-based page number sent as "page"; value 1 means the next successful response replaces
     * the list instead of appending to it.
     */
    public int pageIndex = 1;
    EmptyPage empty_view;
    public String requestSex;
    RecyclerView listview;
    ImageView clear_iv;
    /**
     * The same instance is handed to momentAdapter in initListView, so every clear or addAll
     * through this field is what the RecyclerView displays.
     */
    public List<PlazaBean> list = new ArrayList<>();
    public MomentAdapter momentAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        // Status bar set up so the layout draws under a transparent bar with dark icons for a
        // light background.
        setStatusBarVisible(true);
        StatusBarUtil.setTranslucentForImageView(this, 0, null);
        StatusbarColorUtils.setLightStatusBar(this, true);
        listview = findViewById(R.id.rvPeople);
        clear_iv = findViewById(R.id.clear_iv);
        empty_view = findViewById(R.id.empty_view);
        refreshLayout = findViewById(R.id.refreshLayout);
        iv_action_back = findViewById(R.id.iv_action_back);
        activity_search_all_key_word = findViewById(R.id.activity_search_all_key_word);


        iv_action_back.setOnClickListener(view -> finish());
        activity_search_all_key_word.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Shows the clear icon only when the trimmed text is non-empty, so a field holding
                // only spaces keeps it hidden.
                String key_word = activity_search_all_key_word.getText().toString().trim();
                if (TextUtils.isEmpty(key_word)) {
                    clear_iv.setVisibility(View.INVISIBLE);
                } else {
                    clear_iv.setVisibility(View.VISIBLE);
                }
            }
        });

        activity_search_all_key_word.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action starts a query; other editor actions fall
                // through to the false return.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    //搜索功能
                    String key_word = activity_search_all_key_word.getText().toString().trim();
                    // A blank keyword shows a toast and still returns true, so the action is
                    // consumed without any request.
                    if (TextUtils.isEmpty(key_word)) {
                        ToastUtil.toastShortMessage("请输入搜索关键字");
                        return true;
                    }
                    // The loading dialog is dismissed in searchData's UI callbacks, or in
                    // failed().
                    loadingDialog.show();
                    // Page is reset to 1 and the list emptied before searchData reads pageIndex,
                    // so the request asks for the first page and the old results vanish at once.
                    pageIndex = 1;
                    list.clear();
                    momentAdapter.notifyDataSetChanged();
                    searchData(key_word);
                    // Hides the soft keyboard so the results are visible.
                    InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    return true;
                }
                // Returning false lets the system handle actions other than search in its default
                // way.
                return false;

            }
        });
        // Initial reload handler for the empty page; searchData installs its own handler when it
        // shows the empty page for a search with no results.
        empty_view.setEmptyPageClickListener(new EmptyPage.EmptyPageClickListener() {
            @Override
            public void reLoadData() {
                String key_word = activity_search_all_key_word.getText().toString().trim();
                if (TextUtils.isEmpty(key_word)) {
                  return;
                }
                // Same reset and request sequence as the keyboard search path.
                loadingDialog.show();
                pageIndex = 1;
                list.clear();
                momentAdapter.notifyDataSetChanged();
                searchData(key_word);
                InputMethodManager imm = (InputMethodManager) activity_search_all_key_word.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(activity_search_all_key_word.getWindowToken(), 0);
            }
        });

        // Clearing the text triggers afterTextChanged above, which hides this icon again.
        clear_iv.setOnClickListener(view -> activity_search_all_key_word.setText(""));
        // Runs after the listeners are attached; they reference momentAdapter, which is assigned
        // here, and they only fire on later user input.
        initListView();
    }


    private void initListView() {
        requestSex = AccountManager.getInstance().getAccount().getSex();
        listview.setLayoutManager(new LinearLayoutManager(this));
        listview.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.HORIZONTAL));
        // Replaces the field's list so the adapter and the activity share one instance from here
        // on.
        list = new ArrayList<>();
        momentAdapter = new MomentAdapter(list, 2);
        momentAdapter.setOnMomentListener(new MomentAdapter.OnMomentListener() {
            @Override
            public void onUserInfoClick(int position) {
                Intent intent = new Intent(SearchTopicActivity.this, PeopleDetailsActivity.class);
                // Opens the profile of the row's author, passing its uid as "oid".
                intent.putExtra("oid", list.get(position).getUid());
                startActivity(intent);
            }

            @Override
            public void onPhotoClick(int position, String path) {

            }

            @Override
            public void onLocationClick(int position) {

            }

            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent(SearchTopicActivity.this, TopicDetailActivity.class);
                // Passes the whole PlazaBean as an extra, so it must be Serializable or Parcelable
                // for putExtra to accept it.
                intent.putExtra("plazaBean", list.get(position));
                startActivity(intent);
            }

            @Override
            public void onLikeClick(int position, String topImageTag, TextView refreshTv, ImageView imageView) {
                PlazaBean plazaBean = list.get(position);
                // Like_topic 1 means already liked, so the tap sends type "2" to unlike; any other
                // value sends "1" to like.
                if (plazaBean.getLike_topic() == 1) {
                    doLike(plazaBean.getTid(), "2", refreshTv, imageView, position);
                } else {
                    doLike(plazaBean.getTid(), "1", refreshTv, imageView, position);
                }
            }

            @Override
            public void onCommentClick(int position) {

            }

            @Override
            public void onImagesClick(int itemPosition, int position, List<PlazaBean.PicsBean> pics) {
                // Each picture path is prefixed with the image host to build a full URL. The array
                // order follows pics, so position points at the tapped picture.
                String[] paths = new String[pics.size()];
                for (int i = 0; i < pics.size(); i++) {
                    paths[i] = "http://img.media.example/" + pics.get(i).getPath();
                }
                // Opens the full-screen viewer at the tapped index over all picture URLs of the
                // item.
                ScanBigPictureActivity.showBigPic(position, paths, SearchTopicActivity.this);
            }

            @Override
            public void onCommentMomentClick(int position, int index) {

            }

        });
        listview.setAdapter(momentAdapter);


        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // The refresh header finishes after 2000 ms on its own, whether or not the request
                // below has returned.
                refreshLayout.finishRefresh(2000);
                // Page reset and list cleared before the request, like a new search, but without
                // the loading dialog; an empty keyword is still sent.
                list.clear();
                momentAdapter.notifyDataSetChanged();
                pageIndex = 1;
                searchData(activity_search_all_key_word.getText().toString().trim());
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                refreshLayout.finishLoadMore(2000);
                // Page advances before the request, e.g. from 1 to 2, and because pageIndex is no
                // longer 1 the response is appended rather than replacing the list.
                pageIndex++;
                searchData(activity_search_all_key_word.getText().toString().trim());
            }
        });
    }


    /**
     * Posts a like (type "1") or unlike (type "2") for topic tid; on success updates row position
     * in list, the heart icon and the count view passed by the adapter.
     */
    public void doLike(String tid, String type, TextView refreshTv, ImageView imageView, int position) {
        loadingDialog.show();
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("c", "topic");
        map.put("m", "like");
        map.put("uid", AccountManager.getInstance().getAccount().getUid());
        map.put("tid", tid);
        map.put("type", type);
        // Request timestamp in whole seconds since the epoch.
        map.put("time", String.valueOf(System.currentTimeMillis() / 1000));

        NetUtils.getInstance().postDataAsynToNet(map, new NetUtils.MyNetCall() {
            @Override
            public void success(Call call, String response) throws IOException, JSONException {
                try {
                    Log.e("getAttendData", response);
                    JSONObject jSONObject = new JSONObject(response);
                    if (jSONObject.getInt("rs") == NetUtils.NET_SUCCESS) {
                        // The server returns the updated total, which is shown as is instead of
                        // adding or subtracting one locally.
                        int likes = jSONObject.getJSONObject("data").getInt("likes");
                        runOnUiThread(() -> {
                            loadingDialog.dismiss();
                            // Like_topic is set from the type sent, so the next tap on this row
                            // sends the opposite type.
                            if (type.equals("1")) {
                                list.get(position).setLike_topic(1);
                                imageView.setImageResource(R.drawable.icon_like_selected);
                            } else if (type.equals("2")) {
                                list.get(position).setLike_topic(2);
                                imageView.setImageResource(R.drawable.icon_like_normal);
                            }
                            // Count is stored as a string on the bean and written straight to
                            // refreshTv so the row updates before the adapter rebinds.
                            list.get(position).setLikes("" + likes);
                            refreshTv.setText("" + likes);
                            momentAdapter.notifyDataSetChanged();
                        });
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                loadingDialog.dismiss();
                                // A response without "msg" makes getString throw; that is
                                // swallowed so only the dialog dismissal happens.
                                try {
                                    ToastUtil.toastShortMessage(jSONObject.getString("msg"));
                                } catch (Exception e) {
                                }
                            }
                        });
                    }
                } catch (Exception e) {
                    // A parse error here skips the UI callback, so the loading dialog stays open.
                    e.printStackTrace();
                }
            }

            @Override
            public void failed(Call call, IOException e) {
                // Network failure only closes the dialog if it is still showing; the row is left
                // unchanged.
                SearchTopicActivity.this.runOnUiThread(() -> {
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                });
            }
        });
    }

    /**
     * Posts the keyword search for the current pageIndex and, on success, merges the returned page
     * into list on the UI thread and switches between the results list and the empty page.
     */
    public void searchData(String key_word) {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("c", "topic");
        map.put("m", "searchWord");
        map.put("uid", AccountManager.getInstance().getAccount().getUid());
        map.put("page", String.valueOf(pageIndex));
        // Search type is fixed at "1" for this screen.
        map.put("type", "1");
        map.put("keyword", key_word);
        map.put("time", String.valueOf(System.currentTimeMillis() / 1000));

        NetUtils.getInstance().postDataAsynToNet(map, new NetUtils.MyNetCall() {
            @Override
            public void success(Call call, String response) throws IOException, JSONException {
                try {
                    Log.e("getAttendData", response);
                    JSONObject jSONObject = new JSONObject(response);
                    // Any rs other than NET_SUCCESS only closes the loading dialog.
                    if (jSONObject.getInt("rs") == NetUtils.NET_SUCCESS) {
                        // The "data.list" array is reparsed with fastjson into PlazaBean objects;
                        // a missing key throws and ends in the catch below.
                        List<PlazaBean> plazaBeanList = com.alibaba.fastjson.JSONObject.parseArray(jSONObject.getJSONObject("data").getJSONArray("list").toString(), PlazaBean.class);
                        // Once the activity is destroyed, no UI work is posted for this response.
                        if (SearchTopicActivity.this.isDestroyed()) {
                            return;
                        }
                        SearchTopicActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                loadingDialog.dismiss();
                                // Page 1 clears again at apply time so results are never appended
                                // to entries left over from an earlier search.
                                if (pageIndex == 1) {
                                    list.clear();
                                }
                                if (plazaBeanList != null) {
                                    list.addAll(plazaBeanList);
                                    momentAdapter.notifyDataSetChanged();

                                    listview.invalidate();
                                }
                                // The empty page shows only when the first page returns nothing;
                                // an empty later page keeps the existing rows.
                                if (pageIndex == 1 && list.size() == 0) {
                                    empty_view.setVisibility(View.VISIBLE);
                                    // The reload handler reruns the same keyword captured by this
                                    // call, replacing the handler set in onCreate.
                                    empty_view.setEmptyPageClickListener(new EmptyPage.EmptyPageClickListener() {
                                        @Override
                                        public void reLoadData() {
                                            searchData(key_word);
                                        }
                                    });
                                    // The refresh layout is hidden while the empty page is shown,
                                    // so pull-to-refresh and load-more are unavailable until a new
                                    // search returns rows.
                                    refreshLayout.setVisibility(View.GONE);
                                } else {
                                    empty_view.setVisibility(View.GONE);
                                    refreshLayout.setVisibility(View.VISIBLE);
                                }
                            }
                        });


                    } else {
                        SearchTopicActivity.this.runOnUiThread(() -> loadingDialog.dismiss());
                    }
                } catch (Exception e) {
                    // As in doLike, an exception while parsing skips the UI callback and leaves
                    // the dialog open.
                    e.printStackTrace();
                }
            }

            @Override
            public void failed(Call call, IOException e) {
                // On network failure the dialog is closed if showing; list, page and views keep
                // their previous state, though pageIndex stays advanced after a failed load-more.
                SearchTopicActivity.this.runOnUiThread(() -> {
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                });
            }
        });
    }


}
