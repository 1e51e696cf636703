package com.lanbenex.yueliao.activity;

import android.content.Context;
import android.text.TextUtils;

import com.lanbenex.yueliao.bean.RecommendUser;
import com.lanbenex.yueliao.view.HomeRecommendDialog;

import java.util.List;

/**
 * 首页
 */
 class MainActivity$5$1 extends HomeRecommendDialog {
             final  MainActivity$5 outer;
    MainActivity$5$1( MainActivity$5 outer,  Context context, List<RecommendUser> list) {
        super(context, list);
        this.outer = outer;
    }

    @Override
    protected void commitClickRecommend(List<RecommendUser> list) {
        outer.mainActivity.recommendDialog.dismiss();
         StringBuilder uids = new StringBuilder();
         for (int i = 0; i < list.size(); i++) {
             RecommendUser recommendUser = list.get(i);
             if (recommendUser.isChoose()) {
                 uids.append(recommendUser.getUid()+",");
             }
         }
         if (!TextUtils.isEmpty(uids)) {
             String string = uids.toString();
             outer.mainActivity.commitRecommend(string.substring(0,string.length()-1));
         }
     }
}
