/*
 * A plaza list fragment that sets list type 2, then attaches its adapter and loads data.
 */
package com.lanbenex.yueliao.activity.main;

import android.view.View;

public class RecommendFragment extends PlazaBaseFragment {

    @Override
    public void initView(View view) {
        super.initView(view);
        // The type is set before the adapter is created and before loading starts.
        currentType = 2;
        setMyAdapter();
        getListData();
    }

}
