/*
 * Builds a person's detail page as a list of sections chosen by each DetailsBean's type: 1 is the
 * photo grid, 2 is the profile text with the wx field, and 3 is the report row. getItemViewType
 * maps these types to view types 1002 to 1004 and stores the matching layout in a field that
 * getLayoutId returns, so the layout follows whichever position's type was asked for last.
 * onBindItemHolder fills each section from the PersonDetailsModel and PhotoInfo given to the
 * constructor and from a PersonInfo read from preferences, and hands taps to callbacks set through
 * the setters. After a bind, getMeasureHeight reports the section's laid-out height to the height
 * listener, and the profile and report sections are reported as one sum.
 */
package com.lanbenex.yueliao.adapter;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanbenex.yueliao.R;
import com.lanbenex.yueliao.activity.DynamicListActivity;
import com.lanbenex.yueliao.activity.view.SuperViewHolder;
import com.lanbenex.yueliao.bean.DetailsBean;
import com.lanbenex.yueliao.bean.PersonDetailsModel;
import com.lanbenex.yueliao.bean.PersonInfo;
import com.lanbenex.yueliao.bean.PhotoInfo;
import com.lanbenex.yueliao.bean.PicsBean;
import com.lanbenex.yueliao.utils.PrefUtils;

import java.util.ArrayList;
import java.util.List;

public class DetailsAdapter extends ListBaseAdapter<DetailsBean> {

    /**
     * Source of the pics list and user profile shown in every section; it must not be null, since
     * every bind reads it.
     */
    private PersonDetailsModel personDetailsModel;
    private List<String> imageList;
    /**
     * Unlock state and price for the photo grid; null is treated the same as locked.
     */
    PhotoInfo photoInfo;
    /**
     * Written by getItemViewType and read by getLayoutId, so getLayoutId gives the layout for the
     * last type asked for, not for a fixed position.
     */
    private int layoutID;
    public Context context;
    ShowPicListener showPicListener;

    Unlock unlock;
    public String wx;

    public void setShowPicListener(ShowPicListener showPicListener) {
        this.showPicListener = showPicListener;
    }

    public DetailsAdapter(Context context, PersonDetailsModel personDetailsModel, PhotoInfo photoInfo) {
        super(context);
        this.context = context;
        this.personDetailsModel = personDetailsModel;
        this.photoInfo = photoInfo;
        // Parsed once from the JSON string held in preferences; its meet list turns the user's
        // meet index into a label when the profile section is bound.
        personInfo = new Gson().fromJson(PrefUtils.getPersonMsg(), new TypeToken<PersonInfo>() {
        }.getType());
    }

    public void setWx(String wx) {
        this.wx = wx;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 becomes 1002 (photos), 2 becomes 1003 (profile) and 3 becomes 1004 (report); any
        // other type leaves layoutID as it was and binds nothing below.
        if (mDataList.get(position).getType() == 1) {
            layoutID = R.layout.item_details2;
            return 1002;
        } else if (mDataList.get(position).getType() == 2) {
            layoutID = R.layout.item_details3;
            return 1003;
        } else if (mDataList.get(position).getType() == 3) {
            layoutID = R.layout.item_details4;
            return 1004;
        }
        return super.getItemViewType(position);
    }

    public void setUnlock(Unlock unlock) {
        this.unlock = unlock;
    }

    @Override
    public int getLayoutId() {
        return layoutID;
    }


    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        // Asking for the view type here also sets layoutID again as a side effect.
        int viewType = getItemViewType(position);
        // Rebuilt on every bind; only its size is used, for the photo count text. A null pics list
        // (no photos) leaves it empty.
        imageList = new ArrayList<>();
        if (personDetailsModel.getPics() != null) {
            for (PicsBean bean : personDetailsModel.getPics()) {
                imageList.add("http://img.photos.example" + bean.getSrc());
            }
        }
        if (viewType == 1002) {
            LinearLayout linearLayout = holder.getView(R.id.item2);
            TextView no_photo_tv = holder.getView(R.id.no_photo_tv);
            RecyclerView rvPhoto = linearLayout.findViewById(R.id.rvPhoto);
            LinearLayout lock_layout = holder.getView(R.id.lock_layout);
            TextView num_tv = holder.getView(R.id.num_tv);
            TextView unlock_tv = holder.getView(R.id.unlock_tv);
            // Bound whether or not the lock layout is showing, and unlock is used without a null
            // check, so setUnlock must be called before the user can tap.
            unlock_tv.setOnClickListener(v -> unlock.unlock());
            if (personDetailsModel.getPics() != null && personDetailsModel.getPics().size() > 0) {
                rvPhoto.setVisibility(View.VISIBLE);
                no_photo_tv.setVisibility(View.GONE);
                // Four columns, which matches the cell width DetailsPhotoAdapter works out by
                // dividing the screen by 4.
                rvPhoto.setLayoutManager(new GridLayoutManager(context, 4));

                DetailsPhotoAdapter adapter = new DetailsPhotoAdapter(personDetailsModel.getPics());
                // The grid shows only when is_look is 1; a null photoInfo or any other value shows
                // the lock layout with the photo count. The price text is set only when photoInfo
                // exists.
                if (photoInfo != null && photoInfo.getIs_look() == 1) {
                    lock_layout.setVisibility(View.GONE);
                    rvPhoto.setVisibility(View.VISIBLE);
                } else {
                    lock_layout.setVisibility(View.VISIBLE);
                    rvPhoto.setVisibility(View.GONE);

                    num_tv.setText("有" + imageList.size() + "张照片");
                    if (photoInfo != null) {
                        unlock_tv.setText("解锁她的相册(" + photoInfo.getUnlock_amount() + "聊币)，会员免费");
                    }
                }
                adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        // Passes the tapped index with the full pics list; showPicListener must be
                        // set, since it is used without a null check.
                        showPicListener.setOnItemListener(position, personDetailsModel.getPics());
                    }
                });
                rvPhoto.setAdapter(adapter);
                // Height is measured only when there are photos, so the empty-photo case reports
                // nothing for 1002.
                getMeasureHeight(linearLayout, viewType);
            } else {
                rvPhoto.setVisibility(View.GONE);
                no_photo_tv.setVisibility(View.VISIBLE);
                lock_layout.setVisibility(View.GONE);
            }
        }
        if (viewType == 1003) {
            // Only the listener is added here; it runs on the next layout pass, after the texts
            // below have been set.
            getMeasureHeight(holder.getView(R.id.item3), viewType);
            TextView tvIntroduce = holder.getView(R.id.tvIntroduce);//择友标准
            tvIntroduce.setText(personDetailsModel.getUser().getNote());

            TextView tvOftenCity = holder.getView(R.id.tvOftenCity);//常驻城市
            tvOftenCity.setText(personDetailsModel.getUser().getYh_range());

            TextView tvFriendProgram = holder.getView(R.id.tvFriendProgram);//爱交朋友
            tvFriendProgram.setText(personDetailsModel.getUser().getYh_job());

            TextView heightIntroduce = holder.getView(R.id.heightIntroduce);//身高
            heightIntroduce.setText(personDetailsModel.getUser().getHeight() + "cm");

            TextView tvWeight = holder.getView(R.id.tvWeight);//体重
            tvWeight.setText(personDetailsModel.getUser().getWeight() + "kg");

            TextView tvWantSex = holder.getView(R.id.tvWantSex);//梦想中的TA
            String yh_conditions = personDetailsModel.getUser().getYh_conditions();
            RelativeLayout trends_layout = holder.itemView.findViewById(R.id.trends_layout);//动态布局
            trends_layout.setOnClickListener(v -> {
                //点击进入动态页面
                Intent intent = new Intent(mContext, DynamicListActivity.class);
                intent.putExtra("uid", personDetailsModel.getUser().getUid());
                // startActivity from a context that is not an Activity needs a new task, so this
                // flag lets mContext be any context.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            });

            // An empty or null value leaves the TextView's text unchanged.
            if (!TextUtils.isEmpty(yh_conditions)) {
                // 把原有的交友目的措辞替换成展示用的说法
                String conditions = yh_conditions.replace("同居", "恋爱")
                        .replace("玩伴", "朋友")
                        .replace("走肾", "婚姻");
                tvWantSex.setText(conditions);
            }

            TextView tvFirstMeet = holder.getView(R.id.tvFirstMeet);//初次见面
            // The user's meet value is a numeric string used as an index into the meet list, so
            // "2" shows the third entry; text that is not a number makes parseInt throw.
            tvFirstMeet.setText(personInfo.getMeet().get(Integer.parseInt(personDetailsModel.getUser().getMeet())));

            TextView tvCheckWX = holder.getView(R.id.tvCheckWX);//查看微信号
            // When wx is known it is shown, and a long press copies the trimmed value to the
            // clipboard; returning false leaves the long click unconsumed.
            if (!TextUtils.isEmpty(wx)) {
                tvCheckWX.setText(wx);
                tvCheckWX.setOnLongClickListener(v -> {
                    ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    cmb.setText(wx.trim());
                    Toast.makeText(context, "复制成功", Toast.LENGTH_SHORT).show();
                    return false;
                });
            } else {
                // A hasWx of 1 shows a prompt to tap, and any other value shows the hidden text;
                // in both cases the tap goes to onCheckWXClick.
                if (personDetailsModel.getUser().getHasWx() == 1) {
                    tvCheckWX.setText("已填写,点击查看");
                } else {
                    tvCheckWX.setText("已隐藏,私聊找我吧");
                }

                tvCheckWX.setOnClickListener(v -> onTextClickListener.onCheckWXClick());
            }
        }
        if (viewType == 1004) {
            getMeasureHeight(holder.getView(R.id.item4), viewType);
            // The tapped view is passed along with the report callback; onTextClickListener must
            // be set before the tap.
            holder.getView(R.id.tvToBlack).setOnClickListener(v -> onTextClickListener.onReportClick(v));
        }
    }

    /**
     * Adds a global layout listener for this bind; it reports once, on the next layout pass, and
     * then removes itself.
     */
    public void getMeasureHeight(View childView, int viewType) {
        childView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // It removes itself before reporting, so each bind reports at most once even if
                // layout runs again.
                childView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                if (listener != null) {
                    // Types 1003 and 1004 share one running total: the first of the two only stores
                    // its height, the second adds its own and reports the sum, which starts the
                    // total again. For example 300 then 200 reports 500.
                    if (viewType == 1003 || viewType == 1004) {
                        if (height != 0) {
                            height += childView.getHeight();
                            listener.setOnItemHeightListener(height, viewType);
                            height = 0;
                        } else {
                            height = childView.getHeight();
                        }
                    } else {
                        // The photo section, 1002, reports its own height right away.
                        listener.setOnItemHeightListener(childView.getHeight(), viewType);
                    }
                }
            }
        });
    }

    /**
     * Running total used by getMeasureHeight; it is reset once the sum is reported.
     */
    public int height = 0;

    public void setListener(OnItemHeightListener listener) {
        this.listener = listener;
    }

    /**
     * When null, measured heights are dropped without being reported.
     */
    public OnItemHeightListener listener;

    public interface OnItemHeightListener {
        void setOnItemHeightListener(int height, int viewType);
    }

    public interface ShowPicListener {
        void setOnItemListener(int position, List<PicsBean> list);
    }

    public interface Unlock {
        void unlock();
    }

    /**
     * Filled by the constructor from preferences and read only for the meet label.
     */
    private PersonInfo personInfo;

    public OnTextClickListener onTextClickListener;

    public void setOnTextClickListener(OnTextClickListener onTextClickListener) {
        this.onTextClickListener = onTextClickListener;
    }

    public interface OnTextClickListener {
        void onCheckWXClick();

        void onReportClick(View view);
    }
}
