/*
 * Shows a paged list of HelloBean rows fetched from the server, and lets the user delete a row or
 * send a picture greeting to that row's uid. Every request is a form post through NetUtils with
 * fixed "c" and "m" keys, the signed-in uid and a time in seconds. Each reply is parsed in its
 * callback, and every list or view change is posted with runOnUiThread. mPage and mHelloList are
 * shared by refresh, load-more and the reply handler: page 1 replaces the list and later pages
 * append to it. Swiping a row offers delete; the adapter's item menu opens a bottom popup of
 * pictures.
 */
package com.lanbenex.yueliao.activity.main;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.lanbenex.yueliao.R;
import com.lanbenex.yueliao.activity.PeopleDetailsActivity;
import com.lanbenex.yueliao.activity.view.HelloDialog;
import com.lanbenex.yueliao.activity.view.RecycleViewDivider;
import com.lanbenex.yueliao.adapter.HelloAdapter;
import com.lanbenex.yueliao.adapter.HelloPicAdapter;
import com.lanbenex.yueliao.base.BaseActivity;
import com.lanbenex.yueliao.bean.ErrorResult;
import com.lanbenex.yueliao.bean.HelloBean;
import com.lanbenex.yueliao.common.AccountManager;
import com.lanbenex.yueliao.retrofit.NetUtils;
import com.lanbenex.yueliao.view.EmptyPage;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 招呼列表
 *
 */
public class HelloActivity extends BaseActivity {

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.rvHello)
    SwipeMenuRecyclerView rvHello;
    @BindView(R.id.empty_view)
    EmptyPage empty_view;

    /**
     * Replaced by each showPopwindow call; sayHello dismisses whichever popup is current.
     */
    PopupWindow popupWindow;
    private View contentView;
    public HelloDialog helloDialog;
    /**
     * The list the adapter is given through setNewData. A page-1 reply replaces the reference, and
     * later pages append to the same object.
     */
    public  List<HelloBean> mHelloList = new ArrayList<>();
    public HelloAdapter helloAdapter;
    private void modifyActivityAlpha(float alpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();

        lp.alpha = alpha;//设置本身透明度
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);//如果不设置，就不会改变窗口之外的颜色
        getWindow().setAttributes(lp);

    }

//设置悬浮窗口弹出时，Activity的透明度
    public void backgroundAlpaha(Activity activity, float bgAlpha) {
        // Edits a copy of the window attributes, which only take effect once they are passed back
        // with setAttributes.
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        activity.getWindow().setAttributes(lp);
    }

    /**
     * Builds a fresh popup on every call. The uid is captured by the grid's click listener, so a
     * greeting always goes to the row that opened this popup.
     */
    private void showPopwindow(View v, String uid){
        //PopWindow布局文件   wrap_content =-2  match_parent = -1
        contentView = LayoutInflater.from(this).inflate(R.layout.popwindow_hello, null);
        popupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);//点击外面消失
        popupWindow.setTouchable(true); //可触摸
        // Dims the activity to 0.8 while the popup is shown. The dismiss listener below restores
        // 1.0, so every way of closing the popup (an outside touch, or a successful sayHello)
        // brings the window back to full alpha.
        backgroundAlpaha(this,0.8f);

        RecyclerView rvHello =contentView.findViewById(R.id.rvHello);
        // Four picture columns. The clicked grid position is passed on unchanged as the pid of the
        // greeting.
        GridLayoutManager layoutManager = new GridLayoutManager(this,4);
        rvHello.setLayoutManager(layoutManager);
        HelloPicAdapter helloPicAdapter = new HelloPicAdapter(this,layoutManager);
        helloPicAdapter.setOnItemClickListener(position -> {
            sayHello(uid,position);
        });
        rvHello.setAdapter(helloPicAdapter);
        // Anchored to the bottom of the window with no offset. MATCH_PARENT width makes it span
        // the screen.
        popupWindow.showAtLocation(contentView, Gravity.BOTTOM,0, 0);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpaha(HelloActivity.this,1.0f);
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_hello;
    }

    /**
     * The page last requested, starting at 1. Refresh and the empty-page reload reset it to 1,
     * load-more adds one, and a failed reply takes one off while it is above 1.
     */
    public int mPage = 1;
    @Override
    public void initView() {
        setTitle("招呼列表");

        rvHello.setLayoutManager(new LinearLayoutManager(this));
        rvHello.addItemDecoration(new RecycleViewDivider(
                HelloActivity.this, RecyclerView.HORIZONTAL));
        // The first page is requested before the adapter is built. The reply's UI work uses
        // helloAdapter, so it must be set by the time that posted work runs.
        reqHelloList(1);
        helloAdapter = new HelloAdapter(this);
        helloAdapter.setToDetail(new HelloAdapter.ToDetail() {
            @Override
            public void toDetail(HelloBean bean) {
                Intent intent = new Intent(HelloActivity.this, PeopleDetailsActivity.class);
                // The detail screen receives the row's uid under the key "oid".
                intent.putExtra("oid", bean.getUid());
                startActivity(intent);
            }
        });
        helloAdapter.setOnItemMenuClickListener(new HelloAdapter.OnItemMenuClickListener() {
            @Override
            public void onItemClick(int position) {
              // The position indexes mHelloList, so the adapter's rows must stay in the same order
              // as that list.
              showPopwindow(rvHello,mHelloList.get(position).getUid());
            }
        });


        // Each row gets the one-item delete menu from swipeMenuCreator, and mMenuItemClickListener
        // handles taps on it.
        rvHello.setSwipeMenuCreator(swipeMenuCreator);
        rvHello.setSwipeMenuItemClickListener(mMenuItemClickListener);
        rvHello.setAdapter(helloAdapter);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Closes the refresh header after 1000 ms, whatever the request's outcome.
                refreshLayout.finishRefresh(1000);
                // Reset before the request so the success handler replaces the list instead of
                // appending to it.
                mPage = 1;
                reqHelloList(mPage);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Advances before the request; a failed request steps it back, so the next
                // load-more asks for the same page again (an empty page is not rolled back).
                mPage++;
                reqHelloList(mPage);
            }
        });
        // Retry from the empty page works like a pull to refresh. It is the way back once the
        // empty page has hidden refreshLayout.
        empty_view.setEmptyPageClickListener(new EmptyPage.EmptyPageClickListener() {
            @Override
            public void reLoadData() {
                refreshLayout.finishRefresh(1000);
                mPage = 1;
                reqHelloList(mPage);
            }
        });
    }

    /**
     * Posts c=poke, m=listAll with the page number. For example, currentTimeMillis 12345678 sends
     * time "12345" (whole seconds, truncated).
     */
    public void reqHelloList(int page){
        // LinkedHashMap keeps the parameters in the order they are put.
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        linkedHashMap.put("c","poke");
        linkedHashMap.put("m","listAll");
        // Needs a signed-in account, because the result of getAccount() is used directly.
        linkedHashMap.put("uid", AccountManager.getInstance().getAccount().getUid());
        linkedHashMap.put("page",String.valueOf(page));
        linkedHashMap.put("time",String.valueOf(System.currentTimeMillis()/1000));
        NetUtils.getInstance().postDataAsynToNet(linkedHashMap, new NetUtils.MyNetCall() {
            @Override
            public void success(Call call, String response) throws IOException, JSONException {
                try {
                    Log.e("responseEncode", response );
                    JSONObject json = new JSONObject( response );
                    // Any "rs" other than NET_SUCCESS is treated as an error body and read with
                    // fastjson into ErrorResult.
                    int rs = json.getInt("rs");
                    if (rs == NetUtils.NET_SUCCESS){
                        List<HelloBean> mList = new ArrayList<>();
                        JSONObject data = json.getJSONObject("data");
                        Gson gson = new Gson();
                        // data.result is a JSON array. The TypeToken carries the generic List type
                        // to Gson, which could not get it from a plain class literal.
                        List<HelloBean> mData = gson.fromJson(data.getString("result"),
                                new TypeToken<List<HelloBean>>(){}.getType());

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Changed here on the UI thread, since the adapter shows it.
                                // Checks the field mPage rather than the page argument, so a
                                // refresh racing a load-more goes by whichever value is current.
                                if(mPage == 1){
                                    // A page-1 reply whose array is empty leaves the list empty,
                                    // which switches to the empty page below.
                                    mHelloList = mData;
                                }else {
                                    mHelloList.addAll(mData);
                                }
                                // Ends the load-more footer after 1000 ms. This call is made for
                                // refresh replies too.
                                refreshLayout.finishLoadMore(1000);
                                helloAdapter.setNewData(mHelloList);
                                // Only the list size decides which view shows. With refreshLayout
                                // hidden, pull and load-more are unreachable until empty_view's
                                // reload is used.
                                if (mHelloList.size() > 0) {
                                    empty_view.setVisibility(View.GONE);
                                    refreshLayout.setVisibility(View.VISIBLE);
                                } else {
                                    empty_view.setVisibility(View.VISIBLE);
                                    refreshLayout.setVisibility(View.GONE);
                                }
                            }
                        });
                    }else {
                        // On a server error the list and mPage are left as they are; only the
                        // server's msg is toasted.
                        ErrorResult errorResult =
                                com.alibaba.fastjson.JSONObject.parseObject(response, ErrorResult.class);
                        runOnUiThread(()->
                                ToastUtil.toastShortMessage(errorResult.getMsg()));
                    }
                } catch (Exception e) {
                    // This catch covers parsing in this callback only. Exceptions thrown later
                    // inside the posted Runnable are not caught here.
                    runOnUiThread(() -> {
                        // A page that cannot be read is asked for again by the next load-more.
                        if (mPage > 1) {
                            mPage--;
                        }
                        refreshLayout.finishLoadMore(1000);
                        ToastUtil.toastShortMessage("加载失败");
                    });
                    e.printStackTrace();
                }
            }

            @Override
            public void failed(Call call, IOException e) {
                // Transport failures roll back the page the same way as unreadable replies.
                runOnUiThread(() -> {
                    // The failed page is asked for again by the next load-more.
                    if (mPage > 1) {
                        mPage--;
                    }
                    refreshLayout.finishLoadMore(1000);
                    ToastUtil.toastShortMessage("网络错误");
                });
            }
        });
    }

    /**
     * The id is the row's server id, sent as "id". The position is the adapter row removed once
     * the server answers NET_SUCCESS; on any other answer the row stays and msg is toasted.
     */
    public void removeHello(String id,int position){
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        linkedHashMap.put("c","poke");
        linkedHashMap.put("m","del");
        linkedHashMap.put("uid", AccountManager.getInstance().getAccount().getUid());
        linkedHashMap.put("id",id);
        linkedHashMap.put("time",String.valueOf(System.currentTimeMillis()/1000));
        NetUtils.getInstance().postDataAsynToNet(linkedHashMap, new NetUtils.MyNetCall() {
            @Override
            public void success(Call call, String response) throws IOException, JSONException {
                try {
                    Log.e("responseEncode", response );
                    JSONObject json = new JSONObject( response );
                    int rs = json.getInt("rs");
                    if (rs == NetUtils.NET_SUCCESS){
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Uses the position captured when the delete item was tapped.
                                helloAdapter.remove(position);
                            }
                        });
                    }else {
                        ErrorResult errorResult =
                                com.alibaba.fastjson.JSONObject.parseObject(response, ErrorResult.class);
                        runOnUiThread(()->
                                ToastUtil.toastShortMessage(errorResult.getMsg()));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failed(Call call, IOException e) {

            }
        });
    }

    /**
     * Sends a greeting to the user oid, with pid set to the tapped grid position. On success it
     * toasts and closes the popup; on a server error the popup stays open and msg is toasted.
     */
    public void sayHello(String oid,int pid){
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        linkedHashMap.put("c","poke");
        linkedHashMap.put("m","poke");
        linkedHashMap.put("uid", AccountManager.getInstance().getAccount().getUid());
        linkedHashMap.put("oid", oid);
        linkedHashMap.put("pid", String.valueOf(pid));
        linkedHashMap.put("time",String.valueOf(System.currentTimeMillis()/1000));
        NetUtils.getInstance().postDataAsynToNet(linkedHashMap, new NetUtils.MyNetCall() {
            @Override
            public void success(Call call, String response) throws IOException, JSONException {
                try {
                    Log.e("responseEncode", response );
                    JSONObject json = new JSONObject( response );
                    int rs = json.getInt("rs");
                    if (rs == NetUtils.NET_SUCCESS){
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(HelloActivity.this,"打招呼成功",Toast.LENGTH_LONG).show();
                                // The null check covers a reply that arrives when no popup has
                                // been built yet.
                                if (popupWindow!= null && popupWindow.isShowing()) {
                                    popupWindow.dismiss();
                                }
                            }
                        });
                    }else {
                        ErrorResult errorResult =
                                com.alibaba.fastjson.JSONObject.parseObject(response, ErrorResult.class);
                        runOnUiThread(()->
                                ToastUtil.toastShortMessage(errorResult.getMsg()));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failed(Call call, IOException e) {

            }
        });
    }

    /**
     * Called by SwipeMenuRecyclerView for each row. Only the right menu gets an item; the left
     * menu stays empty.
     */
    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int position) {

            SwipeMenuItem deleteItem = new SwipeMenuItem(HelloActivity.this);
            // Takes a color resource id, not a color value.
            deleteItem.setBackground(R.color.red);
            deleteItem.setTextColor(Color.WHITE);
            deleteItem.setText("删除");
            // Width is in pixels; the height fills the row.
            deleteItem.setWidth(200);
            deleteItem.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            rightMenu.addMenuItem(deleteItem);// 在Item右侧添加一个菜单。
        }
    };


    private SwipeMenuItemClickListener mMenuItemClickListener = new SwipeMenuItemClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge, int adapterPosition) {
            // 任何操作必须先关闭菜单，否则可能出现Item菜单打开状态错乱。
            menuBridge.closeMenu();
             // adapterPosition indexes mHelloList, so the list and the adapter must be in the same
             // order.
             removeHello(mHelloList.get(adapterPosition).getId(), adapterPosition);
        }
    };
}
