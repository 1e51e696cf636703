/*
 * Sets currentType to 1 after base setup, then builds the adapter and loads the list.
 */
package com.lanbenex.yueliao.activity.main;

import android.view.View;

public class PlazaAttendFragment extends PlazaBaseFragment{


    @Override
    public void initView(View view) {
        super.initView(view);
        currentType=1;
        setMyAdapter();
        getListData();
    }

}
