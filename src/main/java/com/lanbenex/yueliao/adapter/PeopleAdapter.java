/*
 * Binds each PeopleInfo into an item_people row with the name, distance, sex badge and age,
 * avatar, an online flag and a follow button. The distance comes from the server's km field when
 * present, and otherwise from the coordinates held in lat and lon. The constructor sets those
 * coordinates, and setLatLon replaces them for rows bound afterwards. The follow button reports
 * taps through the ItemInfoClick given to setItemInfoClick, which must be set before any tap.
 */
package com.lanbenex.yueliao.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanbenex.yueliao.R;
import com.lanbenex.yueliao.bean.PeopleInfo;
import com.lanbenex.yueliao.common.CityManager;
import com.lanbenex.yueliao.utils.CommonUtils;

import java.text.DecimalFormat;
import java.util.List;

public class PeopleAdapter extends BaseQuickAdapter<PeopleInfo, BaseViewHolder>{

    ItemInfoClick itemInfoClick;
    private double lat;
    private double lon;

    /**
     * Longitude comes before latitude here, while getDistance below takes latitude first.
     */
    public PeopleAdapter(List<PeopleInfo> data,double longitude,double latitude) {
        super(R.layout.item_people, data);
        this.lon = longitude;
        this.lat = latitude;
    }

    /**
     * Affects only rows bound after the call; distances already on screen change only once their
     * rows are rebound.
     */
    public void setLatLon(double longitude,double latitude){
        lon = longitude;
        lat = latitude;
    }

    @Override
    protected void convert(BaseViewHolder helper, final PeopleInfo item) {

        helper.setText(R.id.tvName, item.getNickname());

        // A null or empty km means the distance is computed from the coordinates.
        if(TextUtils.isEmpty(item.getKm())){
            double distance = CommonUtils.getDistance(lat,lon,CommonUtils.stringToDouble(item.getLatitude()),CommonUtils.stringToDouble(item.getLongitude()));
            // Example: 742.9 shows as 742m, and 12345 shows as 12.35km.
            if(distance < 1000) {
                helper.setText(R.id.tvSpaceNum,(int)distance + "m");
            }else {
                helper.setText(R.id.tvSpaceNum,new DecimalFormat("#.00").format(distance/1000) + "km");
            }
        }else {
            // A server value is shown as given, with no rounding and with km appended.
            helper.setText(R.id.tvSpaceNum, item.getKm()+"km");
        }
        String city = CityManager.getCity(CommonUtils.stringToInt(item.getCity()));
        ImageView sex_iv = helper.itemView.findViewById(R.id.sex_iv);
        TextView tvAge = helper.itemView.findViewById(R.id.tvAge);
        LinearLayout sex_layout = helper.itemView.findViewById(R.id.sex_layout);
        // Sex 1 and sex 2 pick the male and female badge; other values leave the reused row's
        // badge as it was.
        if (item.getSex().equals("1")) {
            sex_iv.setImageResource(R.mipmap.icon_male);
            sex_layout.setBackgroundResource(R.drawable.bg_sex2);
        } else if (item.getSex().equals("2")) {
            sex_iv.setImageResource(R.mipmap.icon_famale);
            sex_layout.setBackgroundResource(R.drawable.bg_sex1);
        }
        tvAge.setText(item.getAge()+"岁");
        ImageView ivHeader = helper.getView(R.id.ivPic);
        RequestOptions options = new RequestOptions().error(R.drawable.icon_default_bg)
                .placeholder(R.drawable.icon_default_bg);
        Glide.with(mContext).load("http://img.media-host.example"+item.getHeadimg()).apply(options).into(ivHeader);

        TextView tvState = helper.itemView.findViewById(R.id.ivOnline);
        ImageView online_iv = helper.itemView.findViewById(R.id.online_status_iv);
        // A user counts as online only when the time since login_time formats as 刚刚; any other
        // text marks them offline.
        String state =
                CommonUtils.getDistanceTime(CommonUtils.getSecondTimestampTwo(), CommonUtils.stringToLong(item.getLogin_time()));
        if(state.equals("刚刚")){
            tvState.setText("在线");
            online_iv.setImageResource(R.mipmap.icon_online);
        }else{
            tvState.setText("离线");
            online_iv.setImageResource(R.mipmap.icon_offline);
        }
        TextView ivIsLike = helper.itemView.findViewById(R.id.ivIsLike);

        // Only an isLike of 1 counts as followed and gets the red background; any other value
        // shows the gray follow state, and the text is white in both cases.
        if (item.getIsLike() == 1) {
            ivIsLike.setBackgroundResource(R.drawable.bg_red_round);
            ivIsLike.setTextColor(Color.parseColor("#FFFFFF"));
            ivIsLike.setText("已关注");
        } else {
            ivIsLike.setText("关注");
            ivIsLike.setTextColor(Color.parseColor("#FFFFFF"));
            ivIsLike.setBackgroundResource(R.drawable.bg_attend_round_gray);
        }

        // The position is read at tap time, so it reflects moves made since binding, and it can be
        // RecyclerView.NO_POSITION once the row has left the adapter.
        helper.itemView.findViewById(R.id.ivIsLike).setOnClickListener(v -> {
            itemInfoClick.positionLike(helper.getAdapterPosition(), item);
        });
    }

    public void setItemInfoClick(ItemInfoClick infoClick) {
        itemInfoClick = infoClick;
    }

    public interface ItemInfoClick {
        void positionLike(int adapterPosition, PeopleInfo item);
    }
}
