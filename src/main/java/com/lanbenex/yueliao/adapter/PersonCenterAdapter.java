/*
 * Adapter for the profile screen's list that binds a single personal-center row (item type 1, view
 * type 1001) from the shown user bean and a photo list. Binding that row fills in the city and
 * phone, creates a four-column PhotoAdapter grid, and wires click handlers that open other
 * screens, start photo picking for results, log out, or forward city selection to the listener.
 * Callers then push photo changes through updateItem, updatePhoto and deletePhoto, which all act
 * on the PhotoAdapter made by the latest bind. After layout, each bound row's measured height is
 * reported through OnItemHeightListener.
 */
package com.lanbenex.yueliao.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.lanbenex.yueliao.R;
import com.lanbenex.yueliao.activity.BindPhoneActivity;
import com.lanbenex.yueliao.activity.ChatActivity;
import com.lanbenex.yueliao.activity.LaunchActivity;
import com.lanbenex.yueliao.activity.MainActivity;
import com.lanbenex.yueliao.activity.MyBlackListActivity;
import com.lanbenex.yueliao.activity.MyCollectActivity;
import com.lanbenex.yueliao.activity.PersonMessageActivity;
import com.lanbenex.yueliao.activity.PhotoViewActivity;
import com.lanbenex.yueliao.activity.WebViewActivity;
import com.lanbenex.yueliao.activity.view.PhotoViewPager;
import com.lanbenex.yueliao.activity.view.SuperViewHolder;
import com.lanbenex.yueliao.bean.DetailsBean;
import com.lanbenex.yueliao.bean.LoginImBean;
import com.lanbenex.yueliao.bean.PersonBan;
import com.lanbenex.yueliao.common.AccountManager;
import com.lanbenex.yueliao.common.CityManager;
import com.lanbenex.yueliao.utils.SharedPrefsUtil;
import com.lanbenex.yueliao.view.selector.PhotoSelector;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PersonCenterAdapter extends ListBaseAdapter<DetailsBean> {

    /**
     * Set as a side effect of getItemViewType and returned by getLayoutId, so it is zero until
     * getItemViewType has seen an item of type 1.
     */
    private int           layoutID;
    /**
     * Running total used only by getMeasureHeight for view types 1003 and 1004; nothing in this
     * class resets it.
     */
    public  int           height   = 0;
    /**
     * Passed to the picker in openPhoto as the already selected entries.
     */
    public  ArrayList<String> dataList = new ArrayList<>();
    public  PersonBan     mUserBean;
    private List<PersonBan.PicsBean> beanList;
    private LinearLayout  mParent;
    public  Context       mContext;
    /**
     * city and phone point at the views of whichever row was bound last.
     */
    private TextView      city;
    private TextView      phone;
    private View          mView;
    private ImageView     personRight;
    private PopupWindow   popupWindow;
    private PhotoAdapter photoAdapter;
    public  static int REQUEST_AUTH = 600;
    public static int REQUEST_PHOTO = 300;
    private PhotoViewPager photoViewPager;

    /**
     * The context is later cast to MainActivity or Activity in click handlers and openPhoto, so it
     * must be the hosting MainActivity for those paths to work.
     */
    public PersonCenterAdapter(Context context, PersonBan bean, LinearLayout parentLayout) {
        super(context);
        mContext = context;
        mUserBean = bean;
        beanList = new ArrayList<>();
        mParent = parentLayout;
    }



    @Override
    public int getItemViewType(int position) {
        // Only type 1 gets its own layout and view type; any other type falls through to the base
        // class's view type and leaves layoutID unchanged.
        switch (mDataList.get(position).getType()) {
            case 1:
                layoutID = R.layout.item_person_center;
                return 1001;
        }
        return super.getItemViewType(position);
    }

    /**
     * Replaces the whole bean and rebinds every row, so the city and phone text are re-read from
     * the new bean.
     */
    public void updateCity(PersonBan bean) {
        mUserBean = bean;
        notifyDataSetChanged();
    }

    /**
     * Requires a prior onBindItemHolder, since photoAdapter is only created there; selectList is
     * handed straight to PhotoAdapter.notifyList.
     */
    public void updateItem(List<PersonBan.PicsBean> picsBeans, List<Integer> selectList) {
        this.beanList=picsBeans;
        photoAdapter.notifyList(picsBeans,selectList);
    }

    public void deletePhoto(int position){
        photoAdapter.deletePhoto(position);
    }
    /**
     * Unlike updateItem, tolerates a call before the first bind by only storing the list, which
     * the next bind then shows.
     */
    public void updatePhoto(List<PersonBan.PicsBean> picsBeans) {
        this.beanList=picsBeans;
        if (photoAdapter != null) {
            photoAdapter.setNewData(picsBeans);
        }
    }
    @Override
    public int getLayoutId() {
        return layoutID;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, final int position) {
        // Calling getItemViewType here also refreshes layoutID for this position.
        final int type = getItemViewType(position);
        switch (type) {
            case 1001:
                LinearLayout layout = holder.getView(R.id.item1);
                RecyclerView rvPhoto = layout.findViewById(R.id.rvPhoto);
                RelativeLayout loginOutLayout = layout.findViewById(R.id.loginOutLayout);
                RelativeLayout cityLayout = layout.findViewById(R.id.cityLayout);
                RelativeLayout phoneLayout = layout.findViewById(R.id.phoneLayout);
                RelativeLayout likeLayout = layout.findViewById(R.id.likeLayout);
                RelativeLayout blackLayout = layout.findViewById(R.id.blackLayout);
                RelativeLayout dataLayout = layout.findViewById(R.id.personDataLayout);
                RelativeLayout kefuLayout = layout.findViewById(R.id.kefuLayout);
                RelativeLayout useLayout = layout.findViewById(R.id.useLayout);
                city = layout.findViewById(R.id.city);
                phone = layout.findViewById(R.id.phone);

                if (mUserBean != null) {
                    if (!TextUtils.isEmpty(mUserBean.getCity())) {
                        // The stored city is a numeric code turned into a name by CityManager; a
                        // non-numeric value makes parseInt throw NumberFormatException. The two
                        // leading spaces are part of the shown text.
                        city.setText("  " + CityManager
                                .getCity(Integer.parseInt(mUserBean.getCity())));
                    }
                    if (!TextUtils.isEmpty(mUserBean.getPhone())) {
                        phone.setText(mUserBean.getPhone());
                    } else {
                        // The bind-phone screen is reachable only when no phone is stored; rows
                        // with a phone get no click handler from this code.
                        phoneLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                ((MainActivity)mContext).startActivity(new Intent(mContext,BindPhoneActivity.class));
                            }
                        });
                    }
                }
                rvPhoto.setLayoutManager(new GridLayoutManager(mContext, 4));
                // Every bind builds a fresh PhotoAdapter and overwrites the field, so later update
                // calls reach the grid of the most recently bound row.
                rvPhoto.setAdapter(photoAdapter = new PhotoAdapter(mContext));
                // The grid needs at least two pictures: with beanList holding 1 entry the
                // placeholder first_layout is shown and tapping it starts the picker, while 2 or
                // more entries hide it and show the grid.
                if (beanList != null&&beanList.size()>1) {
                    photoAdapter.setNewData(beanList);

                    holder.itemView.findViewById(R.id.first_layout).setVisibility(View.GONE);
                    rvPhoto.setVisibility(View.VISIBLE);
                }else {
                    holder.itemView.findViewById(R.id.first_layout).setVisibility(View.VISIBLE);
                    // Starts the picker with request code 4 and no camera; the result arrives in
                    // the activity's onActivityResult, not in this adapter.
                    holder.itemView.findViewById(R.id.first_layout).setOnClickListener(v -> PhotoSelector.builder()
                            .setShowCamera(false)
                            .setMaxSelectCount(-1)
                            .start((Activity) mContext, 4));
                    rvPhoto.setVisibility(View.GONE);
                }

                // The upload button always starts the same picker as the empty-state placeholder,
                // whatever the photo count.
                holder.itemView.findViewById(R.id.upload_tv).setOnClickListener(v -> PhotoSelector.builder()
                        .setShowCamera(false)
                        .setMaxSelectCount(-1)
                        .start((Activity) mContext, 4));
                // Opens the full-screen viewer at the tapped index with the whole list, expecting
                // a result under REQUEST_PHOTO (300).
                photoAdapter.setOnPhotoClickListener(new PhotoAdapter.OnPhotoClickListener() {
                    @Override
                    public void onclickPhoto(int position, List<PersonBan.PicsBean> picsBeanList) {
                       Intent intent=new Intent(mContext, PhotoViewActivity.class);
                       intent.putExtra(PhotoViewActivity.POSITION,position);
                       intent.putExtra(PhotoViewActivity.PHOTO_LIST,(Serializable) picsBeanList);
                        ((MainActivity)mContext).startActivityForResult(intent,REQUEST_PHOTO);
                    }
                });
                blackLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ((MainActivity)mContext).startActivity(new Intent(mContext, MyBlackListActivity.class));
                    }
                });
                dataLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ((MainActivity)mContext).startActivity(new Intent(mContext, PersonMessageActivity.class));
                    }
                });

                loginOutLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Opens LaunchActivity in a new task and finishes the current MainActivity
                        // before clearing the logged-in flag in AccountManager.
                        Intent intent = new Intent(mContext, LaunchActivity.class);
                        intent.addCategory(Intent.CATEGORY_HOME);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent);
                        ((MainActivity) mContext).finish();
                        AccountManager.getInstance().setLogin(false);
                    }
                });

                likeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mContext.startActivity(new Intent(mContext, MyCollectActivity.class));
                    }
                });
                cityLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // City picking is delegated to whoever set the listener; with none set the
                        // tap does nothing.
                        if (listener != null) {
                            listener.selectCity();
                        }
                    }
                });

                kefuLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Opens a one-to-one chat with a fixed conversation id and fixed display
                        // name; the parsed LoginImBean plays no part in the intent.
                        ChatInfo chatInfo = new ChatInfo();
                        chatInfo.setType(TIMConversationType.C2C.value());
                        LoginImBean loginImBean = JSONObject.parseObject(SharedPrefsUtil.getValue(mContext, "loginImBean", ""), LoginImBean.class);
                            chatInfo.setId("8");
                            chatInfo.setChatName("客服");
                            Intent intent = new Intent(mContext, ChatActivity.class);
                            intent.putExtra("chatInfo", chatInfo);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            mContext.startActivity(intent);
                    }
                });


                useLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The web view gets only the app name as its title extra; no address is
                        // passed from here.
                        Intent intent = new Intent(mContext, WebViewActivity.class);
                        intent.putExtra("webName",mContext.getResources().getString(R.string.app_name));
                        mContext.startActivity(intent);
                    }
                });

                // Height is measured after layout rather than here, because the view has no size
                // yet while it is being bound.
                this.getMeasureHeight(layout, type);
                break;
        }

    }

    /**
     * Multi-select picker allowing up to 9 images, camera enabled, 3 columns, with request code 18
     * so results come back to MainActivity.
     */
    private void openPhoto() {
        PhotoSelector.builder()
                .setShowCamera(true)
                .setMaxSelectCount(9)
                .setSelected(dataList)
                .setGridColumnCount(3)
                .setMaterialDesign(true)
                .setToolBarColor(ContextCompat.getColor(mContext, R.color.colorPrimary))
                .setBottomBarColor(ContextCompat.getColor(mContext, R.color.colorPrimary))
                .setStatusBarColor(ContextCompat.getColor(mContext, R.color.colorPrimary))
                .start((MainActivity) mContext, 18);
    }

    /**
     * Adds a new global layout listener on each call without removing it, so one view can report
     * again on every later layout pass.
     */
    public void getMeasureHeight(final View view, final int viewType) {
        ViewTreeObserver vto = view.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Without a listener the measured height is dropped.
                if (listener != null)
                    // item types 1003 and 1004 report their combined height
                    if (viewType == 1003 || viewType == 1004) {
                        // For 1003 and 1004 the first callback only stores its height; later ones
                        // add theirs and report the running sum, e.g. heights 200 then 150 report
                        // nothing, then 350.
                        if (height != 0) {
                            height += view.getHeight();
                            listener.setOnItemHeightListener(height, viewType);
                        } else {
                            height = view.getHeight();
                        }
                    } else
                        listener.setOnItemHeightListener(view.getHeight(), viewType);
            }
        });
    }

    public OnItemHeightListener listener;

    public void setListener(OnItemHeightListener l) {
        listener = l;
    }

    /**
     * Implemented by the host to receive row heights and to handle the city row's tap.
     */
    public interface OnItemHeightListener {
        void setOnItemHeightListener(int height, int viewType);

        void selectCity();
    }
}
