/*
 * Shows one user's posted trends in the plaza list it inherits from PlazaBaseFragment, loading
 * pages with the "topic"/"myList" request. initView sets the list type and the empty-page text,
 * attaches the adapter, reads the target uid from the fragment arguments and then loads the first
 * page. getListData posts the request and, on success, updates the inherited list, adapter and
 * empty/refresh views on the UI thread. pageIndex, list, adapter, loadingDialog and the views are
 * inherited state, so the paging and refresh logic elsewhere in the hierarchy shares them with
 * this request.
 */
package com.lanbenex.yueliao.activity.main;

import android.util.Log;
import android.view.View;

import com.lanbenex.yueliao.R;
import com.lanbenex.yueliao.bean.PlazaBean;
import com.lanbenex.yueliao.common.AccountManager;
import com.lanbenex.yueliao.retrofit.NetUtils;
import com.lanbenex.yueliao.view.EmptyPage;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserPlazaFragment extends PlazaBaseFragment {
    /**
     * Uid of the user whose trends are listed, taken from the "uid" argument in initView and sent
     * as "oid".
     */
    String uid;

    @Override
    public void initView(View view) {
        super.initView(view);
        currentType = 1;
        empty_view.setEmptyInfo(R.mipmap.icon_no_trends, "还没有发布动态哦~");
        setMyAdapter();
        // Read after setMyAdapter, but getListData depends on it, so this must stay before the
        // first load; a missing argument makes the equals check throw.
        uid = getArguments().getString("uid");
        getListData();
    }

    @Override
    public void getListData(){
        LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<>();
        linkedHashMap.put("c", "topic");
        linkedHashMap.put("m", "myList");
        linkedHashMap.put("uid", AccountManager.getInstance().getAccount().getUid());
        // Both branches send the same value, so oid always equals uid: own uid "5" viewing "9"
        // sends oid=9, and viewing "5" sends oid=5.
        if(!uid.equals(AccountManager.getInstance().getAccount().getUid())){
            linkedHashMap.put("oid", uid);
        }else {
            linkedHashMap.put("oid", AccountManager.getInstance().getAccount().getUid());
        }
        linkedHashMap.put("page", String.valueOf(pageIndex));
        // Request time in whole seconds; for example, 1234567 ms becomes "1234".
        linkedHashMap.put("time", String.valueOf(System.currentTimeMillis() / 1000));

        NetUtils.getInstance().postDataAsynToNet(linkedHashMap, new NetUtils.MyNetCall() {
            @Override
            public void success(Call call, String response) throws IOException, JSONException {
                try {
                    Log.e("getAttendData", response);
                    JSONObject jsonObject = new JSONObject(response);
                    // Only a success code goes on to parse data.list; any other code ends here
                    // without touching the views.
                    int rs = jsonObject.getInt("rs");
                    if (rs == NetUtils.NET_SUCCESS) {
                        JSONObject dataObj = jsonObject.getJSONObject("data");
                        JSONArray listArray = dataObj.getJSONArray("list");
                        // fastjson maps each element of the list array to a PlazaBean; an empty
                        // array gives an empty list.
                        List<PlazaBean> retList = com.alibaba.fastjson.JSONObject.parseArray(listArray.toString(), PlazaBean.class);
                        // Views are touched only while the fragment still has its activity;
                        // otherwise the parsed page is dropped.
                        if(activity!=null){
                            activity.runOnUiThread(() -> {
                                loadingDialog.dismiss();
                                // On the first page the old items are dropped, on the UI thread
                                // that draws them, so a refresh replaces the list instead of
                                // appending to it.
                                if(pageIndex == 1) {
                                    list.clear();
                                }
                                if (retList != null) {
                                    list.addAll(retList);
                                    adapter.notifyDataSetChanged();
                                    recycler_view.invalidate();
                                }
                                // The empty page shows only when the first page comes back with
                                // nothing. An empty later page keeps the items already shown, and
                                // tapping the empty page reloads with the current pageIndex.
                                if(pageIndex == 1 && list.size() == 0) {
                                    empty_view.setVisibility(View.VISIBLE);
                                    empty_view.setEmptyPageClickListener(new EmptyPage.EmptyPageClickListener() {
                                        @Override
                                        public void reLoadData() {
                                            getListData();
                                        }
                                    });
                                    refreshLayout.setVisibility(View.GONE);
                                }else {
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
                // On a network failure the dialog is dismissed only if it is still showing, and
                // the list stays as it was.
                activity.runOnUiThread(() -> {
                    if(loadingDialog!=null && loadingDialog.isShowing()){
                        loadingDialog.dismiss();
                    }
                });
            }
        });
    }
}
