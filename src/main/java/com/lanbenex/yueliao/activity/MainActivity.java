/*
 * The hub after login: five tabs under a BottomNavigationView (Home, Plaza, check-in, Chat, Mine).
 * It also fixes the location (static lat/loc, reverse-geocoded city/address that the feeds and the
 * publisher read), logs in to the IM service, offers recommended users once, and routes the results
 * of pickers the tab fragments start on it back to MineFragment and PostCardFragment.
 */
package com.lanbenex.yueliao.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSONArray;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.lanbenex.yueliao.R;
import com.lanbenex.yueliao.activity.main.HomeFragment;
import com.lanbenex.yueliao.activity.main.MainChatFragment;
import com.lanbenex.yueliao.activity.main.MainThirdFragment2;
import com.lanbenex.yueliao.activity.main.MineFragment;
import com.lanbenex.yueliao.activity.main.PlazaFragment;
import com.lanbenex.yueliao.activity.main.PostCardFragment;
import com.lanbenex.yueliao.base.BaseActivity;
import com.lanbenex.yueliao.bean.PersonBan;
import com.lanbenex.yueliao.bean.RecommendUser;
import com.lanbenex.yueliao.common.AccountManager;
import com.lanbenex.yueliao.common.Constans;
import com.lanbenex.yueliao.retrofit.NetUtils;
import com.lanbenex.yueliao.utils.LocationUtils;
import com.lanbenex.yueliao.utils.PrefUtils;
import com.lanbenex.yueliao.view.HomeRecommendDialog;
import com.lanbenex.yueliao.view.selector.PhotoSelector;
import com.lljjcoder.utils.SharedPrefsUtil;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The static fields below are written by the location callback and by RegeocodeListener, and read
 * through the getters without an instance, so they outlive any one MainActivity.
 */
public class MainActivity extends BaseActivity {
    public static final String TAG = "MainActivity";
    /** Reverse-geocoded from the last location fix. */
    public static String city = "";
    public static String address = "";
    /** The last location fix: latitude and longitude. */
    public static double lat;
    /**
     * loc holds the longitude, set from location.getLongitude(). Both fields are 0.0 until the
     * first successful fix.
     */
    public static double loc;

    /**
     * Must already be bound when initView runs, because the selection listener is set on it
     * straight away.
     */
    BottomNavigationView navigation;
    /**
     * Set by RecommendCallback when users come back, and dismissed from RecommendUsersDialog once
     * the user confirms.
     */
    HomeRecommendDialog recommendDialog;

    /**
     * Each tab fragment is created once in initView and reused, so switching tabs keeps its state.
     */
    private HomeFragment homeFragment;
    private PlazaFragment plazaFragment;
    private MainThirdFragment2 thirdFragment;
    private MainChatFragment chatFragment;
    private MineFragment mineFragment;
    /**
     * The fragment now shown. showFragment compares against it and hides it on the next switch.
     */
    private Fragment currentFragment;

    public static double getLat() {
        return lat;
    }

    public static double getLoc() {
        return loc;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void initView() {
        hideTitle();
        homeFragment = new HomeFragment();
        plazaFragment = new PlazaFragment();
        thirdFragment = new MainThirdFragment2();
        chatFragment = new MainChatFragment();
        mineFragment = new MineFragment();
        // Returning true for every item lets the bar mark the tapped item as selected.
        navigation.setOnNavigationItemSelectedListener(item -> {
            int id = item.getItemId();
            if (id == R.id.navigation_home) {
                showFragment(homeFragment);
            } else if (id == R.id.navigation_plaza) {
                showFragment(plazaFragment);
            } else if (id == R.id.navigation_card) {
                showFragment(thirdFragment);
            } else if (id == R.id.navigation_chat) {
                showFragment(chatFragment);
            } else if (id == R.id.navigation_mine) {
                showFragment(mineFragment);
            }
            return true;
        });
        // The first tab shows only after all five fragments exist, because showFragment needs
        // them.
        showFragment(homeFragment);
        requestPermission(Constans.PERMISSION_LOCATION, getString(R.string.str_need_location_per));
        // Both requests are asynchronous, so the IM login and the recommendation dialog may finish
        // in either order.
        loginIm();
        reqRecommend();
    }

    /**
     * Tabs are switched with hide/show rather than replace, so each fragment keeps its view; a
     * fragment is added to main_container only on its first visit. For example, with Home shown, a
     * first tap on Mine hides Home and adds Mine, and tapping Home again hides Mine and shows
     * Home. Selecting the tab already shown does nothing.
     */
    private void showFragment(Fragment fragment) {
        if (fragment == currentFragment) {
            return;
        }
        androidx.fragment.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (currentFragment != null) {
            transaction.hide(currentFragment);
        }
        if (fragment.isAdded()) {
            transaction.show(fragment);
        } else {
            transaction.add(R.id.main_container, fragment);
        }
        // Allowing state loss keeps a switch made after onSaveInstanceState from throwing, though
        // that switch may not be restored.
        transaction.commitAllowingStateLoss();
        // Updated at once even though the commit runs later, so a quick second tap is compared
        // with the new tab.
        currentFragment = fragment;
    }

    /** Location fix: the feeds read lat/loc; the address comes from reverse geocoding. */
    @Override
    protected void doLocation(boolean isGranted) {
        // When permission is denied, lat, loc, city and address keep whatever values they had,
        // which at start are 0.0 and "".
        if (!isGranted) {
            return;
        }
        LocationUtils.getInstance().startLocation(this, location -> {
            // A missing fix or one with a nonzero error code is ignored. Updates keep coming
            // because stopLocation is reached only after a good fix.
            if (location == null || location.getErrorCode() != 0) {
                return;
            }
            lat = location.getLatitude();
            loc = location.getLongitude();
            // Stops after the first good fix, so each doLocation call yields one position.
            LocationUtils.getInstance().stopLocation();
            try {
                GeocodeSearch geocodeSearch = new GeocodeSearch(this);
                geocodeSearch.setOnGeocodeSearchListener(new RegeocodeListener());
                // Asks for the address within 200 m of the fix, in AMap coordinates. The answer
                // reaches RegeocodeListener later, so city and address may still hold old values
                // when "updateLocation" is posted below.
                geocodeSearch.getFromLocationAsyn(new RegeocodeQuery(new LatLonPoint(lat, loc), 200, GeocodeSearch.AMAP));
            } catch (Exception e) {
                // A failure while setting up the search is only logged, so lat/loc stay set and
                // the event below is still posted.
                Log.e(TAG, "regeocode", e);
            }
            // Subscribers can rely on lat/loc at this point, but not yet on city/address.
            EventBus.getDefault().post("updateLocation");
        });
    }

    /** c=message, m=sign: the IM signature, then the IM login; the data is kept as "loginImBean". */
    private void loginIm() {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("c", "message");
        params.put("m", "sign");
        params.put("uid", AccountManager.getInstance().getAccount().getUid());
        // The time is sent in whole seconds: 12345678 ms becomes "12345".
        params.put("time", String.valueOf(System.currentTimeMillis() / 1000));
        NetUtils.getInstance().postDataAsynToNet(params, new NetUtils.MyNetCall() {
            @Override
            public void success(Call call, String response) throws IOException, org.json.JSONException {
                JSONObject jsonObject = new JSONObject(response);
                // Any other rs value ends the call with no log and no IM login. Parsing errors are
                // thrown out of success to NetUtils.
                if (jsonObject.getInt("rs") == NetUtils.NET_SUCCESS) {
                    JSONObject data = jsonObject.getJSONObject("data");
                    String sig = data.getString("sig");
                    // The whole data object is kept as a string, and the sig is also saved
                    // separately through PrefUtils.
                    SharedPrefsUtil.putValue(MainActivity.this, "loginImBean", data.toString());
                    PrefUtils.saveSign(sig);
                    // The IM login is started on the main thread. When it succeeds,
                    // "updateChatList" asks listeners to reload the conversations.
                    runOnUiThread(() -> TUIKit.login(AccountManager.getInstance().getAccount().getUid(), sig, new IUIKitCallBack() {
                        @Override
                        public void onSuccess(Object data) {
                            EventBus.getDefault().post("updateChatList");
                        }

                        @Override
                        public void onError(String module, int errCode, String errMsg) {
                            Log.e(TAG, "IM login: " + errCode + " " + errMsg);
                        }
                    }));
                }
            }

            @Override
            public void failed(Call call, IOException e) {
                Log.e(TAG, "message/sign", e);
            }
        });
    }

    /** c=user, m=recommend: people to follow, offered in HomeRecommendDialog. */
    private void reqRecommend() {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("c", "user");
        params.put("m", "recommend");
        params.put("uid", AccountManager.getInstance().getAccount().getUid());
        params.put("time", String.valueOf(System.currentTimeMillis() / 1000));
        // The response is handled by RecommendCallback, which builds and shows the dialog.
        NetUtils.getInstance().postDataAsynToNet(params, new RecommendCallback());
    }

    /** c=user, m=likeRecommend: follows the chosen recommended users ("uid1,uid2"). */
    void commitRecommend(String uids) {
        // uids is a comma-separated list with no trailing comma, as built by RecommendUsersDialog.
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("c", "user");
        params.put("m", "likeRecommend");
        params.put("uid", AccountManager.getInstance().getAccount().getUid());
        params.put("oids", uids);
        params.put("time", String.valueOf(System.currentTimeMillis() / 1000));
        NetUtils.getInstance().postDataAsynToNet(params, new NetUtils.MyNetCall() {
            @Override
            public void success(Call call, String response) {
                Log.i(TAG, "likeRecommend: " + response);
            }

            @Override
            public void failed(Call call, IOException e) {
                Log.e(TAG, "likeRecommend", e);
            }
        });
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result without an intent, such as most cancels, is dropped. Codes 1, 4, 18 and
        // REQUEST_PHOTO do not check resultCode, so any result carrying data is passed on.
        if (data == null) {
            return;
        }
        if (requestCode == 1) {
            mineFragment.updateHeadPic(PhotoSelector.getSelectResult(data));
        } else if (requestCode == 4) {
            mineFragment.setImages(PhotoSelector.getSelectResult(data));
        } else if (requestCode == 18) {
            mineFragment.updateUserHead(data);
        } else if (requestCode == MineFragment.REQUEST_PHOTO) {
            // PhotoViewActivity reports either a "delete" with the position (0 if missing), or the
            // updated photo list together with the list of selected indexes.
            if ("delete".equals(data.getStringExtra(PhotoViewActivity.INTENTTYPE))) {
                mineFragment.deletePhoto(data.getIntExtra(PhotoViewActivity.SELECTPOSITION, 0));
            } else {
                mineFragment.setSelectPohotoPosition((List<PersonBan.PicsBean>) data.getSerializableExtra(PhotoViewActivity.PHOTO_LIST),
                        (List<Integer>) data.getSerializableExtra(PhotoViewActivity.SELETIONLIST));
            }
        } else if (requestCode == MineFragment.SELECTY_CITY && resultCode == RESULT_OK) {
            // The chosen city arrives as an int extra, with 0 when it is absent.
            mineFragment.updateCity(data.getIntExtra(SelectCityActivity.CITY, 0));
        } else if (requestCode == 100 && resultCode == 100 && thirdFragment.isAdded()) {
            for (Fragment fragment : thirdFragment.getChildFragmentManager().getFragments()) {
                if (fragment instanceof PostCardFragment) {
                    ((PostCardFragment) fragment).updateCity(data.getIntExtra(SelectCityActivity.CITY, 0));
                }
            }
        }
    }

    /**
     * 地图相关
     */
    private static class RegeocodeListener implements GeocodeSearch.OnGeocodeSearchListener {
        @Override
        public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
            MainActivity.city = result.getRegeocodeAddress().getCity();
            // The city and the formatted address from the result replace the previous values.
            MainActivity.address = result.getRegeocodeAddress().getFormatAddress();
            Log.i(MainActivity.TAG, "定位地点: "+MainActivity.address);
        }

        @Override
        public void onGeocodeSearched(GeocodeResult result, int rCode) {

        }
    }

    /**
     * 首页
     */
    private class RecommendCallback implements NetUtils.MyNetCall {
        @Override
        public void success(Call call, String response) throws IOException, JSONException {
            runOnUiThread(() -> {
                com.alibaba.fastjson.JSONObject jsonObject = com.alibaba.fastjson.JSONObject.parseObject(response);
                if (jsonObject.getInteger("rs") == NetUtils.NET_SUCCESS) {
                    // 成功
                    com.alibaba.fastjson.JSONObject data = jsonObject.getJSONObject("data");
                    JSONArray userList = data.getJSONArray("users");
                    List<RecommendUser> recommendUsers = com.alibaba.fastjson.JSONObject.parseArray(userList.toJSONString(), RecommendUser.class);
                    if (recommendUsers != null && recommendUsers.size() > 0) {
                        // The dialog is built with the list and shown, then given the same list
                        // again through setDialogInfo.
                        recommendDialog = new RecommendUsersDialog(MainActivity.this, recommendUsers);
                        recommendDialog.show();
                        recommendDialog.setDialogInfo(recommendUsers);
                    }
                }
            });
        }

        @Override
        public void failed(Call call, IOException e) {

        }
    }

    /**
     * 首页
     */
    private class RecommendUsersDialog extends HomeRecommendDialog {
        RecommendUsersDialog(Context context, List<RecommendUser> list) {
            super(context, list);
        }

        @Override
        protected void commitClickRecommend(List<RecommendUser> list) {
            // Dismisses through the outer field, which RecommendCallback set to this dialog before
            // showing it.
            recommendDialog.dismiss();
            StringBuilder uids = new StringBuilder();
            for (int i = 0; i < list.size(); i++) {
                RecommendUser recommendUser = list.get(i);
                if (recommendUser.isChoose()) {
                    // Each ticked uid is followed by a comma: ticking 12 and 34 gives "12,34,",
                    // and the substring below trims it to "12,34".
                    uids.append(recommendUser.getUid()+",");
                }
            }
            // When nothing is ticked the builder stays empty, and no request is sent.
            if (!TextUtils.isEmpty(uids)) {
                String string = uids.toString();
                commitRecommend(string.substring(0,string.length()-1));
            }
        }
    }
}
