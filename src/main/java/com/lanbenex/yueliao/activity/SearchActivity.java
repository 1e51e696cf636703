/*
 * Searches people by keyword and shows the results in a two-column staggered grid with
 * pull-to-refresh and load-more paging. A search from the keyboard, a retry from the empty page or
 * a refresh resets pageIndex to 1 and clears the shared list, while load-more advances pageIndex.
 * Each of these paths calls initData, which posts the keyword, page and location and appends the
 * returned PeopleInfo items to list. Tapping a result opens PeopleDetailsActivity, and the
 * adapter's like callback runs likeYou, which sets that item's isLike from the server reply.
 * Network callbacks touch views only through runOnUiThread.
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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jaeger.library.StatusBarUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.lanbenex.yueliao.R;
import com.lanbenex.yueliao.adapter.PeopleAdapter;
import com.lanbenex.yueliao.base.AppActivity;
import com.lanbenex.yueliao.bean.ErrorResult;
import com.lanbenex.yueliao.bean.PeopleInfo;
import com.lanbenex.yueliao.common.AccountManager;
import com.lanbenex.yueliao.retrofit.NetUtils;
import com.lanbenex.yueliao.utils.JSONParams;
import com.lanbenex.yueliao.utils.StatusbarColorUtils;
import com.lanbenex.yueliao.view.EmptyPage;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import okhttp3.Call;

public class SearchActivity extends AppActivity {
    /**
     * Backing list shared with peopleAdapter; code changes it and then calls notifyDataSetChanged.
     * It is created in initListView, which onCreate runs before any listener can fire.
     */
    public List<PeopleInfo> list;
    public PeopleAdapter peopleAdapter;
    RecyclerView rvPeople;
    EmptyPage empty_view;
    public String requestSex;
    /**
     * 1-based page number sent with each search request; set to 1 for a new search or refresh and
     * incremented before each load-more request.
     */
    public int pageIndex = 1;
    /**
     * Location copied from MainActivity in initListView and passed to the adapter and the details
     * screen; initData reads MainActivity's static fields directly instead.
     */
    public double lat;
    public double loc;

    SmartRefreshLayout refreshLayout;
    EditText activity_search_all_key_word;
    ImageView clear_iv;
    ImageView iv_action_back;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        // The status bar stays visible and is made translucent with alpha 0 over the layout.
        setStatusBarVisible(true);
        StatusBarUtil.setTranslucentForImageView(this, 0, null);
        StatusbarColorUtils.setLightStatusBar(SearchActivity.this, true);

        rvPeople = findViewById(R.id.rvPeople);
        clear_iv = findViewById(R.id.clear_iv);
        empty_view = findViewById(R.id.empty_view);
        refreshLayout = findViewById(R.id.refreshLayout);
        iv_action_back = findViewById(R.id.iv_action_back);
        activity_search_all_key_word = findViewById(R.id.activity_search_all_key_word);

        iv_action_back.setOnClickListener(v -> {
            finish();
        });
        activity_search_all_key_word.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon follows the trimmed text: "   " hides it (INVISIBLE keeps its
                // space), and any other character shows it.
                String keyword = activity_search_all_key_word.getText().toString().trim();
                if (TextUtils.isEmpty(keyword)) {
                    clear_iv.setVisibility(View.INVISIBLE);
                } else {
                    clear_iv.setVisibility(View.VISIBLE);
                }
            }
        });
        activity_search_all_key_word.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is handled and consumed; other actions return
                // false and keep their default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String keyword = activity_search_all_key_word.getText().toString().trim();
                    if (TextUtils.isEmpty(keyword)) {
                        // An empty or blank keyword only shows a toast and consumes the action, so
                        // no request is sent.
                        ToastUtil.toastShortMessage("请输入搜索关键字");
                        return true;
                    }
                    loadingDialog.show();
                    // Page and list are reset and the adapter notified before the request, so the
                    // old results disappear at once and the new first page lands in an empty list;
                    // the keyboard is then hidden using the edit text's window token.
                    pageIndex = 1;
                    list.clear();
                    peopleAdapter.notifyDataSetChanged();
                    initData(keyword);
                    ((InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(v.getWindowToken(), 0);
                    return true;
                }
                return false;
            }
        });
        empty_view.setEmptyPageClickListener(new EmptyPage.EmptyPageClickListener() {
            @Override
            public void reLoadData() {
                // Retry from the empty page follows the same path as a keyboard search, but a
                // blank keyword returns silently instead of showing a toast.
                String keyword = activity_search_all_key_word.getText().toString().trim();
                if (TextUtils.isEmpty(keyword)) {
                    return;
                }
                loadingDialog.show();
                pageIndex = 1;
                list.clear();
                peopleAdapter.notifyDataSetChanged();
                initData(keyword);
                ((InputMethodManager) activity_search_all_key_word.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(activity_search_all_key_word.getWindowToken(), 0);
            }
        });
        clear_iv.setOnClickListener(v -> {
            // Setting empty text also fires afterTextChanged, which hides the clear icon.
            activity_search_all_key_word.setText("");
        });
        initListView();
    }

    private void initListView() {
        // Account and location are read once here, so a later change to MainActivity's location
        // does not reach the adapter.
        requestSex = AccountManager.getInstance().getAccount().getSex();
        lat = MainActivity.getLat();
        loc = MainActivity.getLoc();
        StaggeredGridLayoutManager mLayoutManager = new StaggeredGridLayoutManager(2,
                StaggeredGridLayoutManager.VERTICAL);
        mLayoutManager.setOrientation(StaggeredGridLayoutManager.VERTICAL);
        rvPeople.setLayoutManager(mLayoutManager);
        list = new ArrayList<>();
        // adapter
        peopleAdapter = new PeopleAdapter(list, loc, lat);
        peopleAdapter.setItemInfoClick(new PeopleAdapter.ItemInfoClick() {
            @Override
            public void positionLike(int position, PeopleInfo peopleInfo) {
                likeYou(peopleInfo, position);
            }
        });
        peopleAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent chatIntent = new Intent(SearchActivity.this, PeopleDetailsActivity.class);
                // The clicked position indexes list directly; the details screen gets the user's
                // uid as oid plus this screen's lat and loc.
                chatIntent.putExtra("oid", list.get(position).getUid());
                chatIntent.putExtra("lat", lat);
                chatIntent.putExtra("loc", loc);
                startActivity(chatIntent);
            }
        });
        rvPeople.setAdapter(peopleAdapter);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // finishRefresh(2000) ends the refresh animation after 2 seconds whatever the
                // request does; the current text, even when blank, is searched again from page 1.
                refreshLayout.finishRefresh(2000);
                list.clear();
                peopleAdapter.notifyDataSetChanged();
                pageIndex = 1;
                initData(activity_search_all_key_word.getText().toString().trim());
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Closes the same way after 2 seconds. pageIndex moves on first, for example from
                // 1 to 2, and the new page is appended after the items already in list.
                refreshLayout.finishLoadMore(2000);
                pageIndex++;
                initData(activity_search_all_key_word.getText().toString().trim());
            }
        });
    }

    /**
     * Posts a like request for info's user and, when rs equals NET_SUCCESS, stores data.isLike on
     * the item at position: "1" gives 1 and anything else gives 0. Other rs values toast the
     * server's msg from ErrorResult; an exception or a network failure only closes the loading
     * dialog.
     */
    public void likeYou(PeopleInfo info, int position) {
        LinkedHashMap<String, String> params = new LinkedHashMap();
        params.put("c", "message");
        params.put("m", "likes");
        params.put("uid", AccountManager.getInstance().getAccount().getUid());
        params.put("oid", info.getUid());
        // Time is sent in whole seconds, so 1234567 ms becomes "1234".
        params.put("time", String.valueOf(System.currentTimeMillis() / 1000));
        loadingDialog.show();
        NetUtils.getInstance().postDataAsynToNet(params, new NetUtils.MyNetCall() {
            @Override
            public void success(Call call, String response) throws IOException {
                try {
                    Log.e("responseEncode", response);
                    JSONObject jsonObj = JSONObject.parseObject(response);
                    // getInteger returns an Integer, so a reply without rs fails on unboxing and
                    // lands in the catch, which closes the dialog.
                    int stauts = jsonObj.getInteger("rs");
                    if (stauts == NetUtils.NET_SUCCESS) {
                        JSONObject data = jsonObj.getJSONObject("data");
                        String isLike = data.getString("isLike");
                        runOnUiThread(() -> {
                            loadingDialog.dismiss();
                            if (isLike.equals("1")) {
                                list.get(position).setIsLike(1);
                                peopleAdapter.notifyDataSetChanged();
                            } else {
                                list.get(position).setIsLike(0);
                                peopleAdapter.notifyDataSetChanged();
                            }
                        });
                    } else {
                        ErrorResult errorResult = JSONObject.parseObject(response,ErrorResult.class);
                        runOnUiThread(() -> {
                            loadingDialog.dismiss();
                            ToastUtil.toastShortMessage(errorResult.getMsg());
                        });
                    }
                } catch (Exception e) {
                    runOnUiThread(() -> {
                        loadingDialog.dismiss();
                    });
                    e.printStackTrace();
                }
            }

            @Override
            public void failed(Call call, IOException e) {
                Log.d("failed", e.toString());
                runOnUiThread(() -> {
                    loadingDialog.dismiss();
                });
            }
        });
    }

    /**
     * Posts a searchWord request for the keyword and the current pageIndex, with location taken
     * from MainActivity's static fields, and appends the people it returns to list.
     */
    private void initData(String searchKey) {
        LinkedHashMap<String, String> params = new LinkedHashMap();

        JSONParams jsonParams = new JSONParams();
        jsonParams.put("c", "users");
        jsonParams.put("m", "searchWord");
        jsonParams.put("uid", AccountManager.getInstance().getAccount().getUid());
        jsonParams.put("type", "1");
        jsonParams.put("keyword", searchKey);
        jsonParams.put("page", String.valueOf(pageIndex));

        // Seconds since the epoch, truncated from milliseconds.
        long timeSeconds = System.currentTimeMillis() / 1000;
        params.put("c", "user");
        params.put("m", "searchWord");
        params.put("uid", AccountManager.getInstance().getAccount().getUid());
        params.put("page", String.valueOf(pageIndex));
        params.put("loc", MainActivity.loc + "");
        params.put("lat", MainActivity.lat + "");
        params.put("keyword", searchKey);
        params.put("time", String.valueOf(timeSeconds));
        NetUtils.getInstance().postDataAsynToNet(params, new NetUtils.MyNetCall() {
            @Override
            public void success(Call call, String response) {
                try {
                    Log.e("responseEncode", response);
                    JSONObject jsonObj = JSONObject.parseObject(response);
                    // The reply must carry rs; on success data.list is serialised again and parsed
                    // into PeopleInfo objects.
                    int stauts = jsonObj.getInteger("rs");
                    if (stauts == NetUtils.NET_SUCCESS) {
                        JSONObject data = jsonObj.getJSONObject("data");
                        JSONArray jsonList = data.getJSONArray("list");
                        List<PeopleInfo> value = JSONObject.parseArray(jsonList.toJSONString(), PeopleInfo.class);
                        runOnUiThread(() -> {
                            // Refresh and load-more never show the dialog, so it is dismissed only
                            // when it is actually showing.
                            if (loadingDialog != null && loadingDialog.isShowing()) {
                                loadingDialog.dismiss();
                            }
                            // The empty view shows only when the whole list is empty, so an empty
                            // later page leaves the earlier results in view.
                            if (value != null) {
                                list.addAll(value);
                                peopleAdapter.notifyDataSetChanged();
                                rvPeople.invalidate();
                                if (list.size() > 0) {
                                    refreshLayout.setVisibility(View.VISIBLE);
                                    empty_view.setVisibility(View.GONE);
                                } else {
                                    refreshLayout.setVisibility(View.GONE);
                                    empty_view.setVisibility(View.VISIBLE);
                                }
                            }
                        });
                    } else {
                        // Any other rs is parsed as ErrorResult, and its msg is shown as a toast.
                        ErrorResult errorResult = JSONObject.parseObject(response,ErrorResult.class);
                        runOnUiThread(() -> {
                            loadingDialog.dismiss();
                            ToastUtil.toastShortMessage(errorResult.getMsg());
                        });
                    }
                } catch (Exception e) {
                    // A parse error is only printed, and list and the views stay as they were.
                    e.printStackTrace();
                }
            }

            @Override
            public void failed(Call call, IOException e) {
                // A network failure closes the dialog. The list and views stay as they were.
                Log.d("failed", e.toString());
                runOnUiThread(() -> {
                    loadingDialog.dismiss();
                });
            }
        });
    }

}
