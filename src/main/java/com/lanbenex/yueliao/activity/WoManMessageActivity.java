/*
 * Lets the user edit a profile. It loads the current profile from the server into text fields,
 * lets values be chosen through popup lists, a city screen and label checkboxes, crops and uploads
 * a new avatar, and posts the edited profile back. initView parses the cached PersonInfo option
 * lists and starts reqCenterInfo, whose reply fills personBan and the fields. personMessage does
 * nothing until personBan is set. Popup choices flow from the showPopupWindow listener into the
 * edit… views, which personMessage reads back when it builds the update request. The avatar goes
 * through gallery pick, then crop into mDestinationUri, then uploadImage, all driven from
 * onActivityResult.
 */
package com.lanbenex.yueliao.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanbenex.yueliao.R;
import com.lanbenex.yueliao.activity.view.AutoBreakViewGroup;
import com.lanbenex.yueliao.activity.view.PersonInfoWindow;
import com.lanbenex.yueliao.base.BaseActivity;
import com.lanbenex.yueliao.bean.PersonBan;
import com.lanbenex.yueliao.bean.PersonInfo;
import com.lanbenex.yueliao.common.AccountManager;
import com.lanbenex.yueliao.retrofit.NetUtils;
import com.lanbenex.yueliao.utils.AESUtils;
import com.lanbenex.yueliao.utils.FileUtils;
import com.lanbenex.yueliao.utils.JSONParams;
import com.lanbenex.yueliao.utils.PrefUtils;
import com.lanbenex.yueliao.utils.ThreeDES;
import com.lanbenex.yueliao.utils.UCrop;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each editable value lives in a bound view named edit…, and that view's text is what submit
 * reads. The network callbacks below touch views only through runOnUiThread.
 */
public class WoManMessageActivity extends BaseActivity {


    /**
     * Request code for the city screen; onActivityResult matches it and copies the city_result
     * extra into editCity.
     */
    public static final int INTENT_KEY_CITY_RESULT = 101;


    @BindView(R.id.personImg)
    ImageView personImg;
    @BindView(R.id.editNicheng)
    EditText editNicheng;
    @BindView(R.id.nicheng)
    TextView nicheng;
    @BindView(R.id.editAge)
    TextView editAge;
    @BindView(R.id.age)
    TextView age;
    @BindView(R.id.editWaimiao)
    TextView editWaimiao;
    @BindView(R.id.waimao)
    TextView waimao;
    @BindView(R.id.editCity)
    TextView editCity;
    @BindView(R.id.editShengao)
    TextView editShengao;
    @BindView(R.id.shengao)
    TextView shengao;
    @BindView(R.id.editWeight)
    TextView editWeight;
    @BindView(R.id.weight)
    TextView weight;
    @BindView(R.id.editJob)
    TextView editJob;
    @BindView(R.id.job)
    TextView job;
    @BindView(R.id.editXingzuo)
    TextView editXingzuo;
    @BindView(R.id.xingzuo)
    TextView xingzuo;
    @BindView(R.id.editFriend)
    TextView editFriend;
    @BindView(R.id.friend)
    TextView friend;
    @BindView(R.id.editDuixiang)
    TextView editDuixiang;
    @BindView(R.id.duixiang)
    TextView duixiang;
    @BindView(R.id.editFirst)
    TextView editFirst;
    @BindView(R.id.first)
    TextView first;
    @BindView(R.id.editWeichat)
    EditText editWeichat;
    @BindView(R.id.weichat)
    TextView weichat;
    @BindView(R.id.editPerson)
    EditText editPerson;
    /**
     * File name of the crop output inside the image cache directory. initView joins it into
     * mDestinationUri, so every crop targets this same file.
     */
    public String SAMPLE_CROPPED_IMAGE_NAME = "SampleCropImage.jpeg";
    @BindView(R.id.okBtn)
    Button okBtn;
    /**
     * Request code for the system image chooser. Its result starts the crop step, not the upload.
     */
    public static final int PICK_IMAGE_REQUEST_CODE = 205;

    private PersonInfoWindow personInfoWindow;

    /**
     * Target the cropper writes to; it is handed to UCrop.intiUCrop in onActivityResult.
     */
    private Uri mDestinationUri;
    @BindView(R.id.groupLayout)
    AutoBreakViewGroup groupLayout;
    /**
     * Checked label boxes, kept in the order they were checked. The listener in groupTitleLayout
     * rebuilds labelText in that order.
     */
    public List<CheckBox> checkedBoxes;
    String labelText = "";
    /**
     * Server copy of the profile, null until reqCenterInfo succeeds. personMessage returns early
     * while it is null, and it reads uid and sex from it.
     */
    public PersonBan personBan;

    private Intent intent;
    /**
     * Avatar path returned by the last successful upload.
     */
    public String img;
    /**
     * Position last passed to onItemSelectJob. Every later popup receives it through setData.
     */
    public int selection;
    /**
     * Position of the chosen entry in personInfo.getMeet(), sent as the meet field. It stays 0
     * until a choice is made in popup 8.
     */
    public int firstIndex = 0;//初见

    private String mAge;
    private String mRange;
    private String mHeight;
    private String mWeight;
    private String mJob;
    private String mWxNo;
    private String mFirend;
    private String mAbout;
    private String mName;
    private String mDuiXiang;
    private String mWaiMao;

    /**
     * Cached option lists parsed in initView: female labels for the checkboxes, and meet entries
     * for popup 8 and for displaying the server's meet value.
     */
    public PersonInfo personInfo;
    public String mWaimao = "";


    @Override
    public void initView() {
        // Created before any checkbox listener can fire, since every check change reads and writes
        // this list.
        checkedBoxes = new ArrayList<>();
        ButterKnife.bind(this);
        setTitle("完善资料");
        // Parsed before groupTitleLayout and before the reqCenterInfo reply arrives, because both
        // read its lists.
        personInfo = new Gson().fromJson(PrefUtils.getPersonMsg(), new TypeToken<PersonInfo>() {
        }.getType());
        // Asynchronous call. The fields fill in later on the UI thread, and the OK button does
        // nothing until personBan is set.
        reqCenterInfo();

        mDestinationUri = Uri.fromFile(new File(FileUtils.getImageCacehPath().getAbsolutePath(), SAMPLE_CROPPED_IMAGE_NAME));

        groupTitleLayout();

        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                personMessage();
            }
        });
    }

    /**
     * Adds one checkbox per female label to groupLayout. The null button drawable hides the check
     * mark, so only the selector background shows the state. A listener keeps editPerson in step
     * with the checked set.
     */
    private void groupTitleLayout() {
        for (int i = 0; i < personInfo.getFemaleLabels().size(); i++) {
            final CheckBox checkBox = new CheckBox(this);
            checkBox.setTag(personInfo.getFemaleLabels().get(i));
            checkBox.setText(personInfo.getFemaleLabels().get(i));
            checkBox.setButtonDrawable(null);
            checkBox.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            checkBox.setTextColor(getResources().getColor(R.color.color_aaaaaa));
            checkBox.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            checkBox.setBackgroundResource(R.drawable.selector_group_item);
            checkBox.setPadding(40, 10, 40, 10);
            checkBox.setGravity(Gravity.CENTER);
            groupLayout.addView(checkBox);
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // The text is rebuilt from scratch on every change. Checking A then B gives "
                    // A  B", and unchecking A then leaves "  B". Anything typed into editPerson by
                    // hand is replaced.
                    labelText = "";
                    if (isChecked) {
                        checkedBoxes.add(checkBox);
                    } else {
                        checkedBoxes.remove(checkBox);
                    }
                    for (int j = 0; j < checkedBoxes.size(); j++) {
                        String label = checkedBoxes.get(j).getText().toString();
                        labelText += "  " + label;
                    }
                    editPerson.setText(labelText);
                    // Puts the cursor at the end of the rebuilt text.
                    editPerson.setSelection(labelText.length());
                }
            });
        }
        // Horizontal and vertical gaps between the wrapped checkboxes.
        groupLayout.setSpacing(30, 30);
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_woman_message;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    /**
     * Routes each tapped field to its picker. List-based fields open popup indexes 0 to 8,
     * editCity opens the city screen, and personImg opens the image chooser. editNicheng and
     * editWeichat are typed directly, so tapping them starts nothing.
     */
    @OnClick({R.id.editCity, R.id.editWaimiao, R.id.editAge, R.id.editShengao, R.id.editJob, R.id.editXingzuo, R.id.editFriend, R.id.editWeight, R.id.editDuixiang, R.id.editFirst, R.id.editNicheng, R.id.editWeichat, R.id.personImg})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.editNicheng:
                break;
            case R.id.editWaimiao:
                showPopupWindow(0);

                break;
            case R.id.editCity:
                intent = new Intent(this, UpdateCiryActivity.class);
                // The chosen city returns under INTENT_KEY_CITY_RESULT.
                startActivityForResult(intent, INTENT_KEY_CITY_RESULT);
                break;
            case R.id.editAge:
                showPopupWindow(1);
                break;
            case R.id.editShengao:
                showPopupWindow(2);
                break;
            case R.id.editFirst:
                showPopupWindow(8);
                break;
            case R.id.editWeight:
                showPopupWindow(3);
                break;
            case R.id.editJob:
                showPopupWindow(4);
                break;
            case R.id.editXingzuo:
                showPopupWindow(5);
                break;
            case R.id.editFriend:
                showPopupWindow(6);
                break;
            case R.id.editDuixiang:
                showPopupWindow(7);
                break;
            case R.id.personImg:
                intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                startActivityForResult(Intent.createChooser(intent, getString(R.string.personal_select_picture)), PICK_IMAGE_REQUEST_CODE);
                break;
        }
    }

    /**
     * Validates the form and posts the update. The name, age, job, weight, height, editWeichat,
     * friend and duixiang fields must all be non-empty, and they are checked in that order. The
     * first empty one ends the method with no message and no request. City, waimiao and the label
     * text may be empty.
     */
    public void personMessage() {
        // personBan supplies uid and sex, so nothing is sent before the profile has loaded.
        if (personBan == null) {
            return;
        }

        mName = editNicheng.getText().toString();
        if (!TextUtils.isEmpty(mName)) {

            mAge = editAge.getText().toString();
            if (!TextUtils.isEmpty(mAge)) {

                mJob = editJob.getText().toString();
                if (!TextUtils.isEmpty(mJob)) {

                    mWeight = editWeight.getText().toString();
                    if (!TextUtils.isEmpty(mWeight)) {

                        mHeight = editShengao.getText().toString();
                        if (!TextUtils.isEmpty(mHeight)) {

                            mHeight = editShengao.getText().toString();
                            if (!TextUtils.isEmpty(mHeight)) {
                                // This value is trimmed, so one made only of spaces counts as
                                // empty here. Name, age, job, weight and height are tested without
                                // trimming.
                                mWxNo = editWeichat.getText().toString().trim();

                                if (!TextUtils.isEmpty(mWxNo)) {

                                    mFirend = editFriend.getText().toString().trim();

                                    if (!TextUtils.isEmpty(mFirend)) {

                                        mDuiXiang = editDuixiang.getText().toString().trim();

                                        if (!TextUtils.isEmpty(mDuiXiang)) {
                                            mRange = editCity.getText().toString().trim();

                                            mWaiMao = editWaimiao.getText().toString().trim();
                                            mAbout = editPerson.getText().toString().trim();

                                            //验证通过请求接口跟新用户信息
                                            LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
                                            map.put("c", "center");
                                            map.put("m", "update");
                                            map.put("uid", personBan.getUid());
                                            map.put("sex", personBan.getSex());
                                            map.put("name", mName);
                                            map.put("age", mAge);
                                            map.put("job", mJob);
                                            map.put("range", mRange);
                                            map.put("wxno", mWxNo);
                                            map.put("weight", mWeight);
                                            map.put("height", mHeight);
                                            // These four keys are always sent with empty values.
                                            map.put("bust", "");
                                            map.put("dress", "");
                                            map.put("lang", "");
                                            map.put("feling", "");
                                            map.put("jiem", mFirend);
                                            map.put("iff", mDuiXiang);
                                            // Strips the star added for display in reqCenterInfo,
                                            // so "4★" goes back as "4".
                                            map.put("score", mWaiMao.replace("★", ""));

                                            map.put("about", mAbout);
                                            map.put("star", editXingzuo.getText().toString().trim());
                                            // Sends the position in personInfo.getMeet(), not the
                                            // text shown in editFirst.
                                            map.put("meet", firstIndex + "");
                                            // Request time in epoch seconds.
                                            map.put("time", String.valueOf(System.currentTimeMillis() / 1000));
                                            // The reply callback posts its toast and finish
                                            // through runOnUiThread, because Android allows view
                                            // work only on the main thread. The screen closes only
                                            // when rs equals NetUtils.NET_SUCCESS; any other rs
                                            // only shows the failure toast.
                                            NetUtils.getInstance().postDataAsynToNet(map, new NetUtils.MyNetCall() {
                                                @Override
                                                public void success(Call call, String response) throws IOException, JSONException {
                                                    try {
                                                        JSONObject jsonObject = new JSONObject(response);
                                                        int rs = jsonObject.getInt("rs");
                                                        if (rs == NetUtils.NET_SUCCESS) {
                                                            runOnUiThread(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    Toast.makeText(WoManMessageActivity.this, "修改个人资料成功", Toast.LENGTH_SHORT).show();
                                                                    finish();
                                                                }
                                                            });
                                                        } else {
                                                            runOnUiThread(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    Toast.makeText(WoManMessageActivity.this, "修改个人资料失败", Toast.LENGTH_SHORT).show();
                                                                }
                                                            });
                                                        }
                                                    } catch (Exception e) {
                                                        // A reply that is not JSON, or has no rs, lands here
                                                        // and shows no message.
                                                        e.printStackTrace();
                                                    }
                                                }

                                                @Override
                                                public void failed(Call call, IOException e) {

                                                }
                                            });

                                        }
                                    }

                                }

                            }

                        }
                    }

                }

            }
        }

    }

    /**
     * Opens a new PersonInfoWindow centred over the whole window for the given index, passing the
     * last job selection as well. The listener copies the chosen text into the field that matches
     * the index.
     */
    public void showPopupWindow(int index) {
        personInfoWindow = new PersonInfoWindow(this);
        personInfoWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        personInfoWindow.setData(index, selection);
        personInfoWindow.setPersonListener(new PersonInfoWindow.PersonListener() {
            @Override
            public void onItemSelect(String result, int index) {
                switch (index) {
                    case 0:
                        // mWaimao keeps the raw choice alongside the field text.
                        mWaimao = result;
                        editWaimiao.setText(result);
                        break;
                    case 1:
                        editAge.setText(result);
                        break;
                    case 2:
                        editShengao.setText(result);
                        break;
                    case 3:
                        editWeight.setText(result);
                        break;
                    case 5:
                        editXingzuo.setText(result);
                        break;
                    case 6:
                        editFriend.setText(result);
                        break;
                    case 7:
                        editDuixiang.setText(result);
                        break;
                    case 8:
                        // Finds the result's position in the meet list. If the text appears more
                        // than once the last position wins, and if it is not found firstIndex
                        // keeps its old value.
                        for (int j = 0; j < personInfo.getMeet().size(); j++) {
                            if (result.equals(personInfo.getMeet().get(j))) {
                                firstIndex = j;
                            }
                        }
                        editFirst.setText(result);
                        break;
                    // Index 4 has no case in this switch. Job text arrives through index 9, which
                    // onItemSelectJob opens.
                    case 9:
                        editJob.setText(result);
                        break;
                }

            }

            @Override
            public void onItemSelectJob(int result, int index) {
                // Stores the chosen position, then opens a second popup at index 9 that receives
                // it through setData. The pick from that popup lands in editJob.
                selection = result;
                showPopupWindow(9);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Avatar flow: the picked image goes to the cropper, and the crop result goes to
        // uploadImage. resultCode is not checked, so a cancelled pick is stopped only by the null
        // data test.
        if (requestCode == PICK_IMAGE_REQUEST_CODE) {
            Uri selectUri = null;
            if (data != null && data.getData() != null) {
                selectUri = data.getData();
                // The cropper writes its output to mDestinationUri and reports back under
                // UCrop.REQUEST_CROP.
                UCrop.intiUCrop(this, selectUri, mDestinationUri);
            }
        } else if (requestCode == UCrop.REQUEST_CROP) {
            uploadImage(requestCode, data);
        } else if (requestCode == INTENT_KEY_CITY_RESULT) {
            if (data != null) {
                // Reads the extra that the city screen puts in its result intent.
                String cityResult = data.getExtras().getString("city_result");
                editCity.setText(cityResult);
            }
        }
    }

    /**
     * Uploads the cropped avatar with a signed request. c, m and uid go into JSONParams, and its
     * string is signed by ThreeDES.desSign together with the epoch-second time. The map then sends
     * those fields, the same time and the sign. The reply body is decrypted with AESUtils before
     * it is parsed.
     */
    public void uploadImage(int requestCode, Intent data) {
        ArrayList<File> list = new ArrayList<>();
        String id = "";
        long time = System.currentTimeMillis() / 1000;
        final File file;
        // A null output URI leaves nothing to send, so the method returns before any request.
        Uri resultUri = UCrop.getOutput(data);
        if (resultUri != null) {
            file = new File(resultUri.getPath());
            list.add(file);
        } else {
            return;
        }
        if (resultUri != null && data != null) {
            // Takes the account's getId here, while the profile requests use getUid.
            id = AccountManager.getInstance().getAccount().getId();
            time = System.currentTimeMillis() / 1000;
            JSONParams json = new JSONParams();
            json.put("c", "users");
            json.put("m", "uphead");
            json.put("uid", id);

            LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
            map.put("c", "users");
            map.put("m", "uphead");
            map.put("uid", id);
            // Same time string that went into the sign, so the signed and sent values match.
            map.put("time", String.valueOf(time));
            map.put("sign", ThreeDES.desSign(json.toString(), String.valueOf(time)));
            NetUtils.getInstance().uploadFile(this, "https://api.app.example/api.php", list, "1.png", map, new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {

                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {

                    try {
                        String json = response.body().string();
                        // The reply is decrypted first and only then parsed as JSON; parse or
                        // decrypt errors fall to the catch below.
                        json = AESUtils.decrypt(json);
                        JSONObject jsonObject = new JSONObject(json);
                        int rs = jsonObject.getInt("rs");
                        if (rs == NetUtils.NET_SUCCESS) {
                            JSONObject dataObject = jsonObject.getJSONObject("data");
                             img = dataObject.getString("img");
                            // Storing the path on personBan lets the avatar reload below show the
                            // new image.
                            personBan.setTmpimg(img);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Glide.with(WoManMessageActivity.this).load("http://img.app.example" + personBan.getTmpimg()).into(personImg);
                                }
                            });

                            //发送广播刷新头像
                            Intent intent = new Intent();
                            intent.setAction("person_head");
                            intent.putExtra("image",img);
                            // Sent after each successful upload, carrying the new path under the
                            // image extra.
                            sendBroadcast(intent);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * 请求接口 获取简介
     */
    private void reqCenterInfo() {
        // Request fields are c=center and m=info, with the account's uid and the time in epoch
        // seconds.
        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
        map.put("c", "center");
        map.put("m", "info");
        String id = AccountManager.getInstance().getAccount().getUid();
        map.put("uid", id);
        map.put("time", String.valueOf(System.currentTimeMillis() / 1000));

        NetUtils.getInstance().postDataAsynToNet(map, new NetUtils.MyNetCall() {

            @Override
            public void success(Call call, String response) throws IOException, JSONException {
                try {
                    Log.e("responseEncode", response);
                    JSONObject jsonObject = new JSONObject(response);
                    int rs = jsonObject.getInt("rs");
                    if (rs == NetUtils.NET_SUCCESS) {
                        // data is parsed into personBan on the callback thread, and the fields are
                        // then filled on the UI thread.
                        personBan = new Gson().fromJson(jsonObject.getString("data"), new TypeToken<PersonBan>() {
                        }.getType());

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (personBan != null) {
                                    Glide.with(WoManMessageActivity.this).load("http://img.app.example" + personBan.getTmpimg()).into(personImg);

                                    // Each field is set only when the server value is non-empty,
                                    // so otherwise the layout's own text stays.
                                    if (!TextUtils.isEmpty(personBan.getNickname())) {
                                        editNicheng.setText(personBan.getNickname());
                                    }
                                    if (!TextUtils.isEmpty(personBan.getScore())) {
                                        // Adds a star for display; score 4 shows as "4★", and
                                        // personMessage strips the star again before sending.
                                        editWaimiao.setText(personBan.getScore() + "★");
                                    }
                                    if (!TextUtils.isEmpty(personBan.getAge())) {
                                        editAge.setText(personBan.getAge());
                                    }
                                    if (!TextUtils.isEmpty(personBan.getHeight())) {
                                        editShengao.setText(personBan.getHeight());
                                    }
                                    if (!TextUtils.isEmpty(personBan.getWeight())) {
                                        editWeight.setText(personBan.getWeight());
                                    }
                                    if (!TextUtils.isEmpty(personBan.getYh_range())) {
                                        editCity.setText(personBan.getYh_range());
                                    }
                                    if (!TextUtils.isEmpty(personBan.getJob())) {
                                        editJob.setText(personBan.getJob());
                                    }
                                    if (!TextUtils.isEmpty(personBan.getYh_job())) {
                                        editFriend.setText(personBan.getYh_job());
                                    }
                                    if (!TextUtils.isEmpty(personBan.getYh_conditions())) {
                                        editDuixiang.setText(personBan.getYh_conditions());
                                    }
                                    if (!TextUtils.isEmpty(personBan.getStar())) {
                                        editXingzuo.setText(personBan.getStar());
                                    }
                                    if (!TextUtils.isEmpty(personBan.getWxno())) {
                                        editWeichat.setText(personBan.getWxno());
                                    }
                                    // meet holds a position in personInfo.getMeet(). For example
                                    // "2" shows the third entry, and a value outside the list
                                    // shows nothing.
                                    for (int j = 0; j < personInfo.getMeet().size(); j++) {
                                        if (!TextUtils.isEmpty(personBan.getMeet())) {
                                            if (Integer.parseInt(personBan.getMeet()) == j) {
                                                editFirst.setText(personInfo.getMeet().get(j));

                                            }
                                        }

                                    }
                                }
                            }
                        });
                    }
                } catch (Exception e) {
                    // A malformed reply lands here and leaves the fields as they were.
                    e.printStackTrace();
                }
            }

            @Override
            public void failed(Call call, IOException e) {

            }
        });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }


}
