/*
 * Sets list type 3 on the shared plaza screen, then builds its adapter and fetches data.
 */
package com.lanbenex.yueliao.activity.main;

import android.view.View;

public class PlazaNearByFragment extends PlazaBaseFragment {
    @Override
    public void initView(View view) {
        super.initView(view);
        currentType=3;
        setMyAdapter();
        getListData();
    }
}
