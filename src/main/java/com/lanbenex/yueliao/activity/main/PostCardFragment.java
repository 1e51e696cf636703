/*
 * Shows a paged "daka" list of cards for one city under a custom toolbar, and lets the user send
 * their own "daka" click. onCreateView inflates the frame, binds the views and sets up the
 * toolbar, which reads the city from the account and turns the left slot into the send button. It
 * then calls initView, which wires the RecyclerView, pull-to-refresh, load-more and the empty
 * page, and every one of these routes through reqNewCardList. pageIndex and list are shared state:
 * page 1 replaces the rows and later pages append. Network replies arrive off the UI thread and
 * are applied through runOnUiThread.
 */
package com.lanbenex.yueliao.activity.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.lanbenex.yueliao.R;
import com.lanbenex.yueliao.activity.PeopleDetailsActivity;
import com.lanbenex.yueliao.activity.SelectCityActivity;
import com.lanbenex.yueliao.activity.ShowBigPictureActivity;
import com.lanbenex.yueliao.activity.view.RecycleViewDivider;
import com.lanbenex.yueliao.adapter.NewCardAdapter;
import com.lanbenex.yueliao.bean.ErrorResult;
import com.lanbenex.yueliao.bean.NewCardBean;
import com.lanbenex.yueliao.bean.PersonWithPhotoBean;
import com.lanbenex.yueliao.bean.PicsBean;
import com.lanbenex.yueliao.common.AccountManager;
import com.lanbenex.yueliao.common.CityManager;
import com.lanbenex.yueliao.retrofit.NetUtils;
import com.lanbenex.yueliao.view.EmptyPage;
import com.lanbenex.yueliao.view.LoadingDialog;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class PostCardFragment extends Fragment {


    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.empty_view)
    EmptyPage empty_view;
    @BindView(R.id.rvPeople)
    RecyclerView rvPeople;

    /**
     * Backing list for newCardAdapter; the adapter wraps this same instance, so rows are changed
     * in place, and initView replaces the list and the adapter together.
     */
    public List<PersonWithPhotoBean> list;

    public NewCardAdapter newCardAdapter;

    /**
     * City id parsed in initToolbar, overwritten by updateCity, and sent as the "city" parameter
     * of every list request.
     */
    int city;

    protected Unbinder mUnbinder;
    protected FrameLayout mContentFrame;
    protected View mRootView;
    protected View mContentView;

    protected RelativeLayout base_toolbar;
    protected TextView tv_action_back;
    protected ImageView iv_action_back;
    protected LinearLayout ll_action_back;
    protected ImageView iv_action_right;
    protected TextView tv_action_right;
    protected TextView tv_action_title;
    protected LinearLayout ll_action_right;

    LoadingDialog loadingDialog;

    /**
     * 1-based page number; when a response arrives with this at 1 it replaces the rows, and any
     * higher value appends them.
     */
    public int pageIndex = 1;

    String TAG="PostCard";
    /**
     * Set in onAttach and used by reqNewCardList to reach the UI thread; the success path drops
     * the page while it is still null.
     */
    Activity activity;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // mContentView survives view recreation, so both layouts are inflated only on the first
        // call and the same mRootView is returned afterwards.
        if (mContentView == null) {
                mRootView = inflater.inflate(R.layout.fragment_post, container, false);
                mContentFrame = mRootView.findViewById(R.id.root_frame);
                mContentView = inflater.inflate(getRootLayout(), container, false);
                mContentFrame.addView(mContentView);
            }

        // Runs on every call and must come before initView, which uses the bound refreshLayout,
        // empty_view and rvPeople; onDestroyView releases it.
        mUnbinder = ButterKnife.bind(this, mRootView);
        loadingDialog=new LoadingDialog(getContext());
        // Must precede initView, because initView's setBackVisible uses ll_action_back found here
        // and reqNewCardList sends the city set here.
        initToolbar();
        initView(mRootView);
        return mRootView;
    }

    private void initToolbar() {
        tv_action_title = mRootView.findViewById(R.id.tv_action_title);
        ll_action_back =  mRootView.findViewById(R.id.ll_action_back);
        ll_action_right =  mRootView.findViewById(R.id.ll_action_right);
        iv_action_right =  mRootView.findViewById(R.id.iv_action_right);
        tv_action_right =  mRootView.findViewById(R.id.tv_action_right);
        iv_action_back =  mRootView.findViewById(R.id.iv_action_back);
        tv_action_back =  mRootView.findViewById(R.id.tv_action_back);
        setTitle(getToolBarTitle());
        // Integer.parseInt throws NumberFormatException if the account's city string is null or
        // not numeric, which aborts view creation.
        city=Integer.parseInt(AccountManager.getInstance().getAccount().getCity());
        setRightText(CityManager.getCity(city));

        ll_action_right.setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(), SelectCityActivity.class);
            // Started through the activity, so the result with request code 100 goes to the
            // activity's onActivityResult, not to this fragment.
            intent.putExtra(MineFragment.CITY_TYPE, 2);
            getActivity().startActivityForResult(intent, 100);
        });
        ll_action_back.setOnClickListener(v -> {
            // The left toolbar slot, made visible by initView, serves as the "daka" send button
            // rather than for navigation.
            postCard();
        });
    }

    /**
     * Sends daka/click for the current user and shows the loading dialog until a reply or a
     * failure arrives; the outcome is reported only as a toast.
     */
    private void postCard() {

        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("c", "daka");
        params.put("m", "click");
        params.put("uid", AccountManager.getInstance().getAccount().getUid());

        loadingDialog.show();

        NetUtils.getInstance().postDataAsynToNet(params, new NetUtils.MyNetCall() {
            @Override
            public void success(okhttp3.Call call, String responseEncode) throws IOException, JSONException {
                // 获取响应结果
                Log.e("responseEncode", responseEncode);
                // The callback runs off the UI thread, so dismissing the dialog and showing the
                // toast are posted to it.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {

                            if(loadingDialog!=null&&loadingDialog.isShowing()){
                                loadingDialog.dismiss();
                            }
                            JSONObject jsonObject=new JSONObject(responseEncode);
                            // rs equal to NET_SUCCESS gives the success toast and any other rs the
                            // rejection toast; a body without rs throws JSONException, which the
                            // catch below only logs.
                            if(jsonObject.getInt("rs")==NetUtils.NET_SUCCESS){
                                Toast.makeText(getActivity(), "打卡成功", Toast.LENGTH_SHORT).show();
                            }else{
                                Toast.makeText(getActivity(), "男士以及非VIP用户无法打卡", Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

            }

            @Override
            public void failed(okhttp3.Call call, IOException e) {
                Log.d("failed", e.toString());
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // On a network failure the dialog is closed with no toast.
                        loadingDialog.dismiss();
                    }
                });
            }
        });
    }

    /**
     * Resets to page 1 so that the new city's rows replace the old city's rows instead of being
     * appended to them.
     */
    public void updateCity(int city){
        this.city=city;
        setRightText(CityManager.getCity(city));
        pageIndex=1;
        reqNewCardList();
    }

    public void setLeftText(String textRes) {
        iv_action_back.setVisibility(View.VISIBLE);
        tv_action_back.setVisibility(View.VISIBLE);
        tv_action_back.setText(textRes);
    }

    public void setRightPic(int resid) {
        ll_action_right.setVisibility(View.VISIBLE);
        iv_action_right.setImageResource(resid);
    }

    public void setRightText(String text) {
        ll_action_right.setVisibility(View.VISIBLE);
        tv_action_right.setText(text);
    }
    public void setBackVisible(boolean isShow) {
        if (isShow)
            ll_action_back.setVisibility(View.VISIBLE);
        else
            ll_action_back.setVisibility(View.INVISIBLE);


    }

    public void setTitle(String title) {
        // Both null and "" clear the title.
        if (TextUtils.isEmpty(title)) {
            tv_action_title.setText("");
        } else {
            tv_action_title.setText(title);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mUnbinder != null)
            mUnbinder.unbind();
    }


    /**
     * Builds a new list and adapter each time the view is created; the first request is sent
     * before the adapter is attached, which works because its reply is posted to the UI thread and
     * so runs only after this method returns.
     */
    public void initView(View view) {
        setBackVisible(true);

        list=new ArrayList<>();

        reqNewCardList();

        rvPeople.setLayoutManager(new LinearLayoutManager(getContext()));
        rvPeople.addItemDecoration(new RecycleViewDivider(
                getContext(), 0, 1,
                getContext().getResources().getColor(R.color.color_EEEEEE)));

        newCardAdapter = new NewCardAdapter(list);
        newCardAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                //进入详情页
                PersonWithPhotoBean bean = list.get(position);
                Intent intent = new Intent(getContext(), PeopleDetailsActivity.class);
                // The detail screen gets the tapped row's uid as the "oid" extra.
                intent.putExtra("oid",list.get(position).getUid());
                startActivity(intent);
            }
        });

        newCardAdapter.setShowPicListener(new NewCardAdapter.ShowPicListener() {
            @Override
            public void setOnItemListener(int position, List<PicsBean> mData) {
                // The match is by reference, so only the row whose albums list is this same mData
                // instance stamps its uid on the first picture; an empty mData would make get(0)
                // throw.
                for (PersonWithPhotoBean row : list) {
                    if (row.getAlbums() == mData) {
                        mData.get(0).setUid(row.getUid());
                    }
                }
                ShowBigPictureActivity.showBigPic(position, mData, getActivity());
            }
        });

        rvPeople.setAdapter(newCardAdapter);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Closes the refresh header after 2000 ms whatever the request does; the spinner
                // does not wait for the reply.
                refreshLayout.finishRefresh(2000);
                pageIndex = 1;
                reqNewCardList();
            }
        });

        empty_view.setEmptyPageClickListener(new EmptyPage.EmptyPageClickListener() {
            @Override
            public void reLoadData() {
                // Retrying from the empty page works like a pull-to-refresh: it resets to page 1
                // and replaces the rows.
                refreshLayout.finishRefresh(2000);
                pageIndex = 1;
                reqNewCardList();
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                refreshLayout.finishLoadMore(2000);
                // The page number goes up before the request, for example from 1 to 2, so the
                // reply is appended to the existing rows.
                pageIndex++;
                reqNewCardList();
            }
        });
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity=activity;
    }

    /**
     * Posts daka/listAll with uid, page, city and time, parses data into NewCardBean off the UI
     * thread, then applies it on the UI thread.
     */
    public void reqNewCardList(){
        LinkedHashMap<String,String> params=new LinkedHashMap<String, String>();
        params.put("c","daka");
        params.put("m","listAll");
        params.put("uid", AccountManager.getInstance().getAccount().getUid());
        params.put("page", String.valueOf(pageIndex));
        params.put("city", String.valueOf(city));
        // Unix time in seconds, for example 1700000000123 ms becomes 1700000000.
        params.put("time", String.valueOf(System.currentTimeMillis()/1000));
        NetUtils.getInstance().postDataAsynToNet(params, new NetUtils.MyNetCall() {
            @Override
            public void success(Call call, String response) throws IOException, JSONException {
                try{
                    JSONObject jsonObject = new JSONObject(response);
                    Log.i(TAG, "success: "+response);
                    if(jsonObject.getInt("rs")==NetUtils.NET_SUCCESS){
                        Gson gson = new Gson();
                        NewCardBean newCardBean = gson.fromJson(jsonObject.getJSONObject("data").toString(), NewCardBean.class);
                        if(activity == null) {
                            return;
                        }
                        activity.runOnUiThread(() -> {
                            // Once the user left the screen its views are unbound; the page is
                            // dropped then.
                            if (getView() == null) {
                                return;
                            }
                            if (pageIndex == 1) {
                                list.clear();
                                list.addAll(newCardBean.getResult());
                            }else{
                                list.addAll(newCardBean.getResult());
                            }
                            newCardAdapter.notifyDataSetChanged();
                            // The empty state is decided only on page 1: an empty first page hides
                            // the list and shows empty_view, while any later page, even an empty
                            // one, keeps the list visible.
                            if(pageIndex == 1) {
                                if(list.size() > 0) {
                                    refreshLayout.setVisibility(View.VISIBLE);
                                    empty_view.setVisibility(View.GONE);
                                }else{
                                    refreshLayout.setVisibility(View.GONE);
                                    empty_view.setVisibility(View.VISIBLE);
                                }
                            }else{
                                refreshLayout.setVisibility(View.VISIBLE);
                                empty_view.setVisibility(View.GONE);
                            }
                        });
                    }else{
                        // A non-success reply is parsed again as ErrorResult, and its msg is shown
                        // as a toast on the UI thread.
                        ErrorResult errorResult= com.alibaba.fastjson.JSONObject.parseObject(response, ErrorResult.class);
                        activity.runOnUiThread(()-> ToastUtil.toastShortMessage(errorResult.getMsg()));
                    }
                }catch (Exception e){
                    // A parse or mapping failure is only logged, and the list and views stay as
                    // they were.
                    e.printStackTrace();
                }

            }
            @Override
            public void failed(Call call, IOException e) {
                // A network failure is only logged; list, pageIndex and views are left unchanged.
                Log.d("failed", e.toString());
            }
        });
    }
    /**
     * Inflated into root_frame of fragment_post by onCreateView; the three bound views are looked
     * up in the combined root view.
     */
    public int getRootLayout(){
        return R.layout.fragment_main_third;
    }
    /**
     * Read once by initToolbar for the toolbar title.
     */
    public String getToolBarTitle(){return "最新打卡";}
}
