/*
 * Builds and publishes a post made of text, up to nine images or one video, a required topic and
 * an optional place. It also keeps the post as a local draft. The `images` list feeds the grid
 * adapter and normally ends with the add tile `addImagePathVO`. Picker results, camera shots and
 * draft entries go into that list, and each one sets `currentMediaType`. Publishing runs
 * `publishClick`, then `uploadImages`, then the upload callbacks, then `doPub`. A successful post
 * clears the draft and closes the screen. Any failure puts the add tile back. The draft is read in
 * `initUI`, written through `saveInfoToLocal` and removed by the text watcher, by the back key or
 * after a successful post.
 */
package com.lanbenex.yueliao.activity.main;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.lljjcoder.style.citylist.Toast.ToastUtils;
import com.lljjcoder.utils.SharedPrefsUtil;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.PictureFileUtils;
import com.lanbenex.yueliao.R;
import com.lanbenex.yueliao.activity.MainActivity;
import com.lanbenex.yueliao.activity.TagSearchAllActivity;
import com.lanbenex.yueliao.adapter.UploadImageAdapter;
import com.lanbenex.yueliao.bean.DynamicEntity;
import com.lanbenex.yueliao.bean.ErrorResult;
import com.lanbenex.yueliao.bean.HotTopicEntity;
import com.lanbenex.yueliao.bean.ImagePathVO;
import com.lanbenex.yueliao.common.AccountManager;
import com.lanbenex.yueliao.common.runtimepermissions.PermissionsManager;
import com.lanbenex.yueliao.common.runtimepermissions.PermissionsResultAction;
import com.lanbenex.yueliao.qiniu.ImageUploadManager;
import com.lanbenex.yueliao.qiniu.UploadSuccessListener;
import com.lanbenex.yueliao.retrofit.NetUtils;
import com.lanbenex.yueliao.utils.FileUtil;
import com.lanbenex.yueliao.utils.GlobalConstants;
import com.lanbenex.yueliao.utils.LocationUtils;
import com.lanbenex.yueliao.utils.LogUtil;
import com.lanbenex.yueliao.utils.chooseimage.PhotoUtils;
import com.lanbenex.yueliao.view.WarningDialog;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

import okhttp3.Call;

import org.json.JSONException;

/**
 * 功能: 发布说说
 */
public class PublishDynamicActivity extends PublishBaseActivity implements UploadImageAdapter.OnUploadImageAddClickListener,
        UploadSuccessListener {

    @BindView(R.id.activity_publish_dynamic_content)
    EditText activity_publish_dynamic_content;
    @BindView(R.id.activity_publish_dynamic_images)
    RecyclerView activity_publish_dynamic_images;
    @BindView(R.id.activity_publish_dynamic_topic_content)
    TextView activity_publish_dynamic_topic_content;
    @BindView(R.id.activity_publish_dynamic_topic_close)
    ImageView activity_publish_dynamic_topic_close;
    @BindView(R.id.activity_publish_dynamic_location_content)
    TextView activity_publish_dynamic_location_content;
    @BindView(R.id.location_switch)
    Switch location_switch;

    /**
     * Real images come first and the add tile, when present, comes last, so a size of 2 or more
     * means at least one real image. The adapter shares this list, so every change is followed by
     * a notify call.
     */
    List<ImagePathVO> images = new ArrayList<>();
    /**
     * A placeholder entry with no path that the grid shows as the add button. It is removed before
     * uploading or saving and added back afterwards.
     */
    ImagePathVO addImagePathVO = new ImagePathVO();
    private UploadImageAdapter adapter;
    ImageUploadManager imageUploadManager;
    /**
     * 0 means nothing is picked, 1 means images and 2 means a single video. `doPub` sends this
     * value plus one as the post type.
     */
    private int currentMediaType = 0;
    /**
     * The chosen topic. `uploadImages` stops publishing when this is null or has an empty
     * `tag_id`.
     */
    private HotTopicEntity hotTopicEntity;
    /**
     * A place picked in the location picker; the post sends it instead of the located address and
     * coordinates. Null until one is picked.
     */
    private String pickedAddress;
    /**
     * Coordinates read from the location picker's "latitude" and "longitude" extras. Both default
     * to 0 when an extra is absent, and `doPub` uses them only while `pickedAddress` is non-null.
     */
    private double pickedLat, pickedLoc;

    /**
     * `initUI` asks for these permissions. If any of them is denied, the settings hint dialog
     * opens.
     */
    public static final String[] publishPermissons = new String[] {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS,
            Manifest.permission.MODIFY_AUDIO_SETTINGS,

            Manifest.permission.CAMERA
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_publish_dynamic;
    }

    @Override
    public void initView() {
        initUI();
    }

    /**
     * Holds the post being edited: content, topic, location and image paths. This object is what
     * gets serialized as the draft.
     */
    DynamicEntity dynamicEntity;
    @Override
    public void initUI() {
        dynamicEntity = new DynamicEntity();
        photoUtils=new PhotoUtils(this);
        // A topic handed in through the base class is applied first. A stored draft, read further
        // down, replaces it.
        if (topicEntity != null) {
            hotTopicEntity = topicEntity;
            setTopicInto(topicEntity);
        }
        setTitle("发布");
        setRightText("发布");
        // Publishing starts disabled. It becomes enabled once there is text or picked media.
        tv_action_right.setEnabled(false);
        tv_action_right.setVisibility(View.VISIBLE);
        tv_action_right.setOnClickListener(v -> {
            publishClick();
        });

        activity_publish_dynamic_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Text alone enables publishing; with no text, publishing stays enabled only if at
                // least one real image sits before the add tile (size 2 or more) or a video is
                // picked (it takes the whole list).
                if (activity_publish_dynamic_content.getText().toString().trim().length() > 0) {
                    tv_action_right.setEnabled(true);
                } else if (images.size() < 2 && currentMediaType != 2) {
                    tv_action_right.setEnabled(false);
                    // Emptying the text with no images or video also discards any stored draft.
                    SharedPrefsUtil.removeValue(PublishDynamicActivity.this, "dynamic");
                }
            }
        });


        // The grid starts with only the add tile, so an empty post shows one add button.
        images.add(addImagePathVO);
        adapter = new UploadImageAdapter(PublishDynamicActivity.this, images, 9);
        adapter.setOnItemClickListener(this);
        activity_publish_dynamic_images.setHasFixedSize(true);
        activity_publish_dynamic_images.setLayoutManager(new GridLayoutManager(this, 3));
        activity_publish_dynamic_images.setAdapter(adapter);
        activity_publish_dynamic_location_content.setText(MainActivity.address);
        // Removing the topic leaves `hotTopicEntity` null, so publishing then refuses until a new
        // topic is picked.
        activity_publish_dynamic_topic_close.setOnClickListener(v -> {
            hotTopicEntity = null;
            dynamicEntity.topicId = "";
            dynamicEntity.topicName = "";
            activity_publish_dynamic_topic_content.setText("选择话题");
            activity_publish_dynamic_topic_close.setVisibility(View.INVISIBLE);
        });

        //如果本地有数据,将内容初始化
        String dynamic = SharedPrefsUtil.getValue(PublishDynamicActivity.this, "dynamic", "");
        // Restoring a draft replaces `dynamicEntity` and rebuilds `hotTopicEntity` from the saved
        // id and name, even when the id is empty.
        if (!TextUtils.isEmpty(dynamic)) {
            dynamicEntity = JSONObject.parseObject(dynamic, DynamicEntity.class);
            hotTopicEntity = new HotTopicEntity();
            hotTopicEntity.tag_id = dynamicEntity.topicId;
            hotTopicEntity.tag = dynamicEntity.topicName;
            if (!TextUtils.isEmpty(dynamicEntity.topicName)) {
                activity_publish_dynamic_topic_content.setText(dynamicEntity.topicName);
            }
            if (!TextUtils.isEmpty(dynamicEntity.location)) {
                activity_publish_dynamic_location_content.setText(dynamicEntity.location);
            }
            // Each saved path goes through `addImagePath`, so the add tile stays last and the
            // media type follows the last saved path.
            for (int i = 0; i < dynamicEntity.images.length; i++) {
                addImagePath(dynamicEntity.images[i]);
            }
            // Set after the images: the text watcher discards the stored draft when it sees no
            // text and no images.
            activity_publish_dynamic_content.setText(dynamicEntity.content);
        }
        // Request code 18 is the one `onActivityResult` treats as a topic picked in
        // `TagSearchAllActivity`.
        activity_publish_dynamic_topic_content.setOnClickListener(v -> {
            startActivityForResult(new Intent(PublishDynamicActivity.this,TagSearchAllActivity.class),18);
        });

        PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(this, PublishDynamicActivity.publishPermissons, new PermissionsResultAction() {
            @Override
            public void onGranted() {

            }

            @Override
            public void onDenied(String permission) {
                LogUtil.e(TAG, "Denied permission = " + permission);
                showHintDialog();
            }
        });
        // Location permission is asked for on its own. `doLocation` then starts locating only when
        // it is called with true.
        requestPermission(258, getString(R.string.str_need_location_per));

    }
    @Override
    protected void doLocation(boolean isCanLoc) {
        if (isCanLoc) {
            LocationUtils.getInstance().startLocation(PublishDynamicActivity.this, new AMapLocationListener() {
                @Override
                public void onLocationChanged(AMapLocation aMapLocation) {
                    try {
                        // A fix with a non-zero error code is ignored, and location keeps running
                        // until a good fix arrives.
                        if (aMapLocation.getErrorCode() != 0) {
                            return;
                        }
                        // The coordinates are written into `MainActivity`'s shared static fields.
                        // `doPub` reads them whenever no place has been picked.
                        MainActivity.lat = aMapLocation.getLatitude();
                        MainActivity.loc = aMapLocation.getLongitude();
                        activity_publish_dynamic_location_content.setText(aMapLocation.getAddress());
                        // Locating stops after the first good fix, so the label is not overwritten
                        // again.
                        LocationUtils.getInstance().stopLocation();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }
    /**
     * 权限提示
     */
    public void showHintDialog() {

        new AlertDialog.Builder(this, android.R.style.Theme_Material_Dialog_Alert)
                .setTitle("权限申请")
                .setMessage("在设置-应用-慕名-权限中开启对应权限，以正常使用慕名功能")
                // 取消, 关闭页面
                .setNegativeButton("取消",
                        new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int which) {

                                // Declining to go to settings closes the publish screen.
                                finish();
                            }
                        })

                .setPositiveButton("去设置",
                        new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int which) {

                                // Opens this app's own details page in system settings, where
                                // permissions can be switched on.
                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                intent.setData(Uri.parse("package:" + getPackageName()));
                                startActivity(intent);

                            }
                        }).show();

    }
    /**
     * With `pickedAddress` null, `doPub` falls back to `MainActivity`'s address and coordinates.
     */
    private void setLocationNull() {
        pickedAddress = null;
        dynamicEntity.location = "";
        activity_publish_dynamic_location_content.setText("添加地点");
    }

    @Override
    public void onBackPressed() {
        hideSoftKeyboard();
        String dynamic = SharedPrefsUtil.getValue(PublishDynamicActivity.this, "dynamic", "");
        DynamicEntity draft = null;
        if (!TextUtils.isEmpty(dynamic)) {
            draft = JSONObject.parseObject(dynamic, DynamicEntity.class);
        }
        // When a draft is already stored, the current state is saved over it without asking.
        if (draft != null) {
            saveInfoToLocal();
            finish();
        } else {
            dynamicEntity.content = activity_publish_dynamic_content.getText().toString().trim();
            // For example, no text, one image plus the tile (size 2) and type 1 asks whether to
            // save. Only the add tile (size 1) with type 0 discards the draft and closes.
            if (!TextUtils.isEmpty(dynamicEntity.content) || images.size() >= 2 || currentMediaType == 2) {
                showSaveDraftDialog();
            } else {
                SharedPrefsUtil.removeValue(PublishDynamicActivity.this, "dynamic");
                finish();
            }
        }
    }

    private void showSaveDraftDialog() {
        warningDialog.create("", "是否保存草稿", new WarningDialog.OnSelectDialogListener() {
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onRightClick() {
                saveInfoToLocal();
                finish();
            }
        }).show();
    }

    public void saveInfoToLocal() {

        dynamicEntity.content = activity_publish_dynamic_content.getText().toString().trim();
        // The add tile is dropped so that only real paths are saved. The screen finishes right
        // after every call made here.
        images.remove(addImagePathVO);
        dynamicEntity.images = new String[images.size()];
        for (int i = 0; i < images.size(); i++) {
            dynamicEntity.images[i] = images.get(i).getImagePath();
        }
        // With nothing to store, the method returns before writing, so any earlier stored value
        // stays as it is.
        if (TextUtils.isEmpty(dynamicEntity.content) && images.size() == 0) {
            return;
        }
        SharedPrefsUtil.putValue(PublishDynamicActivity.this, "dynamic", JSON.toJSONString(dynamicEntity));
    }

    public void publishClick() {
        String content = activity_publish_dynamic_content.getText().toString().trim();
        // The add tile is dropped so only real images are uploaded; it is put back (not after a
        // video) when the topic check, the upload or the post stops publishing.
        images.remove(addImagePathVO);
        hideSoftKeyboard();
        dynamicEntity.content = content;
        // The rest of the flow runs asynchronously: a topic check, then an optional upload, then
        // `doPub`.
        uploadImages();
    }

    /**
     * 上传图片点击的监听
     */
    @Override
    public void onAddClick() {
        // Ten entries means nine images plus the add tile, which is the limit.
        if (images.size() == 10) {
            ToastUtils.showShortToast(PublishDynamicActivity.this,"最多上传9张图片");
            return;
        }
        if (currentMediaType == 0) {
            // Both branches remember that a gallery pick is pending and ask for the camera
            // permission first.
            pendingPick = PIC;
            requestPermission(322, getString(R.string.str_open_camera_per));
        } else if (currentMediaType == 1) {
            pendingPick = PIC;
            requestPermission(322, getString(R.string.str_open_camera_per));

        }
    }

    @Override
    public void onDeleteClick(int position) {
        // The tile is appended at the end before removing, so `position` still points at the same
        // image. For example, with 9 images and no tile, deleting index 3 gives 10 entries, then 9
        // with the tile last.
        if (!images.contains(addImagePathVO)) {
            images.add(addImagePathVO);
        }
        images.remove(position);
        if (images.size() == 1) {//只剩添加按钮时重置媒体类型
            currentMediaType = 0;
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * 添加图片
     *
     * @param photoPath
     */
    private void addImagePath(String photoPath) {
        // The tile is taken out and appended again after the new entry, so it stays last.
        images.remove(addImagePathVO);
        ImagePathVO imagePathVO = new ImagePathVO();
        imagePathVO.setCreatedTime(System.currentTimeMillis());
        imagePathVO.setImagePath(photoPath);
        imagePathVO.setUrl(false);
        images.add(imagePathVO);
        images.add(addImagePathVO);
        // Camera shots and draft entries set the post type as a gallery pick does.
        String fileExtension = photoPath.substring(photoPath.lastIndexOf(".") + 1).toLowerCase();
        currentMediaType = new HashSet<>(Arrays.asList(FileUtil.videoTypes)).contains(fileExtension) ? 2 : 1;
        adapter.notifyDataSetChanged();
    }

    /**
     * Puts the add tile back once publishing stopped; none follows a video, which takes the whole
     * list.
     */
    private void putAddTileBack() {
        if (currentMediaType != 2 && !images.contains(addImagePathVO)) {
            images.add(addImagePathVO);
        }
        adapter.notifyDataSetChanged();
    }

    private void uploadImages() {
        // A topic is required. The add tile returns so the user can keep editing.
        if (hotTopicEntity == null || TextUtils.isEmpty(hotTopicEntity.tag_id)) {
            ToastUtil.toastShortMessage("请选择标签");
            putAddTileBack();
            return;
        }
        loadingDialog.show();
        imageUploadManager = new ImageUploadManager(PublishDynamicActivity.this);
        // Once the tile is removed, an empty list means a text-only post, which is sent with no
        // pictures.
        if (images != null && images.size() > 0) {
            imageUploadManager.initUploadImagesNoProgress(images, PublishDynamicActivity.this, "topic");
        } else {
            doPub(new ArrayList<>());
        }
    }

    @Override
    public void onUploadSuccess(List<ImagePathVO> imagePathVOList) {
        // Called by `ImageUploadManager` with the uploaded entries. Their URLs become the post's
        // pictures.
        doPub(imagePathVOList);
    }

    @Override
    public void onUploadError(String error) {
        loadingDialog.dismiss();
        // Both dialogs are closed so the screen becomes usable again after the error toast.
        imageUploadManager.dismissProgressBarDialog();
        ToastUtil.toastShortMessage("图片上传失败，请重试");
        putAddTileBack();
    }

    public void doPub(List<ImagePathVO> imagePathVOList) {
        // Maps the media type to the post type: text only sends 1, images send 2 and a video sends
        // 3.
        int type = currentMediaType + 1;
        // Seconds, not milliseconds: 12345 ms gives 12.
        long time = System.currentTimeMillis() / 1000L;
        // The parameters are kept in insertion order when they are handed to `NetUtils`.
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("c", "topic");
        map.put("m", "add");
        map.put("uid", AccountManager.getInstance().getAccount().getUid() + "");
        map.put("type", type + "");
        map.put("content", dynamicEntity.content);
        map.put("tag_id", hotTopicEntity.tag_id);
        // The city and address are sent only while the switch is on. A picked place takes priority
        // over the located address.
        if (location_switch.isChecked()) {
            map.put("city", MainActivity.city);
            map.put("location", pickedAddress != null ? pickedAddress : MainActivity.address);
        }

        // The coordinates are added whatever the switch state, using the picked place when there
        // is one.
        map.put("loc", (pickedAddress != null ? pickedLoc : MainActivity.loc) + "");
        map.put("lat", (pickedAddress != null ? pickedLat : MainActivity.lat) + "");

        // `pics` is a JSON array of the uploaded URLs. For a text-only post it is "[]".
        JSONArray array = new JSONArray();
        for (int i = 0; i < imagePathVOList.size(); i++) {
            array.add(imagePathVOList.get(i).getImageUrl());
        }
        map.put("pics", array.toJSONString());
        map.put("time", String.valueOf(time));

        loadingDialog.show();
        NetUtils.getInstance().postDataAsynToNet(map, new NetUtils.MyNetCall() {
            @Override
            public void success(Call call, String response) throws IOException, JSONException {
                // `NetUtils` calls back off the UI thread, so dialogs, toasts and the list are
                // changed on the UI thread.
                runOnUiThread(() -> {
                    try {
                        loadingDialog.dismiss();
                        Log.i("上传图片", "onResponse: " + response);
                        org.json.JSONObject jsonObject = new org.json.JSONObject(response);
                        // The request succeeded only when `rs` equals `NetUtils.NET_SUCCESS`. Any
                        // other value shows the server's message and restores the add tile.
                        int statusCode = jsonObject.getInt("rs");
                        if (statusCode == NetUtils.NET_SUCCESS) {
                            ToastUtil.toastShortMessage("发布成功");
                            // A published post no longer needs its draft.
                            SharedPrefsUtil.removeValue(PublishDynamicActivity.this, "dynamic");
                            finish();
                        } else {
                            ErrorResult errorResult = JSONObject.parseObject(response, ErrorResult.class);
                            ToastUtil.toastShortMessage(errorResult.getMsg());
                            putAddTileBack();
                        }
                    } catch (Exception e) {
                        // A response that cannot be parsed is only logged. The loading dialog was
                        // already dismissed before parsing.
                        e.printStackTrace();
                    }
                });
            }

            @Override
            public void failed(Call call, IOException e) {
                e.printStackTrace();
                runOnUiThread(() -> {
                    loadingDialog.dismiss();
                    // A network failure keeps the edited post and restores the add tile for
                    // another try.
                    putAddTileBack();
                });

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for every request code.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PIC: {
                    List<String> stringList = new ArrayList<>();

                    // A gallery pick replaces the whole list instead of adding to it.
                    List<LocalMedia> result = PictureSelector.obtainMultipleResult(data);
                    picData.clear();
                    picData.addAll(result);
                    for (int i = 0; i < result.size(); i++) {
                        LocalMedia media = result.get(i);
                        // Uses the copied path the picker provides when it is non-empty, and
                        // otherwise the media's own path, resolved to a file path.
                        stringList.add(PictureFileUtils.getPath(this,Uri.parse(TextUtils.isEmpty(media.getAndroidQToPath())?media.getPath():media.getAndroidQToPath())));
                    }
                    images.clear();
                    // Only a single picked file can count as a video. Several files are always
                    // treated as images.
                    boolean isSingleFile = stringList.size() == 1;
                    if (isSingleFile) {
                        String filePath = stringList.get(0);
                        String fileExtension = filePath.substring(filePath.lastIndexOf(".") + 1).toLowerCase();
                        Set<String> videoTypeSet = new HashSet<>(Arrays.asList(FileUtil.videoTypes));
                        if (videoTypeSet.contains(fileExtension)) {
                            currentMediaType = 2;
                        } else {
                            currentMediaType = 1;
                        }
                    } else {
                        currentMediaType = 1;
                    }

                    Log.i(TAG, "onActivityResult:  type" + currentMediaType);
                    for (int i = 0; i < stringList.size(); i++) {
                        ImagePathVO imagePathVO = new ImagePathVO();
                        imagePathVO.setCreatedTime(System.currentTimeMillis());
                        imagePathVO.setImagePath(stringList.get(i));
                        Log.i(TAG, "onActivityResult: "+stringList.get(i));
                        imagePathVO.setUrl(false);
                        images.add(imagePathVO);
                    }
                    // The add tile returns only for images, and only while fewer than 9 are
                    // picked. With 9 images no add button is shown.
                    if (currentMediaType == 1 && images.size() < 9) {
                        Log.i(TAG, "onActivityResult: 1");
                        images.add(addImagePathVO);
                    }
                    // Enables publishing for one or more images plus the tile, or for exactly one
                    // video.
                    if (currentMediaType == 1 && images.size() >= 2 || (currentMediaType == 2 && images.size() == 1)) {
                        tv_action_right.setEnabled(true);
                    }
                    Log.i(TAG, "onActivityResult: 2");
                    adapter.notifyDataSetChanged();
                    activity_publish_dynamic_images.invalidate();
                    break;
                }

                case PhotoUtils.REQUEST_PICK_IMAGE: {
                    // A gallery result without data leaves the list unchanged.
                    if(data==null){
                        return;
                    }
                    String photoPath = photoUtils.getImgPath(requestCode,data);
                    addImagePath(photoPath);
                    break;
                }

                case PhotoUtils.REQUEST_TAKE_PHOTO: {
                    String imgPath = photoUtils.getImgPath(requestCode, data);
                    // An empty camera path is skipped, so no blank entry is added.
                    if (!TextUtils.isEmpty(imgPath)) {
                        addImagePath(imgPath);
                    }
                    break;
                }
                case GlobalConstants.SELECT_POINT: {
                    // A result without a place name clears the location.
                    if(data==null|| TextUtils.isEmpty(data.getStringExtra("aoiname"))){
                        setLocationNull();
                    }else {
                        // The picked place overrides located data in `doPub`. The label shows the
                        // place name, while the post sends the address.
                        pickedLat = data.getDoubleExtra("latitude", 0);
                        pickedLoc = data.getDoubleExtra("longitude", 0);
                        pickedAddress = data.getStringExtra("address");
                        activity_publish_dynamic_location_content.setText(data.getStringExtra("aoiname"));
                    }
                    break;
                }
                case 18:{
                    // The topic picker returns the chosen topic as a serializable extra. The close
                    // button appears so it can be removed again.
                    hotTopicEntity = (HotTopicEntity) data.getSerializableExtra("hotTopicEntity");

                    setTopicInto(hotTopicEntity);

                    activity_publish_dynamic_topic_close.setVisibility(View.VISIBLE);
                }
                default:
                    break;
            }
        }

    }

    /**
     * Copies the topic into `dynamicEntity` too, so a saved draft keeps its id and name.
     */
    private void setTopicInto(HotTopicEntity hotTopicEntity) {
        activity_publish_dynamic_topic_content.setText(hotTopicEntity.tag);
        dynamicEntity.topicId = hotTopicEntity.tag_id;
        dynamicEntity.topicName = hotTopicEntity.tag;
    }
}
