/*
 * Stand-in for the lljjcoder city picker fork (not served in the form the code calls): a shared
 * picker over the province tree given to init(). showCityPicker() shows three list dialogs in turn,
 * province, then city, then district; the last choice fires onSelected, and cancelling any step
 * (the cancel button, back or a tap outside) fires onCancel. A city or district level with no
 * entries is skipped and passed on as null.
 */
package com.lljjcoder.style.citypickerview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.lljjcoder.Interface.OnCityItemClickListener;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;
import com.lljjcoder.citywheel.CityConfig;

import java.util.ArrayList;
import java.util.List;

public class CityPickerView {
    private static final CityPickerView INSTANCE = new CityPickerView();

    private Context context;
    private List<ProvinceBean> provinces = new ArrayList<>();
    private CityConfig config = new CityConfig.Builder().build();
    private OnCityItemClickListener listener;

    public static CityPickerView getInstance() {
        return INSTANCE;
    }

    public void init(Context context, List<ProvinceBean> provinceList) {
        this.context = context;
        this.provinces = provinceList == null ? new ArrayList<ProvinceBean>() : provinceList;
    }

    public void setConfig(CityConfig config) {
        this.config = config;
    }

    public void setOnCityItemClickListener(OnCityItemClickListener listener) {
        this.listener = listener;
    }

    /** Does nothing until init() has supplied a context and at least one province. */
    public void showCityPicker() {
        if (context == null || provinces.isEmpty()) {
            return;
        }
        final OnCityItemClickListener target = listener;
        showStep(provinces, new Picked<ProvinceBean>() {
            @Override
            public void picked(final ProvinceBean province) {
                showStep(province == null ? null : province.getCityList(), new Picked<CityBean>() {
                    @Override
                    public void picked(final CityBean city) {
                        showStep(city == null ? null : city.getDistrictList(), new Picked<DistrictBean>() {
                            @Override
                            public void picked(DistrictBean district) {
                                if (target != null) {
                                    target.onSelected(province, city, district);
                                }
                            }
                        }, target);
                    }
                }, target);
            }
        }, target);
    }

    private interface Picked<T> {
        void picked(T item);
    }

    private <T> void showStep(final List<T> items, final Picked<T> next,
                              final OnCityItemClickListener target) {
        if (items == null || items.isEmpty()) {
            next.picked(null);
            return;
        }
        String[] names = new String[items.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = String.valueOf(items.get(i));
        }
        new AlertDialog.Builder(context)
                .setTitle(config.getTitle())
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        next.picked(items.get(which));
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (target != null) {
                            target.onCancel();
                        }
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        if (target != null) {
                            target.onCancel();
                        }
                    }
                })
                .show();
    }
}
