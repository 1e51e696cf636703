/*
 * Shows a follower list in which each FansBean row gets an avatar, a nickname, a city name looked
 * up in a locally stored city table, and a follow-state button. The adapter only draws the follow
 * state. Taps on the button go to the CollectListener together with the bean and the row's adapter
 * position, and any state change is left to that listener.
 */
package com.lanbenex.yueliao.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanbenex.yueliao.R;
import com.lanbenex.yueliao.bean.CityBean;
import com.lanbenex.yueliao.bean.FansBean;
import com.lanbenex.yueliao.utils.PrefUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FansAdapter extends BaseQuickAdapter<FansBean, BaseViewHolder> {

    private Context context;
    private RequestOptions mRequestOptions = RequestOptions.circleCropTransform();
    public CollectListener collectListener;
    /**
     * Starts empty, so convert's lookup loop does nothing until setCollectListener has parsed the
     * table.
     */
    private List<CityBean> cityBeanList = new ArrayList<>();

    /**
     * Besides storing the listener, this parses the city table; until then rows show no city name.
     */
    public void setCollectListener(CollectListener collectListener) {
        this.collectListener = collectListener;
        JSONObject jsonObject = null;
        try {
            // The stored area text must be a JSON object whose "citys" field holds a JSON array
            // string of CityBean entries. On a JSONException the list stays as it was.
            jsonObject = new JSONObject(PrefUtils.getArea());
            String citys = jsonObject.getString("citys");
            Gson gson = new Gson();
            // The parsed list replaces the previous one wholesale rather than being merged into
            // it.
            cityBeanList = gson.fromJson(citys, new TypeToken<List<CityBean>>(){}.getType());
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
    public FansAdapter(Context context) {
        // Passing null data makes the base adapter start from an empty list, so rows appear only
        // after data is supplied through the base class.
        super(R.layout.item_fans, null);
        this.context = context;
    }

    @Override
    public void convert(final  BaseViewHolder baseViewHolder, final  FansBean fansBean) {
        Glide.with(context).load("http://img.photohost.example" + fansBean.getHeadimg()).error(R.mipmap.alphalogo)
                .placeholder(R.mipmap.alphalogo)
                .into((ImageView)baseViewHolder.getView(R.id.ivPic));

        baseViewHolder.setText(R.id.tvName,fansBean.getNickname());
        // Stays null when no id matches, and a null makes the city text show empty.
        String currCityName=null;
        // Every entry is scanned, so the last entry with a matching id wins. For example, a city
        // of "110" takes the name of the entry whose id is 110. A null city skips each pass, and a
        // non-numeric city throws NumberFormatException.
        for(int i=0;i<cityBeanList.size();i++){
            if (fansBean.getCity()==null)
                continue;
            if(cityBeanList.get(i).getId()==Integer.parseInt(fansBean.getCity())){
                currCityName = cityBeanList.get(i).getName();
            }
        }

        baseViewHolder.setText(R.id.tvCity,currCityName);

        TextView fansStatusLayout = baseViewHolder.itemView.findViewById(R.id.ivIsLike);

        // Only an isLike of 1 counts as followed. Any other value gets the gray unfollowed style.
        if (fansBean.getIsLike() == 1) {
            fansStatusLayout.setBackgroundResource(R.drawable.bg_red_round);
            fansStatusLayout.setTextColor(Color.parseColor("#ffffff"));
            fansStatusLayout.setText("已关注");
        } else {
            fansStatusLayout.setText("关注");
            fansStatusLayout.setTextColor(Color.parseColor("#272727"));
            fansStatusLayout.setBackgroundResource(R.drawable.bg_attend_round_gray);

        }

        baseViewHolder.getView(R.id.ivIsLike).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (collectListener != null) {
                    // The position is read at tap time, so it reflects inserts or removals made
                    // after this row was bound.
                    collectListener.cancleCollect(fansBean, baseViewHolder.getAdapterPosition());
                }
            }
        });
    }


    public interface CollectListener {
        void cancleCollect(FansBean fansBean, int pos);
    }
}
