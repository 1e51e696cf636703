package com.lanbenex.yueliao.activity;

import android.util.Log;

import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;

/**
 * 地图相关
 */
 class MainActivity$14 implements GeocodeSearch.OnGeocodeSearchListener {
             final  MainActivity mainActivity;
    MainActivity$14( MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
         public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
             MainActivity.city = result.getRegeocodeAddress().getCity();
             MainActivity.address = result.getRegeocodeAddress().getFormatAddress();
             Log.i(MainActivity.TAG, "定位地点: "+MainActivity.address);
         }

    @Override
    public void onGeocodeSearched(GeocodeResult result, int rCode) {

    }
};
