/*
 * Profile-editing screen for the signed-in user. It reads selectable options from stored
 * preferences and asks the server for the current profile to prefill the fields. The user changes
 * values through picker pop-ups, a city screen, label check boxes and an avatar pick-crop-upload
 * chain, then submits everything in one update request. initView must run first, because it binds
 * the views and parses personInfo, which both the label boxes and the first-date lookups read.
 * Saving does nothing until the profile request has filled personBan, since uid and sex come from
 * it. View updates made inside network callbacks are always posted through runOnUiThread.
 */
package com.lanbenex.yueliao.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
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
import com.lanbenex.yueliao.bean.ErrorResult;
import com.lanbenex.yueliao.bean.PersonBan;
import com.lanbenex.yueliao.bean.PersonInfo;
import com.lanbenex.yueliao.bean.UserBean;
import com.lanbenex.yueliao.common.AccountManager;
import com.lanbenex.yueliao.retrofit.NetUtils;
import com.lanbenex.yueliao.utils.AESUtils;
import com.lanbenex.yueliao.utils.FileUtils;
import com.lanbenex.yueliao.utils.JSONParams;
import com.lanbenex.yueliao.utils.PrefUtils;
import com.lanbenex.yueliao.utils.ThreeDES;
import com.lanbenex.yueliao.utils.UCrop;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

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

public class PersonMessageActivity extends BaseActivity {
    /**
     * File name of the cropped avatar inside the image cache directory, and mDestinationUri points
     * at it.
     */
    public String SAMPLE_CROPPED_IMAGE_NAME = "SampleCropImage.jpeg";
    private Uri mDestinationUri;
    /**
     * Request code for the city screen, whose result carries the chosen city under "city_result".
     */
    public static final int INTENT_KEY_CITY_RESULT = 101;
    private Intent intent;
    @BindView(R.id.personImg)
    ImageView personImg;
    @BindView(R.id.nicheng)
    TextView nicheng;
    @BindView(R.id.editNicheng)
    EditText editNicheng;
    @BindView(R.id.waimao)
    TextView waimao;
    @BindView(R.id.editWaimiao)
    TextView editWaimiao;
    @BindView(R.id.age)
    TextView age;
    @BindView(R.id.editAge)
    TextView editAge;
    @BindView(R.id.shengao)
    TextView shengao;
    @BindView(R.id.editShengao)
    TextView editShengao;
    @BindView(R.id.weight)
    TextView weight;
    @BindView(R.id.editWeight)
    TextView editWeight;
    @BindView(R.id.editCity)
    TextView editCity;
    @BindView(R.id.job)
    TextView job;
    @BindView(R.id.editJob)
    TextView editJob;
    @BindView(R.id.xingzuo)
    TextView xingzuo;
    @BindView(R.id.editXingzuo)
    TextView editXingzuo;
    @BindView(R.id.friend)
    TextView friend;
    @BindView(R.id.editFriend)
    TextView editFriend;
    @BindView(R.id.duixiang)
    TextView duixiang;
    @BindView(R.id.editDuixiang)
    TextView editDuixiang;
    @BindView(R.id.weichat)
    TextView weichat;
    @BindView(R.id.editWeichat)
    EditText editWeichat;
    @BindView(R.id.first)
    TextView first;
    @BindView(R.id.editFirst)
    TextView editFirst;
    @BindView(R.id.okBtn)
    Button okBtn;
    @BindView(R.id.groupLayout)
    AutoBreakViewGroup groupLayout;
    @BindView(R.id.editPerson)
    EditText editPerson;


    /**
     * Request code for the system content chooser. Its result starts the crop step, not the
     * upload.
     */
    public static final int PICK_IMAGE_REQUEST_CODE = 205;
    private String mName;
    private String mAge;
    private String mJob;
    private String mWeight;
    private String mHeight;
    private String mWxNo;
    private String mFirend;
    private String mDuiXiang;
    private String mAbout;
    private String mRange;
    /**
     * Job category chosen in the first job pop-up. It is passed to the next window opened, so the
     * second step can list jobs for that category.
     */
    public int selection;
    /**
     * Checked label boxes in the order they were checked. This order decides the order of labels
     * in the introduction text.
     */
    public List<CheckBox> checkedBoxes;
    private PersonInfoWindow personInfoWindow;
    public PersonBan personBan;
    public PersonInfo personInfo;
    String labelText = "";
    /**
     * Position of the chosen first-date option in personInfo.getMeet(), sent as "meet". It starts
     * at 0 and changes only when an option is picked in the pop-up, not when the server profile is
     * loaded.
     */
    public int firstIndex = 0;
    @Override
    public int getLayoutId() {
        return R.layout.person_message;
    }

    @Override
    public void initView() {
        // Created before any box is inflated, because check listeners add to it as soon as a box
        // changes.
        checkedBoxes = new ArrayList<>();
        ButterKnife.bind(this);
        setTitle("完善资料");
        // Must be parsed before reqCenterInfo and groupTitleLayout, since both read personInfo. A
        // missing or empty stored value would leave it null.
        personInfo = new Gson().fromJson(PrefUtils.getPersonMsg(), new TypeToken<PersonInfo>() {
        }.getType());
        reqCenterInfo();
        // The crop step writes its output here, and onActivityResult hands this Uri to UCrop.
        mDestinationUri =Uri.fromFile(new File(FileUtils.getImageCacehPath().getAbsolutePath(), SAMPLE_CROPPED_IMAGE_NAME) );
        groupTitleLayout();
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                personMessage();
            }
        });
    }

    private void groupTitleLayout() {
        // Adds one check box per female label, with the label as both tag and text, into the
        // wrapping layout.
        for (int i = 0; i < personInfo.getFemaleLabels().size(); i++) {
            final CheckBox checkBox = (CheckBox) LayoutInflater.from(this).inflate(R.layout.item_person, null);
            checkBox.setTag(personInfo.getFemaleLabels().get(i));
            checkBox.setText(personInfo.getFemaleLabels().get(i));
            checkBox.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            groupLayout.addView(checkBox);
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // The text is rebuilt from scratch on every toggle, each label prefixed by two
                    // spaces. Checking A then B gives "  A  B", and unchecking A then gives "  B".
                    // Any text typed into editPerson, or the note loaded from the server, is
                    // replaced.
                    labelText = "";
                    if (isChecked) {
                        checkedBoxes.add(checkBox);
                    } else {
                        checkedBoxes.remove(checkBox);
                    }
                    for (int i = 0; i < checkedBoxes.size(); i++) {
                        String label = checkedBoxes.get(i).getText().toString();
                        labelText = labelText + "  " + label;
                    }
                    editPerson.setText(labelText);
                    // Keeps the cursor after the last label so further typing appends.
                    editPerson.setSelection(labelText.length());
                }
            });
        }
        // Spacing is set once, after all boxes are added.
        groupLayout.setSpacing(30, 30);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    /**
     * editNicheng and editWeichat are EditTexts typed into directly, so their cases do nothing or
     * are absent. Each other field opens a picker pop-up whose index names the field.
     */
    @OnClick({R.id.personImg, R.id.editNicheng, R.id.editAge, R.id.editJob, R.id.editWeight, R.id.editCity, R.id.editShengao, R.id.editXingzuo, R.id.editFriend, R.id.editDuixiang, R.id.editFirst, R.id.editWaimiao, R.id.editWeichat})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.personImg:
                // Asks any app that can open images to return one. The returned Uri is cropped in
                // onActivityResult before upload.
                intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                startActivityForResult(Intent.createChooser(intent, getString(R.string.personal_select_picture)), PICK_IMAGE_REQUEST_CODE);
                break;
            case R.id.editCity:
                intent = new Intent(this, UpdateCiryActivity.class);
                startActivityForResult(intent, INTENT_KEY_CITY_RESULT);
                break;
            case R.id.editNicheng:
                break;
            case R.id.editWaimiao://颜值
                showPopupWindow(0);
                break;
            case R.id.editAge:
                showPopupWindow(1);
                break;
            case R.id.editShengao:
                showPopupWindow(2);
                break;
            case R.id.editWeight:
                showPopupWindow(3);
                break;
            case R.id.editJob:
                // Job uses a two-step flow. The pop-up reports a category through onItemSelectJob,
                // which reopens the window with index 9, and only then is editJob filled.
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
            case R.id.editFirst:
                showPopupWindow(8);
                break;
        }
    }


    /**
     * Checks the fields in a fixed order and toasts the first empty one, so only one message shows
     * per tap. It then posts all values as one "center"/"update" request and closes the screen on
     * success.
     */
    public void personMessage(){
      // personBan is set only by a successful reqCenterInfo reply. Before that, tapping OK has no
      // effect and shows no message.
      if (personBan == null) {
          return;
      }
      mName = editNicheng.getText().toString();
      mAge = editAge.getText().toString();
      mJob = editJob.getText().toString();
       mWeight  = editWeight.getText().toString();
       mHeight = editShengao.getText().toString();
       mHeight = editShengao.getText().toString();
       mWxNo = editWeichat.getText().toString().trim();
       mFirend = editFriend.getText().toString().trim();
       mDuiXiang = editDuixiang.getText().toString().trim();
         if (TextUtils.isEmpty(mName)){
             ToastUtil.toastShortMessage("昵称不能为空") ;
             return;
         }else if (TextUtils.isEmpty(mAge)){
             ToastUtil.toastShortMessage("请填写年龄") ;
             return;
         }else if (TextUtils.isEmpty(mJob)){
             ToastUtil.toastShortMessage("请选择职业") ;
             return;
         }else if (TextUtils.isEmpty(mWeight)){
             ToastUtil.toastShortMessage("请选择体重") ;
             return;
         }else if (TextUtils.isEmpty(mHeight)){
             ToastUtil.toastShortMessage("请选择身高") ;
             return;
         }else if (TextUtils.isEmpty(mWxNo)){
             ToastUtil.toastShortMessage("请填写微信") ;
             return ;
         }else if (TextUtils.isEmpty(mFirend)){
             ToastUtil.toastShortMessage("请选择交友节目") ;
             return;
         }else if (TextUtils.isEmpty(mDuiXiang)){
             ToastUtil.toastShortMessage("请选择交友目的") ;
             return;
         }else if (TextUtils.isEmpty(mAbout = editPerson.getText().toString().trim())){
             ToastUtil.toastShortMessage("请选择个人介绍") ;
             return;
         }else {
             // The city is not required and may be sent as an empty string.
             mRange = editCity.getText().toString().trim();
         }

        // A LinkedHashMap keeps insertion order, so the parameters reach NetUtils in the order
        // written here.
        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
        map.put("c", "center");
        map.put("m", "update");
        map.put("uid",personBan.getUid());//用户ID
        map.put("sex",personBan.getSex());//性别
        map.put("name", mName);//昵称
        map.put("age", mAge);
        map.put("job", mJob);//职业
        map.put("wxno", mWxNo);
        map.put("about", mAbout);//个人的简介
        map.put("range",mRange);//常在城区
        map.put("weight", mWeight);//体重
        map.put("height", mHeight);//身高
        map.put("jiem", mFirend);//交友节目
        map.put("iff", mDuiXiang);//交友对象
        map.put("star", editXingzuo.getText().toString().trim());
        // Sends the option's position, not its text. For example, picking the third meet option
        // sends "2".
        map.put("meet", firstIndex+"");//第一次约会
        loadingDialog.show();
        // Timestamp in whole seconds since the epoch.
        map.put("time", String.valueOf(System.currentTimeMillis() / 1000));
        NetUtils.getInstance().postDataAsynToNet(map, new NetUtils.MyNetCall() {
            @Override
            public void success(Call call, String response) throws IOException, JSONException {
                try {
                    JSONObject object = new JSONObject(response);
                    // Only an "rs" equal to NET_SUCCESS counts as saved. Any other value is read
                    // as an ErrorResult, and its message is shown.
                    if (object.getInt("rs") == NetUtils.NET_SUCCESS) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                loadingDialog.dismiss();
                                ToastUtil.toastShortMessage("修改个人资料成功") ;
                                finish();
                            }
                        });
                    }else {
                        ErrorResult errorResult = com.alibaba.fastjson.JSONObject.parseObject(response, ErrorResult.class);
                        runOnUiThread(() -> {
                            loadingDialog.dismiss();
                            ToastUtil.toastShortMessage(errorResult.getMsg()) ;
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void failed(Call call, IOException e) {
                // Transport failure. The dialog is closed, and a generic failure toast is shown.
                PersonMessageActivity.this.runOnUiThread(() -> {
                    loadingDialog.dismiss();
                    Toast.makeText(PersonMessageActivity.this, "修改个人资料失败", Toast.LENGTH_SHORT).show();
                });
            }
        });

    }

 
    /**
     * Opens a new window on each call, centred on the decor view. The field index and the last job
     * category are passed so the window knows which options to show.
     */
    public void showPopupWindow(int index) {
         personInfoWindow = new PersonInfoWindow(this);
         personInfoWindow.showAtLocation(this.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
         personInfoWindow.setData(index,selection);
         personInfoWindow.setPersonListener(new PersonInfoWindow.PersonListener() {
             @Override
             public void onItemSelect(String nameID, int index) {
               switch (index){
                   case 0:
                       editWaimiao.setText(nameID);
                       break;
                   case 1:
                       editAge.setText(nameID);
                       break;
                   case 2:
                       // The unit is appended to the picked value, so choosing "170" shows
                       // "170CM", and that text is what personMessage sends as height.
                       editShengao.setText(nameID+"CM");
                       break;
                   case 3:
                       editWeight.setText(nameID+"KG");
                       break;
                   case 5:
                       editXingzuo.setText(nameID);
                       break;
                   case 6:
                       editFriend.setText(nameID);
                       break;
                   case 7:
                       editDuixiang.setText(nameID);
                       break;
                   case 8:
                       // Linear search for the picked text among the meet options. If the text
                       // appears more than once, the last matching position wins. With options [a,
                       // b, c] and "b" picked, firstIndex becomes 1.
                       for (int i =0;i<personInfo.getMeet().size();i++){
                         if (nameID.equals(personInfo.getMeet().get(i))){
                             firstIndex=i;
                         }
                       }
                       editFirst.setText(nameID);
                       break;
                   case 9:
                       editJob.setText(nameID);
                       break;
               }
             }

             @Override
             public void onItemSelectJob(int selectionJob, int index) {
                 // Remembers the category, then opens the second job window. Its onItemSelect call
                 // arrives with index 9.
                 selection = selectionJob;
                 showPopupWindow(9);
             }
         });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is not checked, so each branch relies on data being present.
        super.onActivityResult(requestCode, resultCode, data);
               //裁剪图片
        switch (requestCode) {
            case PICK_IMAGE_REQUEST_CODE:
                if (data != null && data.getData() != null) {
                    // Hands the picked image to the cropper, which writes to mDestinationUri and
                    // returns with UCrop.REQUEST_CROP.
                    UCrop.intiUCrop(this, data.getData(), mDestinationUri);
                }
                break;
            case UCrop.REQUEST_CROP:
                uploadImage(requestCode, data);
                break;
            case INTENT_KEY_CITY_RESULT:
                if (data != null){
                    // The city screen must put a "city_result" string extra. Without extras,
                    // getExtras() is null.
                    String city_result = data.getExtras().getString("city_result");
                    editCity.setText(city_result);
                }
                break;

        }
    }


    /**
     * Uploads the cropped file as the new avatar. On success it stores the returned "img" value as
     * the account's tmpimg and reloads personImg.
     */
    public void uploadImage(int requestCode, Intent data) {
        ArrayList<File> photos = new ArrayList<>();
        // Read before the data null check below, so it depends on UCrop.getOutput handling a null
        // intent.
        Uri resultUri = UCrop.getOutput(data);
        if (resultUri != null && data != null) {
            File file = new File(resultUri.getPath());
            photos.add(file);
            String id = AccountManager.getInstance().getAccount().getId();
            long time = System.currentTimeMillis() / 1000;
            // The signature covers only c, m and uid. The time is passed to desSign as a separate
            // argument rather than as part of the signed JSON.
            JSONParams param = new JSONParams();
            param.put("c","users");
            param.put("m", "uphead");
            param.put("uid", id);

            LinkedHashMap<String, String> params = new LinkedHashMap<>();
            params.put("c","users");
            params.put("m", "uphead");
            params.put("uid", id);
            params.put("time", String.valueOf(time));
            params.put("sign", ThreeDES.desSign(param.toString(), String.valueOf(time)));
            NetUtils.getInstance().uploadFile(this, "https://api.app.example/api.php", photos, "1.png", params, new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {

                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    try {
                        // The upload reply body is decrypted before JSON parsing. The profile
                        // requests instead pass the NetUtils string straight to JSONObject.
                        String resultEncode = AESUtils.decrypt(response.body().string());
                        JSONObject jsonObject = new JSONObject(resultEncode);
                        if (jsonObject.getInt("rs") == NetUtils.NET_SUCCESS) {
                            JSONObject dataObject = jsonObject.getJSONObject("data");
                            String tmpimg = dataObject.getString("img");
                            UserBean account = AccountManager.getInstance().getAccount();
                            // The account object from AccountManager is modified in place, so
                            // others holding the same instance see the new tmpimg.
                            account.setTmpimg(tmpimg);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The image URL is built from the account's headimg, prefixed
                                    // with the image host.
                                    Glide.with(PersonMessageActivity.this).load("http://img.app.example" + account.getHeadimg()).into(personImg);
                                }
                            });
                        } else {
                            ErrorResult errorResult = com.alibaba.fastjson.JSONObject.parseObject(resultEncode, ErrorResult.class);
                            runOnUiThread(() -> ToastUtil.toastShortMessage(errorResult.getMsg()));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }


    /**
     * Fetches the current profile as "center"/"info" for the account's uid. On success it stores
     * the result in personBan and prefills the form.
     */
    private void reqCenterInfo() {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("c", "center");
        params.put("m", "info");
        params.put("uid", AccountManager.getInstance().getAccount().getUid());
        params.put("time", String.valueOf(System.currentTimeMillis() / 1000));
        NetUtils.getInstance().postDataAsynToNet(params, new NetUtils.MyNetCall() {
            @Override
            public void success(Call call, String resultEncode) throws IOException, JSONException {
                try {
                    Log.e("responseEncode", resultEncode);
                    JSONObject jsonObject = new JSONObject(resultEncode);
                    if (jsonObject.getInt("rs")== NetUtils.NET_SUCCESS){
                         String data = jsonObject.getString("data");
                         personBan = new Gson().fromJson(data, new TypeToken<PersonBan>() {}.getType());
                         runOnUiThread(new Runnable() {
                             @Override
                             public void run() {
                                 // Only non-empty server values overwrite a field, so fields
                                 // without a server value keep their layout text.
                                 if (personBan != null){
                                     if (!TextUtils.isEmpty(personBan.getNickname())) editNicheng.setText(personBan.getNickname());//昵称
                                     if (!TextUtils.isEmpty(personBan.getScore())) editWaimiao.setText(personBan.getScore());//颜值
                                     if (!TextUtils.isEmpty(personBan.getAge())) editAge.setText(personBan.getAge());//年龄
                                     if (!TextUtils.isEmpty(personBan.getHeight())) editShengao.setText(personBan.getHeight());//身高
                                     if (!TextUtils.isEmpty(personBan.getWeight())) editWeight.setText(personBan.getWeight());//体重
                                     if (!TextUtils.isEmpty(personBan.getYh_range())) editCity.setText(personBan.getYh_range());//常在城区
                                     if (!TextUtils.isEmpty(personBan.getJob())) editJob.setText(personBan.getJob());//职业
                                     if (!TextUtils.isEmpty(personBan.getYh_job())) editFriend.setText(personBan.getYh_job());//交友节目
                                     if (!TextUtils.isEmpty(personBan.getYh_conditions())) editDuixiang.setText(personBan.getYh_conditions());//交友对象
                                     if (!TextUtils.isEmpty(personBan.getStar())) editXingzuo.setText(personBan.getStar());//星座
                                     if (!TextUtils.isEmpty(personBan.getWxno())) editWeichat.setText(personBan.getWxno());//微信
                                     if (!TextUtils.isEmpty(personBan.getNote())) editPerson.setText(personBan.getNote());//个人简介
                                     // The server stores the first-date choice as a position in
                                     // string form. For meet "2" with four options, editFirst
                                     // shows the third option. A position outside the list leaves
                                     // editFirst unchanged, and a non-numeric value makes parseInt
                                     // throw on the UI thread.
                                     for (int i = 0; i < personInfo.getMeet().size(); i++) {
                                         if (!TextUtils.isEmpty(personBan.getMeet())){
                                             if (Integer.parseInt(personBan.getMeet()) == i){
                                                 editFirst.setText(personInfo.getMeet().get(i));//第一次约会
                                             }
                                         }
                                     }
                                 }
                             }
                         });
                    }else {
                        // On a non-success "rs", personBan stays null, so personMessage keeps
                        // returning early.
                        ErrorResult errorResult = com.alibaba.fastjson.JSONObject.parseObject(resultEncode, ErrorResult.class);
                        runOnUiThread(() -> ToastUtil.toastShortMessage(errorResult.getMsg()));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // A transport failure here leaves personBan null and the fields at their layout
            // values, with no message shown.
            @Override
            public void failed(Call call, IOException e) {
            }
        });
    }
}
