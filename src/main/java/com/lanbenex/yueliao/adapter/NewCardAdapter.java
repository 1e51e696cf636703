/*
 * Fills a profile card for each PersonWithPhotoBean with the avatar, name, city, a sex label with
 * icon, age, job, note, up to three album thumbnails, a row of stars and the distance from the
 * user. The thumbnail and star rows are built by hand, so each bind first empties their containers
 * before adding children. Thumbnail taps go to the ShowPicListener with the tapped index and the
 * album list. The distance requires the adapter's context to be a MainActivity, whose getLat and
 * getLoc supply the user's position.
 */
package com.lanbenex.yueliao.adapter;

import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanbenex.yueliao.R;
import com.lanbenex.yueliao.activity.MainActivity;
import com.lanbenex.yueliao.activity.view.RoundImageView;
import com.lanbenex.yueliao.bean.PersonWithPhotoBean;
import com.lanbenex.yueliao.bean.PicsBean;
import com.lanbenex.yueliao.common.CityManager;
import com.lanbenex.yueliao.utils.CommonUtils;
import com.lanbenex.yueliao.utils.DisplayUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class NewCardAdapter extends BaseQuickAdapter<PersonWithPhotoBean, BaseViewHolder>{

    /**
     * A scratch index that every thumbnail of every bind overwrites; each click handler keeps its
     * own copy in finalPostion.
     */
    int postion;
    ShowPicListener showPicListener;

    public NewCardAdapter(List<PersonWithPhotoBean> data) {
        super(R.layout.item_new_card, data);
    }

    @Override
    public void convert(BaseViewHolder helper, final PersonWithPhotoBean item) {

        final RoundImageView imageView = helper.getView(R.id.ivPic);
        // The same options serve the avatar and every thumbnail.
        RequestOptions options = new RequestOptions().error(R.mipmap.alphalogo)
                .placeholder(R.mipmap.alphalogo);
        Glide.with(mContext).load("http://img.media-host.example"+item.getHeadimg()).apply(options).into(imageView);
        helper.setText(R.id.tvName, item.getNickname());
        helper.setText(R.id.tvCity, CityManager.getCity(CommonUtils.stringToInt(item.getCity()))+"·");
        CommonUtils.getDistanceTime(CommonUtils.getSecondTimestampTwo(), CommonUtils.stringToLong(item.getDaka_time()))
                .equals("刚刚");
        TextView ivSexIcon = helper.itemView.findViewById(R.id.ivSex);
        // Sex 2 labels the card 女神 with the female icon and sex 1 labels it 男神 with the male icon;
        // any other value leaves the label as the reused card had it.
        if(item.getSex().equals("2")){
            helper.setText(R.id.ivSex, "女神");
            Drawable drawable = mContext.getResources().getDrawable(R.mipmap.icon_qiehuannvsheng_2);
            // setCompoundDrawables only draws a drawable that has bounds, so its intrinsic size is
            // set first.
            drawable.setBounds(0,0,drawable.getIntrinsicWidth(),drawable.getIntrinsicHeight());
            ivSexIcon.setCompoundDrawables(drawable,null,null,null);
        }else if(item.getSex().equals("1")){
            helper.setText(R.id.ivSex, "男神");
            Drawable drawable = mContext.getResources().getDrawable(R.mipmap.icon_qiehuannanshen_2);
            drawable.setBounds(0,0,drawable.getIntrinsicWidth(),drawable.getIntrinsicHeight());
            ivSexIcon.setCompoundDrawables(drawable,null,null,null);
        }
        helper.setText(R.id.tvAge, item.getAge()+"岁");
        helper.setText(R.id.tvWork, item.getJob());
        helper.setText(R.id.tvIntroduce, item.getNote());

        LinearLayout photoLayout = helper.getView(R.id.llPics);
        // Cards are recycled, so the old thumbnails are removed first; otherwise each rebind would
        // append another set.
        if(photoLayout.getChildCount() != 0)
            ((LinearLayout)helper.getView(R.id.llPics)).removeAllViews();

        int length = 0;
        // Only the first three albums become thumbnails: five albums still show three, and an
        // empty list shows none.
        if(item.getAlbums().size() <=3) {
            length = item.getAlbums().size();
        } else {
            length = 3;
        }

        ArrayList<String> photos = new ArrayList<>();
        for (int i = 0; i < length; i++) {
            View childView = LayoutInflater.from(mContext).inflate(R.layout.item_details_photo, null);
            ImageView photo = childView.findViewById(R.id.image);
            ImageView ivFire = childView.findViewById(R.id.ivFire);
            postion=i;
            // An album of tpe 1 gets the fire badge, using icon_yuehoujifen_n when looked is 1 and
            // icon_yuehoujifen_h otherwise.
            if (item.getAlbums().get(i).getTpe().equals("1")) {
                ivFire.setVisibility(View.VISIBLE);
                if (item.getAlbums().get(i).getLooked() == 1) {
                    ivFire.setImageResource(R.mipmap.icon_yuehoujifen_n);
                } else ivFire.setImageResource(R.mipmap.icon_yuehoujifen_h);
            } else {
                ivFire.setVisibility(View.GONE);
            }
            // Each thumbnail is 110dp square with an 8dp gap on its right.
            final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DisplayUtils.dip2px(mContext, 110), DisplayUtils.dip2px(mContext, 110));
            layoutParams.setMargins(0, 0, DisplayUtils.dip2px(mContext, 8), 0);
            childView.setLayoutParams(layoutParams);

            Glide.with(mContext).load("http://img.media-host.example" + item.getAlbums().get(i).getSrc()).apply(options).into(photo);
            photos.add("http://img.media-host.example" + item.getAlbums().get(i).getSrc());
            final int finalPostion = postion;
            childView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Passes the tapped index together with the whole album list, including
                    // entries beyond the three shown.
                    showPicListener.setOnItemListener(finalPostion, item.getAlbums());
                }
            });
            ((LinearLayout)helper.getView(R.id.llPics)).addView(childView);
        }

        final LinearLayout llLevelLayout = helper.getView(R.id.llLevel);
        if(llLevelLayout.getChildCount() != 0)
            ((LinearLayout)helper.getView(R.id.llLevel)).removeAllViews();

        // One star is drawn per point of score: 4 draws four stars, 0 or a negative number draws
        // none, and a non-numeric score makes parseInt throw.
        for (int i = 0; i < Integer.parseInt(item.getScore()); i++) {
            ImageView imageViewStar = new ImageView(mContext);
            // Stars are 30x30 raw pixels with a 2px gap rather than dp, so their size on screen
            // varies with density.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(30, 30);
            layoutParams.setMargins(0,0,2,0);
            layoutParams.gravity = Gravity.FILL_VERTICAL;
            imageViewStar.setLayoutParams(layoutParams);
            Glide.with(mContext).load(R.mipmap.icon_waimaozipingstar).into(imageViewStar);
            llLevelLayout.addView(imageViewStar);
        }

        // The casts throw ClassCastException unless mContext is a MainActivity; the result is
        // treated as meters below.
        double distance = CommonUtils.getDistance(((MainActivity) mContext).getLat(),((MainActivity) mContext).getLoc(),
                CommonUtils.stringToDouble(item.getLatitude()),CommonUtils.stringToDouble(item.getLongitude()));

        // Example: 742.9 shows as 742m, and 1534 shows as 1.53km because #.00 keeps two decimals.
        if(distance < 1000) {
            helper.setText(R.id.location_tv,(int)distance + "m");
        }else {
            helper.setText(R.id.location_tv,new DecimalFormat("#.00").format(distance/1000) + "km");
        }
    }

    public void setShowPicListener(ShowPicListener showPicListener){
        this.showPicListener = showPicListener;
    }

    public interface ShowPicListener{
        void setOnItemListener(int pos,List<PicsBean> list);
    }

}
