/*
 * Drives the user's own profile tab: on every resume, or whenever the tab is shown again, it
 * fetches the account's profile from the server and fills in the avatar, blurred header, name,
 * age, city, verification badge, VIP status, fan and follow counts and the album grid. Fetched
 * data lands in mUserBean on a network thread and is then applied on the UI thread through
 * runOnUiThread or the handler. setData wires most click listeners and must run after mUserBean is
 * set. Album and avatar uploads go through NetUtils and trigger a fresh fetch on success. Log-out
 * runs through TUIKit and then LogoutCallback.
 */
package com.lanbenex.yueliao.activity.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lljjcoder.utils.SharedPrefsUtil;
import com.lanbenex.yueliao.R;
import com.lanbenex.yueliao.activity.AboutUsActivity;
import com.lanbenex.yueliao.activity.DynamicListActivity;
import com.lanbenex.yueliao.activity.FaceCheckActivity;
import com.lanbenex.yueliao.activity.LaunchActivity;
import com.lanbenex.yueliao.activity.MainActivity;
import com.lanbenex.yueliao.activity.MyCollectActivity;
import com.lanbenex.yueliao.activity.MyFansActivity;
import com.lanbenex.yueliao.activity.PersonMemberActivity;
import com.lanbenex.yueliao.activity.PersonMessageActivity;
import com.lanbenex.yueliao.activity.PhotoViewActivity;
import com.lanbenex.yueliao.activity.SelectCityActivity;
import com.lanbenex.yueliao.activity.SettingActivity;
import com.lanbenex.yueliao.activity.WalletActivity;
import com.lanbenex.yueliao.activity.chat.chat.ChatActivity;
import com.lanbenex.yueliao.activity.chat.login.UserInfo;
import com.lanbenex.yueliao.activity.view.RoundImageView;
import com.lanbenex.yueliao.adapter.PhotoAdapter;
import com.lanbenex.yueliao.base.BaseFragment;
import com.lanbenex.yueliao.bean.ErrorResult;
import com.lanbenex.yueliao.bean.LoginImBean;
import com.lanbenex.yueliao.bean.PersonBan;
import com.lanbenex.yueliao.bean.UserBean;
import com.lanbenex.yueliao.common.AccountManager;
import com.lanbenex.yueliao.common.CityManager;
import com.lanbenex.yueliao.fragment.PhotoSetFragment;
import com.lanbenex.yueliao.retrofit.NetUtils;
import com.lanbenex.yueliao.utils.AESUtils;
import com.lanbenex.yueliao.utils.CommonUtils;
import com.lanbenex.yueliao.utils.DensityUtil;
import com.lanbenex.yueliao.utils.FileUtils;
import com.lanbenex.yueliao.utils.JSONParams;
import com.lanbenex.yueliao.utils.ThreeDES;
import com.lanbenex.yueliao.utils.UCrop;
import com.lanbenex.yueliao.view.selector.PhotoSelector;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import jp.wasabeef.glide.transformations.BlurTransformation;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;

/**
 * Registers itself as an AccountManager observer from setData and unregisters in onDestroyView;
 * the three observer callbacks are empty, so registration currently has no visible effect.
 */
public class MineFragment extends BaseFragment implements AccountManager.AccountObserver {
    ImageView gold_iv;
    ImageView sex_iv;
    TextView state_tv, end_tv, buy_tv, location_tv, logout_tv;
    private TextView age;
    RecyclerView recyclerView;
    RelativeLayout photoLayout, phoneLayout, personDataLayout, kefuLayout;
    LinearLayout likeLayout;
    private ScrollView scroll_view;
    @BindView(R.id.head_bg_iv)
    ImageView head_bg_iv;
    /**
     * Intent extra key for SelectCityActivity; both location listeners pass the value 1 under it.
     */
    public static String CITY_TYPE = "city_type";
    /**
     * Request code for the city picker; which component receives its result depends on which
     * location listener is active (see setData).
     */
    public static final int SELECTY_CITY = 210;

    public Context mContext;
    /**
     * File name of the crop output in the image cache directory; initTitle builds mDestinationUri
     * from it, and every crop overwrites the same file.
     */
    public static final String SAMPLE_CROPPED_IMAGE_NAME = "SampleCropImage.jpeg";
    private Uri mDestinationUri;
    public static final int PICK_IMAGE_REQUEST_CODE = 204;
    /**
     * 保存界面高度
     */
    public int height = 0;
    /**
     * recyiclerView 高度比
     */
    public float mRecyclerFactor;
    /**
     * Shows the circular avatar; tapping it opens the single-photo selector whose result comes
     * back through updateHeadPic.
     */
    public RoundImageView headPic;
    private TextView name;
    /**
     * Holds the single cropped avatar file for updateUserHead; cleared before each upload so only
     * one file is ever sent.
     */
    private List<File> headFile = new ArrayList<File>();
    Activity activity;
    public int item1 = 0, item2 = 0, item3 = 0;

    TextView auth_tv;
    public RequestOptions mRequestOptions = RequestOptions.circleCropTransform();

    public Resources res;
    @BindView(R.id.my_plaza_layout)
    RelativeLayout my_plaza_layout;
    @BindView(R.id.activity_user_center_fans_container)
    LinearLayout activity_user_center_fans_container;
    @BindView(R.id.info_edit_tv)
    TextView info_edit_tv;
    @BindView(R.id.location_layout)
    LinearLayout location_layout;
    @BindView(R.id.aboutUsLayout)
    RelativeLayout aboutUsLayout;
    private PhotoAdapter photoAdapter;
    /**
     * Files for the current album upload; setImages clears it first so earlier selections are not
     * re-sent.
     */
    private List<File> photoFile = new ArrayList<>();
    private LinearLayoutManager manager;
    private LinearLayout mParent;
    /**
     * Album entries shown in the grid; replaced wholesale by each profile fetch and by
     * setSelectPohotoPosition.
     */
    public List<PersonBan.PicsBean> photoList = new ArrayList<>();
    /**
     * Created during fragment construction, so it posts to that thread's looper; upload callbacks
     * use it to get back to the UI. Every message first dismisses the loading dialog if it is
     * still visible.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            // 100 is sent after a successful avatar upload and 200 after a successful album
            // upload; both re-fetch the whole profile so the screen shows the server's copy.
            if (msg.what == 100) {
                reqInitInfo();
            } else if (msg.what == 200) {
                reqInitInfo();
            } else if (msg.what == 300) {
                // 300 only redraws the grid from the already loaded mUserBean, without a network
                // call.
                photoList = mUserBean.getPics();
                if (photoList != null) {
                    updatePhoto();
                }
            }
        }
    };
    /**
     * Paths passed to the album selector as already selected; setImages appends to it and nothing
     * here clears it, so it grows across uploads.
     */
    public ArrayList<String> userPicList = new ArrayList<>();
    /**
     * Last avatar selection, passed back to the avatar picker as preselected; updateHeadPic
     * replaces its contents on each pick.
     */
    private ArrayList<String> headList = new ArrayList<>();
    /**
     * Profile from the last successful fetch; null until the first response arrives, and most
     * methods below read it without re-fetching.
     */
    public PersonBan mUserBean;
    private PopupWindow popupWindow;

    /**
     * Looks up the views that ButterKnife does not bind and attaches the listeners that need no
     * profile data; the ButterKnife-bound layouts used here are only valid after ButterKnife.bind
     * in initView(View).
     */
    private void initView() {
        photoLayout = mRootView.findViewById(R.id.photoLayout);
        // Opens the photo settings dialog on the host activity's fragment manager.
        photoLayout.setOnClickListener(v -> {
            PhotoSetFragment dialogFragment = new PhotoSetFragment();
            dialogFragment.show(getActivity().getSupportFragmentManager(), "dialogFragment");
        });
        scroll_view = mRootView.findViewById(R.id.scroll_view);
        headPic = mRootView.findViewById(R.id.headPic);
        name = mRootView.findViewById(R.id.name);
        age = mRootView.findViewById(R.id.age);
        manager = new LinearLayoutManager(getActivity());
        mRootView.findViewById(R.id.show_wallet_layout).setOnClickListener(v -> startActivity(new Intent(activity, WalletActivity.class)));
        location_tv = mRootView.findViewById(R.id.location_tv);

        state_tv = mRootView.findViewById(R.id.state_tv);
        buy_tv = mRootView.findViewById(R.id.buy_tv);
        end_tv = mRootView.findViewById(R.id.end_tv);
        gold_iv = mRootView.findViewById(R.id.gold_iv);
        age = mRootView.findViewById(R.id.age);
        sex_iv = mRootView.findViewById(R.id.sex_iv);
        auth_tv = mRootView.findViewById(R.id.auth_tv);
        recyclerView = mRootView.findViewById(R.id.rvPhoto);
        logout_tv = mRootView.findViewById(R.id.logout_tv);
        phoneLayout = mRootView.findViewById(R.id.phoneLayout);
        likeLayout = mRootView.findViewById(R.id.likeLayout);
        personDataLayout = mRootView.findViewById(R.id.personDataLayout);
        kefuLayout = mRootView.findViewById(R.id.kefuLayout);

        // Opens the user's own post list, keyed by the logged-in account's uid.
        my_plaza_layout.setOnClickListener(v -> {
            Intent intent = new Intent(activity, DynamicListActivity.class);
            intent.putExtra("uid", AccountManager.getInstance().getAccount().getUid());
            startActivity(intent);
        });
        // Uses the fragment's startActivityForResult, so the city result arrives in this fragment;
        // setData later replaces this listener with one that routes the result to the host
        // activity.
        location_layout.setOnClickListener(v -> {
            Intent intent = new Intent(activity, SelectCityActivity.class);
            intent.putExtra(MineFragment.CITY_TYPE, 1);
            startActivityForResult(intent, MineFragment.SELECTY_CITY);
        });
        activity_user_center_fans_container.setOnClickListener(v -> {
            startActivity(new Intent(activity, MyFansActivity.class));
        });
    }

    @Override
    public void initView(View view) {
        ButterKnife.bind(this, view);
        mContext = activity;
        initTitle();
        initView();
    }

    /**
     * Loading consists only of the profile request; it runs on every resume rather than once.
     */
    private void initData() {
        reqInitInfo();
    }

    /**
     * Only the exact string "1" counts as verified; empty, null or any other value gets the
     * unverified icon and text. Bounds are set explicitly because setCompoundDrawables draws
     * nothing for a drawable without bounds.
     */
    private void setAuth() {
        if (!TextUtils.isEmpty(mUserBean.getIsauth())) {
            if (mUserBean.getIsauth().equals("1")) {
                Drawable drawable = getResources().getDrawable(R.mipmap.icon_yirenzheng);
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                auth_tv.setCompoundDrawables(drawable, null, null, null);
                auth_tv.setText("已认证");

            } else {
                Drawable drawable = getResources().getDrawable(R.mipmap.icon_weirenzheng);
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                auth_tv.setCompoundDrawables(drawable, null, null, null);
                auth_tv.setText("未认证");
            }
        } else {
            Drawable drawable = getResources().getDrawable(R.mipmap.icon_weirenzheng);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            auth_tv.setCompoundDrawables(drawable, null, null, null);
            auth_tv.setText("未认证");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i("TAG", "onResume: ");
        initData();
    }

    @Override
    public int getRootLayout() {
        return R.layout.fragment_main_five;
    }

    /**
     * Binds profile fields and all profile-dependent click listeners; it runs after every
     * successful fetch, so listeners are replaced each time rather than stacked. Returns at once
     * when no profile has been loaded.
     */
    public void setData() {
        if (mUserBean == null) return;
        // City is stored as a numeric code string; it is parsed and mapped to a display name
        // through CityManager.
        if (!TextUtils.isEmpty(mUserBean.getCity())) {
            location_tv.setText(CityManager.getCity(Integer.parseInt(mUserBean.getCity())));
        }
        // Empty age falls back to a fixed display of 20.
        if (!TextUtils.isEmpty(mUserBean.getAge())) {
            age.setText(mUserBean.getAge() + "岁");
        } else {
            age.setText("20" + "岁");
        }
        //实名认证
        setAuth();
        auth_tv.setOnClickListener(v -> {
            if (mUserBean == null) {
                return;
            }
            if (!"1".equals(mUserBean.getIsauth())) {
                Intent intent = new Intent(getActivity(), FaceCheckActivity.class);
                startActivityForResult(intent, REQUEST_AUTH);
            }
        });
        //是否是会员
        long expires = 0;
        // Expiry is a Unix timestamp in seconds; empty leaves it at 0, which always reads as not a
        // member.
        if (!TextUtils.isEmpty(mUserBean.getExpires())) {
            expires = Long.parseLong(mUserBean.getExpires());
        }
        // Sex "1" gets the male icon; every other value, including other codes, gets the female
        // icon.
        if (mUserBean.getSex().equals("1")) {
            sex_iv.setImageResource(R.drawable.ic_male);
        } else {
            sex_iv.setImageResource(R.drawable.ic_female);
        }
        // Seconds since epoch, matching expires. If expires is now + 200000, overdue is 200000 and
        // days is 200000/86400 = 2, because integer division drops the remaining 27200 seconds.
        long now = System.currentTimeMillis() / 1000;
        if (expires > now) {
            long overdue = expires - now;
            int days = (int) (overdue / 60 / 60 / 24);
            gold_iv.setImageResource(R.mipmap.pic_huiyuantubiao_h);
            end_tv.setText("还有" + days + "天到期");
            buy_tv.setText("立即续费");
            state_tv.setText("已开通VIP会员");
        } else {
            gold_iv.setImageResource(R.mipmap.pic_huiyuantubiao_n);
            end_tv.setText("升级会员尊享特权");
            buy_tv.setText("立即开通");
            state_tv.setText("还未开通VIP会员");
        }
        //开通vip
        buy_tv.setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(), PersonMemberActivity.class);
            startActivity(intent);
        });

        updatePhoto();
        // Album selector with unlimited count, preselecting userPicList; the result is handled by
        // the host activity under code 4.
        mRootView.findViewById(R.id.upload_tv).setOnClickListener(v -> {
            PhotoSelector.builder()
                    .setShowCamera(false)
                    .setSelected(userPicList)
                    .setMaxSelectCount(-1)
                    .start(((Activity) mContext), 4);
        });

        personDataLayout.setOnClickListener(v ->
                activity.startActivity(new Intent(activity, SettingActivity.class)));
        //退出登录
        logout_tv.setOnClickListener(v -> {
            // Success and failure both end in LogoutCallback; only the success path first clears
            // AccountManager's stored account and expired flag.
            IUIKitCallBack next = new LogoutCallback(this);
            TUIKit.logout(new IUIKitCallBack() {
                @Override
                public void onSuccess(Object data) {
                    AccountManager.getInstance().logoutAccount();
                    AccountManager.getInstance().saveAccount(null);
                    AccountManager.getInstance().saveExpiredFlag(false);
                    next.onSuccess(data);
                }

                @Override
                public void onError(String module, int errCode, String errMsg) {
                    next.onError(module, errCode, errMsg);
                }
            });
        });

        likeLayout.setOnClickListener(v -> {
            Intent intent = new Intent(activity, MyCollectActivity.class);
            startActivity(intent);
        });

        // Replaces the listener set in initView; from here on the city result goes to the host
        // activity's onActivityResult, not to this fragment's.
        location_layout.setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(), SelectCityActivity.class);
            intent.putExtra(CITY_TYPE, 1);
            getActivity().startActivityForResult(intent, SELECTY_CITY);
        });
        // Opens a one-to-one chat with the support account whose id is read from the "loginImBean"
        // JSON saved in shared preferences.
        kefuLayout.setOnClickListener(v -> {
            ChatInfo chatInfo = new ChatInfo();
            chatInfo.setType(TIMConversationType.C2C.value());
            // fastjson parses the saved string; when nothing was saved the default is an empty
            // string.
            LoginImBean loginImBean = JSONObject.parseObject(SharedPrefsUtil.getValue(mContext, "loginImBean", ""), LoginImBean.class);
            chatInfo.setId(loginImBean.getKefu());
            chatInfo.setChatName("客服");
            Intent intent = new Intent(activity, ChatActivity.class);
            intent.putExtra("chatInfo", chatInfo);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        });
        info_edit_tv.setOnClickListener(v -> startActivity(new Intent(activity, PersonMessageActivity.class)));

        // Picks one photo with code 1; the host activity is expected to pass the selection on to
        // updateHeadPic.
        headPic.setOnClickListener(v -> {
            PhotoSelector.builder()
                    .setShowCamera(false)
                    .setSelected(headList)
                    .setMaxSelectCount(1)
                    .start(((Activity) mContext), 1);
        });
        if (!TextUtils.isEmpty(mUserBean.getCity())) {
            location_tv.setText(CityManager.getCity(Integer.parseInt(mUserBean.getCity())));
        }
        // Called on every setData, so the same fragment is added to the observer list repeatedly;
        // onDestroyView removes it.
        AccountManager.getInstance().addAccountObserver(this);

        aboutUsLayout.setOnClickListener(v -> startActivity(new Intent(activity, AboutUsActivity.class)));


    }

    /**
     * Rebuilds the grid with a new layout manager and adapter on every call, so adapter state such
     * as selections is reset.
     */
    private void updatePhoto() {
        recyclerView = mRootView.findViewById(R.id.rvPhoto);
        // Four photos per row.
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 4));
        photoAdapter = new PhotoAdapter(mContext);
        recyclerView.setAdapter(photoAdapter);
        // With at least one photo the grid is shown; with none or null, the empty placeholder is
        // shown instead and opens the selector for up to 9 photos under code 4.
        if (photoList != null && photoList.size() > 0) {
            photoAdapter.setNewData(photoList);
            mRootView.findViewById(R.id.first_layout).setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            mRootView.findViewById(R.id.first_layout).setVisibility(View.VISIBLE);
            mRootView.findViewById(R.id.first_layout).setOnClickListener(v -> {
                PhotoSelector.builder()
                        .setShowCamera(false)
                        .setMaxSelectCount(9)
                        .start(((Activity) mContext), 4);
            });
            recyclerView.setVisibility(View.GONE);
        }

        // Opens the full-screen viewer at the tapped index; the result goes to MainActivity with
        // REQUEST_PHOTO, so mContext must be a MainActivity here.
        photoAdapter.setOnPhotoClickListener((postition, bindDatas) -> {
            Intent it = new Intent(mContext, PhotoViewActivity.class);
            it.putExtra(PhotoViewActivity.POSITION, postition);
            it.putExtra(PhotoViewActivity.PHOTO_LIST, (Serializable) bindDatas);
            ((MainActivity) mContext).startActivityForResult(it, REQUEST_PHOTO);
        });
    }

    /**
     * Request code for the photo viewer; the result is handled by the host activity.
     */
    public static int REQUEST_PHOTO = 300;

    /**
     * Variant selector with camera, up to 9 photos, 3 columns and themed bars, started on
     * MainActivity with code 18.
     */
    private void openPhoto() {
        PhotoSelector.builder()
                .setShowCamera(true)
                .setMaxSelectCount(9)
                .setGridColumnCount(3)
                .setMaterialDesign(true)
                .setToolBarColor(ContextCompat.getColor(mContext, R.color.colorPrimary))
                .setBottomBarColor(ContextCompat.getColor(mContext, R.color.colorPrimary))
                .setStatusBarColor(ContextCompat.getColor(mContext, R.color.colorPrimary))
                .start(((MainActivity) mContext), 18);
    }

    /**
     * Request code for the face verification screen started from the badge.
     */
    public static int REQUEST_AUTH = 600;

    /**
     * Uploads the selected images to the album endpoint as one multipart request. Requires
     * mUserBean to be loaded, since its id becomes the uid. On success handler message 200
     * triggers a profile re-fetch; on error the server's message is shown.
     */
    public void setImages(List<String> selectedPaths) {
        photoFile.clear();
        loadingDialog.show();
        // Adds to, rather than replaces, the selector preselection list.
        userPicList.addAll(selectedPaths);
        String id = mUserBean.getId();
        long time = System.currentTimeMillis() / 1000;// 秒
        // The signature covers only c, m and uid, in insertion order; the timestamp is passed
        // separately to desSign and sent as its own field.
        JSONParams signParams = new JSONParams();
        signParams.put("c", "center");
        signParams.put("m", "album");
        signParams.put("uid", id);
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("c", "center");
        params.put("m", "album");
        params.put("uid", id);
        params.put("time", String.valueOf(time));
        // LinkedHashMap keeps the insertion order c, m, uid, time, sign for the request.
        params.put("sign", ThreeDES.desSign(signParams.toString(), String.valueOf(time)));
        for (int i = 0; i < selectedPaths.size(); i++) {
            photoFile.add(new File(selectedPaths.get(i)));
        }
        // "a.jpg" is the file name passed for each part; the callback runs on OkHttp's background
        // thread.
        NetUtils.getInstance().uploadFile(activity, "https://api.app.example/api.php", photoFile, "a.jpg", params, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                activity.runOnUiThread(() -> loadingDialog.dismiss());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    // Dismisses through the activity obtained from getActivity(), unlike the other
                    // callbacks, which use the stored activity field.
                    getActivity().runOnUiThread(() -> loadingDialog.dismiss());
                    String result = AESUtils.decrypt(response.body().string());
                    Log.i("上传图片", "onResponse: " + result);
                    org.json.JSONObject jsonObject = new org.json.JSONObject(result);
                    // The handler dismisses the dialog again and re-requests the profile on the UI
                    // thread.
                    if (jsonObject.getInt("rs") == NetUtils.NET_SUCCESS) {
                        handler.sendEmptyMessage(200);
                    } else {
                        ErrorResult errorResult = JSONObject.parseObject(result, ErrorResult.class);
                        activity.runOnUiThread(() -> ToastUtil.toastShortMessage(errorResult.getMsg()));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Balances the addAccountObserver calls made in setData.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        AccountManager.getInstance().removeAccountObserver(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PICK_IMAGE_REQUEST_CODE) {
            if (data != null && data.getData() != null) {
                UCrop.intiUCrop(getActivity(), data.getData(), mDestinationUri);
            }
        }
    }

    /**
     * Empty or null selections are ignored. Otherwise the selection is remembered for the next
     * picker and the first path is cropped into mDestinationUri, whose result then goes to
     * updateUserHead.
     */
    public void updateHeadPic(List<String> selectList) {
        if (selectList != null && selectList.size() > 0) {
            headList.clear();
            headList.addAll(selectList);
            Uri uri = Uri.fromFile(new File(selectList.get(0)));
            UCrop.intiUCrop(getActivity(), uri, mDestinationUri);
        }
    }

    /**
     * Replaces the album list and lets the adapter mark the given positions as selected.
     */
    public void setSelectPohotoPosition(List<PersonBan.PicsBean> images, List<Integer> selectPositions) {
        photoList = images;
        photoAdapter.notifyList(images, selectPositions);
    }


    /**
     * Removes by mId through the adapter, then forces a full redraw.
     */
    public void deletePhoto(int mId) {
        photoAdapter.remove(mId);
        photoAdapter.notifyDataSetChanged();
        recyclerView.invalidate();
    }

    /**
     * Uploads the cropped avatar from the UCrop result. The loading dialog is shown before the
     * null checks, and the upload only happens when both data and its output Uri are present.
     */
    public void updateUserHead(Intent data) {
        Uri resultUri = UCrop.getOutput(data);
        headFile.clear();
        loadingDialog.show();
        // resultUri is read before data is checked, so UCrop.getOutput receives data even when it
        // is null.
        if (resultUri != null && data != null) {
            String id = mUserBean.getId();
            long time = System.currentTimeMillis() / 1000;// 秒
            JSONParams signParams = new JSONParams();
            signParams.put("c", "users");
            signParams.put("m", "uphead");
            signParams.put("uid", id);
            LinkedHashMap<String, String> params = new LinkedHashMap<>();
            params.put("c", "users");
            params.put("m", "uphead");
            params.put("uid", id);
            params.put("time", String.valueOf(time));
            params.put("sign", ThreeDES.desSign(signParams.toString(), String.valueOf(time)));
            // The crop output is a file Uri, so its path is a local file path.
            headFile.add(new File(resultUri.getPath()));

            NetUtils.getInstance().uploadFile(activity, "https://api.app.example/api.php", headFile, "a.png", params, new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    e.printStackTrace();
                    activity.runOnUiThread(() -> loadingDialog.dismiss());
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    try {
                        activity.runOnUiThread(() -> loadingDialog.dismiss());
                        String result = AESUtils.decrypt(response.body().string());
                        Log.i("result", "onResponse: " + result);
                        org.json.JSONObject jsonObject = new org.json.JSONObject(result);
                        if (jsonObject.getInt("rs") == NetUtils.NET_SUCCESS) {
                            // Message 100 re-fetches the profile, which brings in the new avatar
                            // path.
                            handler.sendEmptyMessage(100);
                        } else {
                            ErrorResult errorResult = JSONObject.parseObject(result, ErrorResult.class);
                            activity.runOnUiThread(() -> ToastUtil.toastShortMessage(errorResult.getMsg()));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    public float totaldy;

    /**
     * Needs a Context through getResources and getActivity, so it runs from initView(View), after
     * attach.
     */
    private void initTitle() {
        res = getResources();
        mDestinationUri = Uri.fromFile(new File(FileUtils.getImageCacehPath().getAbsolutePath(), SAMPLE_CROPPED_IMAGE_NAME));
        // Pixel distance of 280dp minus the status bar; at density 3 with an 72px status bar that
        // is 840 − 72 = 768.
        mRecyclerFactor = DensityUtil.dp2px(getActivity(), 280) - DensityUtil.getStatusBarHeight(getActivity());
    }

    /**
     * Stores the temporary image path and shows it both as the avatar and as the blurred header; a
     * null mUserBean skips the store but is still read for the load.
     */
    public void updateImage(String head) {
        if (mUserBean != null) {
            mUserBean.setTmpimg(head);
        }
        Glide.with(getActivity()).load("http://img.app.example" + mUserBean.getTmpimg()).into(headPic);
        Glide.with(this)
                .load("http://img.app.example" + mUserBean.getTmpimg())
                .dontAnimate()
                .error(R.mipmap.alphalogo)
                .apply(RequestOptions.bitmapTransform(new BlurTransformation(14, 3)))
                .into(head_bg_iv);
    }

    /**
     * Writes the code as a string and shows the mapped city name; with no profile loaded nothing
     * changes.
     */
    public void updateCity(int cityCode) {
        if (mUserBean != null) {
            mUserBean.setCity(String.valueOf(cityCode));
            if (!TextUtils.isEmpty(mUserBean.getCity())) {
                location_tv.setText(CityManager.getCity(Integer.parseInt(mUserBean.getCity())));
                location_tv.setText(CityManager.getCity(Integer.parseInt(mUserBean.getCity())));
            }
        }
    }

    /**
     * Updates the cached flag and redraws the badge without a server round trip.
     */
    public void updateAtuth(String isauth) {
        if (mUserBean != null) {
            mUserBean.setIsauth(isauth);
            setAuth();
        }
    }


    /**
     * The three AccountObserver callbacks do nothing, so account changes only show up through the
     * resume and shown re-fetches.
     */
    @Override
    public void onLoginAccount() {

    }

    @Override
    public void onLogoutAccount() {

    }

    @Override
    public void onUpdateAccount(UserBean user) {

    }

    /**
     * Fetches the profile for the logged-in uid with c=center, m=info and a seconds timestamp;
     * unlike the uploads it sends no signature. The result replaces mUserBean and drives every
     * profile view.
     */
    private void reqInitInfo() {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("c", "center");
        params.put("m", "info");
        params.put("uid", AccountManager.getInstance().getAccount().getUid());
        String time = String.valueOf(System.currentTimeMillis() / 1000);
        params.put("time", time);
        // success runs off the UI thread, so views are only touched inside runOnUiThread.
        NetUtils.getInstance().postDataAsynToNet(params, new NetUtils.MyNetCall() {
            @Override
            public void success(Call call, String response) throws IOException, JSONException {
                try {
                    Log.e("responseEncode", response);
                    org.json.JSONObject jsonObject = new org.json.JSONObject(response);
                    if (jsonObject.getInt("rs") == NetUtils.NET_SUCCESS) {
                        // Gson maps the "data" object onto PersonBan; mUserBean is replaced before
                        // the UI runnable runs.
                        mUserBean = new Gson().fromJson(jsonObject.getString("data"), new TypeToken<PersonBan>() {
                        }.getType());
                        Log.e("pic", "相册数量" + (mUserBean.getPics() == null ? 0 : mUserBean.getPics().size()));
                        // Stops if the fragment was never attached, since the UI hop needs the
                        // activity.
                        if (activity == null) {
                            return;
                        }
                        if (mUserBean != null) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The grid is refreshed only when the response carries a photo
                                    // list; null leaves the old grid in place.
                                    photoList = mUserBean.getPics();
                                    if (photoList != null) {
                                        updatePhoto();
                                    }

                                    // State "2" shows the head image, name, age and counts here.
                                    // Any other state goes to reqHeadPic, which fetches again and
                                    // shows the temporary image instead.
                                    if (mUserBean.getHstate().equals("2")) {
                                        String path = "";
                                        if (!TextUtils.isEmpty(mUserBean.getHeadimg())) {
                                            // Collapses double slashes in the server path before
                                            // joining it to the image host; an empty path makes
                                            // Glide fall back to the error image.
                                            path = "http://img.app.example" + mUserBean.getHeadimg().replace("//", "/");
                                        }
                                        Log.i("TAG", "run: " + path);
                                        Glide.with(getActivity()).load(path).error(R.mipmap.alphalogo).placeholder(R.mipmap.alphalogo).into(headPic);
                                        Glide.with(activity).load("http://img.app.example" + mUserBean.getTmpimg())
                                                .dontAnimate()
                                                .error(R.mipmap.alphalogo)
                                                .apply(RequestOptions.bitmapTransform(new BlurTransformation(14, 3)))
                                                .into(head_bg_iv);
                                        name.setText(mUserBean.getNickname());
                                        CommonUtils.stringToInt(mUserBean.getCity());
                                        // Age is followed directly by the yh_range text with no
                                        // separator.
                                        age.setText(mUserBean.getAge() + "岁" + mUserBean.getYh_range());
                                        TextView tvFansCount = mRootView.findViewById(R.id.activity_user_center_fans_count);
                                        TextView tvFollowCount = mRootView.findViewById(R.id.activity_user_center_follow_count);
                                        tvFansCount.setText(mUserBean.getFans() + "");
                                        tvFollowCount.setText(mUserBean.getLikes() + "");

                                        setData();
                                    } else {
                                        reqHeadPic();
                                    }

                                }
                            });
                        }
                    } else {
                        ErrorResult errorResult = JSONObject.parseObject(response, ErrorResult.class);
                        activity.runOnUiThread(() -> ToastUtil.toastShortMessage(errorResult.getMsg()));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Network failures are ignored: no toast is shown and the screen keeps its previous
            // data.
            @Override
            public void failed(Call call, IOException e) {

            }
        });

    }

    /**
     * The host shows and hides tabs instead of resuming them, so becoming visible triggers a
     * re-fetch.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            reqInitInfo();
        }
    }

    /**
     * Keeps the host activity for intents, UI-thread hops and mContext.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    /**
     * Repeats the profile request but renders the temporary image (tmpimg) as the avatar and
     * header. It skips the grid and the fan and follow counts, then calls setData.
     */
    public void reqHeadPic() {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("c", "center");
        params.put("m", "info");
        params.put("uid", AccountManager.getInstance().getAccount().getUid());
        String time = String.valueOf(System.currentTimeMillis() / 1000);
        params.put("time", time);
        NetUtils.getInstance().postDataAsynToNet(params, new NetUtils.MyNetCall() {
            @Override
            public void success(Call call, String response) throws IOException, JSONException {
                try {
                    Log.e("responseEncode", response);
                    org.json.JSONObject jsonObject = new org.json.JSONObject(response);
                    if (jsonObject.getInt("rs") == NetUtils.NET_SUCCESS) {
                        mUserBean = new Gson().fromJson(jsonObject.getString("data"), new TypeToken<PersonBan>() {
                        }.getType());
                        if (activity == null) {
                            return;
                        }
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                String path = "";
                                // Empty tmpimg leaves the path empty, so Glide shows the error
                                // drawable.
                                if (!TextUtils.isEmpty(mUserBean.getTmpimg())) {
                                    path = "http://img.app.example" + mUserBean.getTmpimg().replace("//", "/");
                                }
                                Log.i("TAG", "run: " + path);
                                Glide.with(getActivity()).load(path).error(R.mipmap.alphalogo).placeholder(R.mipmap.alphalogo).into(headPic);
                                Glide.with(activity).load("http://img.app.example" + mUserBean.getTmpimg())
                                        .dontAnimate()
                                        .error(R.mipmap.alphalogo)
                                        .apply(RequestOptions.bitmapTransform(new BlurTransformation(14, 3)))
                                        .into(head_bg_iv);
                                name.setText(mUserBean.getNickname());
                                CommonUtils.stringToInt(mUserBean.getCity());
                                age.setText(mUserBean.getAge() + "岁" + mUserBean.getYh_range());
                                setData();
                            }
                        });
                    } else {
                        ErrorResult errorResult = JSONObject.parseObject(response, ErrorResult.class);
                        activity.runOnUiThread(() -> ToastUtil.toastShortMessage(errorResult.getMsg()));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failed(Call call, IOException e) {

            }
        });
    }

    /**
     * Log-out result handler: clears the IM login and, while the fragment is attached, returns to
     * LaunchActivity.
     */
    static class LogoutCallback implements IUIKitCallBack {
        /**
         * Needed to start the next screen and finish the host after log-out.
         */
        final MineFragment fragment;

        LogoutCallback(MineFragment fragment) {
            this.fragment = fragment;
        }

        /**
         * Both outcomes end the session locally in the same way.
         */
        public void onSuccess(Object data) {
            logout();
        }

        /**
         * A failed IM log-out still clears local state, after a toast with the error code and
         * message.
         */
        public void onError(String module, int errCode, String errMsg) {
            ToastUtil.toastLongMessage("logout fail: " + errCode + "=" + errMsg);
            logout();
        }

        /**
         * Clears the IM token and auto-login and uninitialises TUIKit before leaving the screen.
         */
        private void logout() {
            UserInfo.getInstance().setToken("");
            UserInfo.getInstance().setAutoLogin(false);
            TUIKit.unInit();
            // Navigation only happens while the fragment is attached; a detached fragment still
            // has its IM state cleared but is not redirected.
            if (fragment.getActivity() != null) {
                AccountManager.getInstance().setLogin(false);
                Intent intent = new Intent(fragment.activity, LaunchActivity.class);
                intent.addCategory("android.intent.category.HOME");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                fragment.startActivity(intent);
                fragment.activity.finish();
            }
        }
    }
}
