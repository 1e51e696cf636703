package com.lanbenex.yueliao.activity;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lanbenex.yueliao.bean.RecommendUser;
import com.lanbenex.yueliao.retrofit.NetUtils;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;

/**
 * 首页
 */
 class MainActivity$5 implements NetUtils.MyNetCall {
             final  MainActivity mainActivity;
    MainActivity$5( MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public void success(Call call, String response) throws IOException, JSONException {
        mainActivity.runOnUiThread(() -> {
             JSONObject jsonObject = JSONObject.parseObject(response);
             if (jsonObject.getInteger("rs") == NetUtils.NET_SUCCESS) {
                 // 成功
                 JSONObject data = jsonObject.getJSONObject("data");
                 JSONArray userList = data.getJSONArray("users");
                 List<RecommendUser> recommendUsers = JSONObject.parseArray(userList.toJSONString(), RecommendUser.class);
                 if (recommendUsers != null && recommendUsers.size() > 0) {
                     mainActivity.recommendDialog = new MainActivity$5$1(this, mainActivity, recommendUsers);
                     mainActivity.recommendDialog.show();
                     mainActivity.recommendDialog.setDialogInfo(recommendUsers);
                 }
             }
         });
    }

    @Override
    public void failed(Call call, IOException e) {

    }
}
