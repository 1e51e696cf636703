/*
 * Shows a user's pictures full screen in a square pager. Pictures of type "1" are drawn blurred.
 * Long-pressing one that has not been looked at shows it sharp for about three seconds, marks it
 * looked both in memory and on the server, and then blurs it again. showBigPic passes the list and
 * start index through Intent extras, and init rebuilds them and sets up the pager and its adapter.
 * picsBeanList is shared by the hint text, the adapter and both network calls. A successful
 * lookpic call chains into requestDetails, which replaces the list with the server's copy and
 * refreshes the adapter.
 */
package com.lanbenex.yueliao.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.jaeger.library.StatusBarUtil;
import com.lanbenex.yueliao.R;
import com.lanbenex.yueliao.adapter.RecommendAdAdapter;
import com.lanbenex.yueliao.bean.ErrorResult;
import com.lanbenex.yueliao.bean.PersonDetailsModel;
import com.lanbenex.yueliao.bean.PicsBean;
import com.lanbenex.yueliao.common.AccountManager;
import com.lanbenex.yueliao.helper.GlideBlurTransformation;
import com.lanbenex.yueliao.retrofit.NetUtils;
import com.lanbenex.yueliao.utils.DisplayUtils;
import com.lanbenex.yueliao.utils.StatusbarColorUtils;
import com.lanbenex.yueliao.view.MotorViewPager;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import java.io.IOException;
import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class ShowBigPictureActivity extends AppCompatActivity {
    /**
     * The extra keys showBigPic writes and init reads back; the two sides must use the same
     * constants.
     */
    public static final String SCAN_IMAGES = "images";
    public static final String SCAN_POSITION = "position";
    @BindView(R.id.info_tv)
    TextView info_tv;
    @BindView(R.id.activity_scan_big_picture_vp)
    MotorViewPager activity_scan_big_picture_vp;
    @BindView(R.id.container_layout)
    RelativeLayout container_layout;
    /**
     * Built once in init and reused for every blurred load, including the reload after a countdown
     * ends.
     */
    private RequestOptions blurOptions;
    List<PicsBean> picsBeanList;
    int position;
    RecommendAdAdapter recommendAdAdapter;
    int currentPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        StatusBarUtil.setTranslucentForImageView(this, 0, null);
        StatusbarColorUtils.setLightStatusBar(this, true);
        // This must run before init, because init uses the three injected views right away.
        ButterKnife.bind(this);
        init();
    }

    public int getLayoutId() {
        return R.layout.activity_scan_big_picture;
    }

    /**
     * The list is stored as a Serializable extra, so the runtime list type must be serializable
     * (an ArrayList is). The position extra picks the first page shown.
     */
    public static void showBigPic(int position, List<PicsBean> images, Activity activity) {
        Intent intent = new Intent(activity, ShowBigPictureActivity.class);
        intent.putExtra(SCAN_IMAGES, (Serializable) images);
        intent.putExtra(SCAN_POSITION, position);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    /**
     * Indexes past the end of the list are ignored. Type "1" shows a long-press prompt unless the
     * picture is already looked (looked == 1), in which case the label is INVISIBLE and keeps its
     * space; any other type hides the label with GONE.
     */
    private void setHintInfo(int position) {
        if (position < picsBeanList.size()) {
            PicsBean picsBean = picsBeanList.get(position);
            if (picsBean.getTpe().equals("1")) {
                if (picsBean.getLooked() == 1) {
                    info_tv.setVisibility(View.INVISIBLE);
                } else {
                    info_tv.setVisibility(View.VISIBLE);
                    info_tv.setText("长按可查看阅后图片");
                }
            }else{
                info_tv.setVisibility(View.GONE);
            }
        }
    }

    private void init() {
        // An unchecked cast back to the list written by showBigPic; without that extra this is
        // null, and the later size calls would fail.
        picsBeanList = (List) getIntent().getSerializableExtra(SCAN_IMAGES);
        position = getIntent().getIntExtra(SCAN_POSITION, 0);
        setHintInfo(0);
        int width = DisplayUtils.getScreenWidth(this);
        // The pager is made square, so a 1080 px wide screen gives a 1080 × 1080 pager.
        activity_scan_big_picture_vp.setLayoutParams(new RelativeLayout.LayoutParams(width, width));
        // Tapping anywhere on the container closes the viewer.
        container_layout.setOnClickListener(view -> {
            finish();
        });
        blurOptions = RequestOptions.bitmapTransform(new GlideBlurTransformation(this, 25));
        activity_scan_big_picture_vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Each newly selected page updates the hint label for that page's picture.
                currentPosition = position;
                setHintInfo(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        recommendAdAdapter = new RecommendAdAdapter<PicsBean>(this, picsBeanList, R.layout.item_scan_big_picture,
            1.0f) {
            @Override
            public void pushItem(View itemView, PicsBean pic, int position) {
                try {
                    ImageView item_scan_big_image = itemView.findViewById(R.id.item_scan_big_image);
                    String uri = "http://img.app.example" + picsBeanList.get(position).getSrc();
                    // Type "1" pictures always start blurred through blurOptions, whatever their
                    // looked flag.
                    if (pic.getTpe().equals("1")) {
                        Glide.with(ShowBigPictureActivity.this)
                            .load(uri).centerCrop()
                            .dontAnimate()
                            .apply(blurOptions)
                            .into(item_scan_big_image);
                        // The reveal listener is attached only to pictures not yet looked at when
                        // the page is bound.
                        if(pic.getLooked() != 1) {
                            item_scan_big_image.setOnLongClickListener(new View.OnLongClickListener() {
                                @Override
                                public boolean onLongClick(View v) {
                                    // The picture is revealed once; later presses do nothing.
                                    item_scan_big_image.setOnLongClickListener(null);
                                    // A plain load without the blur options shows the sharp
                                    // picture.
                                    Glide.with(ShowBigPictureActivity.this)
                                        .load(uri).into(item_scan_big_image);
                                    // The looked flag is set in memory before the server call, so
                                    // setHintInfo hides the prompt on later page changes even if
                                    // the request fails.
                                    picsBeanList.get(position).setLooked(1);
                                    setPicRead(picsBeanList.get(position).getId());
                                    // A 3000 ms timer with 1000 ms ticks. A tick with 2998 ms left
                                    // shows "2" and one with 1998 ms shows "1", and a tick under
                                    // 1000 ms gives 0 and hides the label. onFinish then reloads
                                    // the blurred version.
                                    CountDownTimer countDownTimer = new CountDownTimer(3000, 1000) {
                                        @Override
                                        public void onTick(long millisUntilFinished) {
                                            // Skips view updates once the activity is destroyed,
                                            // since the timer keeps running after the screen
                                            // closes.
                                            if (!isDestroyed()) {
                                                runOnUiThread(() -> {
                                                    if (millisUntilFinished / 1000 > 0) {
                                                        info_tv.setVisibility(View.VISIBLE);
                                                        info_tv.setText(millisUntilFinished / 1000 + "");
                                                    } else {
                                                        info_tv.setVisibility(View.INVISIBLE);
                                                    }
                                                });
                                            }
                                        }
                                        @Override
                                        public void onFinish() {
                                            if (!isDestroyed()) {
                                                runOnUiThread(() -> {
                                                    Glide.with(ShowBigPictureActivity.this)
                                                        .load(uri).centerCrop()
                                                        .dontAnimate()
                                                        .apply(blurOptions)
                                                        .into(item_scan_big_image);
                                                });
                                            }
                                        }
                                    };
                                    countDownTimer.start();
                                    // Returning false leaves the long press unconsumed.
                                    return false;
                                }
                            });
                        }
                    } else {
                        // Other types are loaded plainly, with no blur and no long-press handling.
                        Glide.with(ShowBigPictureActivity.this)
                            .load(uri)
                            .into(item_scan_big_image);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        activity_scan_big_picture_vp.setAdapter(recommendAdAdapter);
        // The adapter is set first, so the pager has pages for the index to select.
        activity_scan_big_picture_vp.setCurrentItem(position);
    }


    /**
     * Reports that the viewer opened picture picId (c=message, m=lookpic). The owner id is taken
     * from the first picture in the list, and unlike requestDetails no time parameter is sent. On
     * success it chains into requestDetails.
     */
    private void setPicRead(String picId) {
        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
        map.put("c", "message");
        map.put("m", "lookpic");
        map.put("uid", AccountManager.getInstance().getAccount().getUid());
        map.put("oid", picsBeanList.get(0).getUid());
        map.put("pid", picId);
        NetUtils.getInstance().postDataAsynToNet(map, new NetUtils.MyNetCall() {
            @Override
            public void success(Call call, String response) throws IOException, JSONException {
                try {
                    Log.e("responseEncode", response);
                    JSONObject jsonObject = new JSONObject(response);
                    int rs = jsonObject.getInt("rs");
                    if (rs == NetUtils.NET_SUCCESS) {
                        requestDetails();
                    } else {
                        ErrorResult errorResult = com.alibaba.fastjson.JSONObject.parseObject(response, ErrorResult.class);
                        runOnUiThread(() -> {
                            ToastUtil.toastShortMessage(errorResult.getMsg());
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failed(Call call, IOException e) {
                // Failures are only logged, and the local looked flag stays set.
                Log.d("failed", e.toString());
            }
        });
    }

    /**
     * Reloads the owner's details (c=message, m=look) with the time in whole seconds, then
     * replaces picsBeanList with the server's pictures and notifies the adapter on the UI thread.
     */
    private void requestDetails() {
        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
        map.put("c", "message");
        map.put("m", "look");
        map.put("uid", AccountManager.getInstance().getAccount().getUid());
        map.put("oid", picsBeanList.get(0).getUid());
        map.put("time", String.valueOf(System.currentTimeMillis() / 1000));
        NetUtils.getInstance().postDataAsynToNet(map, new NetUtils.MyNetCall() {
            @Override
            public void success(Call call, String response) throws IOException, JSONException {
                try {
                    Log.e("responseEncode", response);
                    JSONObject jsonObject = new JSONObject(response);
                    int rs = jsonObject.getInt("rs");
                    if (rs == NetUtils.NET_SUCCESS) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        PersonDetailsModel personDetailsModel = new Gson().fromJson(data.toString(), PersonDetailsModel.class);
                        // After this, setHintInfo and later lookpic calls read the new list, not
                        // the one passed in through the Intent.
                        picsBeanList = personDetailsModel.getPics();
                        runOnUiThread(() -> {
                            recommendAdAdapter.notifyDataSetChanged();
                        });
                    } else {
                        ErrorResult errorResult = com.alibaba.fastjson.JSONObject.parseObject(response, ErrorResult.class);
                        runOnUiThread(() -> {
                            ToastUtil.toastShortMessage(errorResult.getMsg());
                        });
                    }
                } catch (Exception e) {
                    // A parse error here is only printed, so the list and the adapter stay
                    // unchanged.
                    e.printStackTrace();
                }
            }

            @Override
            public void failed(Call call, IOException e) {
                Log.d("failed", e.toString());
            }
        });
    }
}
