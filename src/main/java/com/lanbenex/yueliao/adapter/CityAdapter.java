/*
 * Single-choice grid of cities. Each bind records the city's text view in a SparseArray keyed by
 * city id. checkOne and cancleCheck restyle those stored views directly instead of rebinding, then
 * report the choice to the listener. checkBean holds the selected city and is compared by
 * reference in convert, so an equal but different CityBean object is not shown as selected.
 */
package com.lanbenex.yueliao.adapter;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanbenex.yueliao.R;
import com.lanbenex.yueliao.base.MyApplication;
import com.lanbenex.yueliao.bean.CityBean;

import java.util.List;

public class CityAdapter extends BaseQuickAdapter<CityBean, BaseViewHolder> {

    private List<CityBean> mData;

   public interface CheckCityListener{
       void checkHotCity(CityBean cityBean);

   }

    /**
     * Optional; the click handler and cancleCheck both skip it when it is null.
     */
    public CheckCityListener checkCityListener;

    public void setCheckCityListener(CheckCityListener checkCityListener) {
        this.checkCityListener = checkCityListener;
    }

    public CityAdapter(List<CityBean> data) {
        super(R.layout.item_city, data);



    }

    @Override
    public void convert(BaseViewHolder holder, CityBean cityBean) {
        holder.setText(R.id.tvCityName, cityBean.getName());
        // A recycled view no longer shows the city it was stored for, and takes this city's style.
        int stale = sparseArray.indexOfValue(holder.getView(R.id.tvCityName));
        if (stale >= 0) {
            sparseArray.removeAt(stale);
        }
        // Keyed by id, so when two items share an id only the view bound last is kept.
        sparseArray.put(cityBean.getId(), holder.getView(R.id.tvCityName));
        // Reference equality: only the exact object stored by checkOne is styled as selected.
        holder.getView(R.id.tvCityName).setBackgroundResource(cityBean == checkBean ? R.drawable.bg_btn_round : R.drawable.bg_gray_round);
        ((TextView) holder.getView(R.id.tvCityName)).setTextColor(MyApplication.getInstance().getResources().getColor(cityBean == checkBean ? R.color.white : R.color.color_333333));
        holder.getView(R.id.tvCityName).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkOne(cityBean);
                if(checkCityListener != null){
                    checkCityListener.checkHotCity(cityBean);
                }
            }
        });
    }

    private SparseArray<TextView> sparseArray = new SparseArray<>();
    public CityBean checkBean;

    /**
     * First returns the previous selection's view to grey, if it is still mapped, then highlights
     * the new one. It expects cityBean's view to be in the map, as it is when called from that
     * view's own click handler.
     */
    public void checkOne(CityBean cityBean) {
        if (checkBean != null && sparseArray.get(checkBean.getId()) != null) {
            sparseArray.get(checkBean.getId()).setBackgroundResource(R.drawable.bg_gray_round);
            sparseArray.get(checkBean.getId()).setTextColor(MyApplication.getInstance().getResources().getColor(R.color.color_333333));
        }
        sparseArray.get(cityBean.getId()).setBackgroundResource(R.drawable.bg_btn_round);
        sparseArray.get(cityBean.getId()).setTextColor(MyApplication.getInstance().getResources().getColor(R.color.white));


        // Assigned last so the first block can still find the old selection's view.
        checkBean = cityBean;

    }


    /**
     * Clears the selection and reports null, so listeners must accept a null city.
     */
    public void cancleCheck() {
        if (checkBean != null && sparseArray.get(checkBean.getId()) != null) {
            sparseArray.get(checkBean.getId()).setBackgroundResource(R.drawable.bg_gray_round);
            sparseArray.get(checkBean.getId()).setTextColor(MyApplication.getInstance().getResources().getColor(R.color.color_333333));
        }
        checkBean = null;
        if(checkCityListener != null){
            checkCityListener.checkHotCity(null);
        }
    }

    @Override
    public void setNewData(List<CityBean> data) {
        // Neither checkBean nor the view map is reset here; convert re-registers views as rows
        // rebind.
        super.setNewData(data);
        this.mData = data;
    }


}
