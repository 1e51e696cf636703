/*
 * Lets the user pick a topic tag from lists loaded from the server, or create a new tag from typed
 * text, and returns the chosen tag to the calling screen as the activity result. Startup calls
 * getData, which fetches the hot and personal tag lists, stores the parsed response in tagListInfo
 * and fills two flow layouts with tappable labels. A search reads that stored list to decide
 * whether to show the create section. A successful create clears the input and calls getData
 * again. Network callbacks post to the main thread before touching views or the loading dialog.
 */
package com.lanbenex.yueliao.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.lanbenex.yueliao.R;
import com.lanbenex.yueliao.base.BaseActivity;
import com.lanbenex.yueliao.bean.HotTopicEntity;
import com.lanbenex.yueliao.bean.TagListInfo;
import com.lanbenex.yueliao.common.AccountManager;
import com.lanbenex.yueliao.retrofit.NetUtils;
import com.lanbenex.yueliao.view.ClearEditText;
import com.lanbenex.yueliao.view.XCFlowLayout;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import java.io.IOException;
import java.util.LinkedHashMap;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The layout and base setup come from BaseActivity through getLayoutId and initView; the views
 * below are assigned by TagSearchAllActivity_ViewBinding.
 */
public class TagSearchAllActivity extends BaseActivity {
    @BindView(R.id.activity_search_all_key_word)
    ClearEditText         activity_search_all_key_word;
    @BindView(R.id.activity_search_all_search)
    TextView              activity_search_all_search;
    @BindView(R.id.tag_tv_new)
    TextView              tag_tv_new;
    @BindView(R.id.create_tv)
    TextView create_tv;
    @BindView(R.id.create_layout)
    LinearLayout create_layout;
    @BindView(R.id.my_layout)
    LinearLayout my_layout;
    @BindView(R.id.hot_flow_layout)
    XCFlowLayout hot_flow_layout;
    @BindView(R.id.my_flow_layout)
    XCFlowLayout my_flow_layout;

    /**
     * Last successful getTags response, written by getData's callback and read by search. It stays
     * null until the first load succeeds, so a search made before then offers to create any
     * non-empty key, even one that is a hot tag.
     */
    TagListInfo tagListInfo;

    @Override
    public int getLayoutId() {
        return R.layout.activity_tag_search;
    }

    @Override
    public void initView() {
        hideTitle();
        
        // Tapping this view does not search; it closes the screen without calling setResult, so
        // the caller gets the default RESULT_CANCELED.
        activity_search_all_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              finish();
            }
        });
        activity_search_all_key_word.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                }
                // Returning true for every action, not only search, marks each editor action as
                // handled, so the default behaviour for other actions does not run.
                return true;
            }
        });
        
        activity_search_all_key_word.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Loads the tag lists at once; the loading dialog it shows stays up until the response is
        // handled.
        getData();
        
    }
    
    /**
     * Runs when the keyboard's search action fires. It trims the input, ignores blank text, and
     * compares the key by exact, case-sensitive equality against the hot tags only; personal tags
     * are not checked. For input "  music " the trimmed "music" is compared, and if no hot tag
     * equals it the create section shows that text.
     */
    public void search(){
        hideSoftKeyboard();
        final String key=activity_search_all_key_word.getText().toString().trim();
        if(TextUtils.isEmpty(key)){
            return;
        }

        // Offer to create the tag only when it is not already among the hot tags
        boolean isHotTag=false;
        if(tagListInfo != null && tagListInfo.getData() != null && tagListInfo.getData().getHot() != null) {
            for(int i=0;i<tagListInfo.getData().getHot().size();i++){
                HotTopicEntity entity=tagListInfo.getData().getHot().get(i);
                if(!TextUtils.isEmpty(entity.tag) && entity.tag.equals(key)){
                    isHotTag=true;
                    break;
                }
            }
        }

        if(!isHotTag){
            create_layout.setVisibility(View.VISIBLE);
            tag_tv_new.setText(key);

            // The listener is replaced on each search that reaches this point and captures that
            // call's key, so tapping create submits the key of the last such search, not the box's
            // current text.
            create_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    createNewTag(key);
                }
            });
        }
    }

    /**
     * Posts an addTag request for key. When rs equals NetUtils.NET_SUCCESS it clears the input,
     * hides the create section and reloads both lists through getData.
     */
    private void createNewTag(String key) {

        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("c", "topic");
        params.put("m", "addTag");
        params.put("uid", AccountManager.getInstance().getAccount().getUid());
        params.put("tag", key);
        // Time is sent in whole seconds: 12345678 ms becomes "12345" after integer division.
        params.put("time", String.valueOf(System.currentTimeMillis() / 1000));
        // Dismissed on the main thread by the success, server-error and network-failure paths.
        loadingDialog.show();
        NetUtils.getInstance().postDataAsynToNet(params, new NetUtils.MyNetCall() {
            @Override
            public void success(Call call, String responseEncode) throws IOException, JSONException {
                try {
                    Log.e("createNewTag", responseEncode);
                    JSONObject json = new JSONObject(responseEncode);
                    int rs = json.getInt("rs");
                    // Any rs other than NET_SUCCESS closes the dialog and shows the server's msg.
                    // A parse error leaves the loading dialog showing.
                    if (rs == NetUtils.NET_SUCCESS) {

                        // Views may only be changed on the main thread, so the UI updates are
                        // posted with runOnUiThread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                activity_search_all_key_word.setText("");
                                create_layout.setVisibility(View.GONE);

                                loadingDialog.dismiss();

                                // getData shows the loading dialog again right after it is
                                // dismissed here, for the reload.
                                getData();
                            }
                        });

                    } else {
                        final String msg = json.getString("msg");
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                loadingDialog.dismiss();
                                ToastUtil.toastShortMessage(msg);
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failed(Call call, IOException e) {
                Log.d("failed", e.toString());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingDialog.dismiss();
                    }
                });
            }
        });
    }


    /**
     * Fetches the getTags lists, keeps the parsed TagListInfo for search, then rebuilds both flow
     * layouts on the main thread. The body is parsed twice: org.json reads rs, and fastjson maps
     * the whole response to TagListInfo.
     */
    private void getData() {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("c", "topic");
        params.put("m", "getTags");
        params.put("uid", AccountManager.getInstance().getAccount().getUid());
        params.put("time", String.valueOf(System.currentTimeMillis() / 1000));
        loadingDialog.show();
        NetUtils.getInstance().postDataAsynToNet(params, new NetUtils.MyNetCall() {
            @Override
            public void success(Call call, String responseEncode) throws IOException, JSONException {
                try {
                    Log.e("responseEncode", responseEncode);
                    JSONObject json = new JSONObject(responseEncode);
                    int rs = json.getInt("rs");
                    if (rs == NetUtils.NET_SUCCESS) {

                        // Assigned on the callback's thread before the UI runnable is posted;
                        // search reads it later on the main thread.
                        tagListInfo = com.alibaba.fastjson.JSONObject
                                .parseObject(responseEncode, TagListInfo.class);

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                // One params object is shared by every label added below; margins
                                // are in pixels, giving each label a 10-pixel right margin.
                                ViewGroup.MarginLayoutParams lineLayoutParams =
                                        new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                lineLayoutParams.leftMargin = 0;
                                lineLayoutParams.rightMargin = 10;
                                lineLayoutParams.topMargin = 0;
                                lineLayoutParams.bottomMargin = 0;

                                // Removing the old children first keeps a reload from duplicating
                                // tags. A response without data or a hot list leaves the hot
                                // section empty.
                                hot_flow_layout.removeAllViews();
                                if(tagListInfo.getData() != null && tagListInfo.getData().getHot() != null) {
                                    for(int i=0;i<tagListInfo.getData().getHot().size();i++){
                                        final HotTopicEntity  entity=tagListInfo.getData().getHot().get(i);
                                        // Inflating with a null parent drops the item root's XML
                                        // layout params; lineLayoutParams supplies them in addView
                                        // instead.
                                        View  postView= LayoutInflater.from(TagSearchAllActivity.this).inflate(R.layout.item_hot_key,null);
                                        // This local shadows the field tag_tv_new; it is the label
                                        // inside the new item, so the create section's label is
                                        // untouched.
                                        final TextView tag_tv_new= postView.findViewById(R.id.tag_tv_new);
                                        tag_tv_new.setText(entity.tag);
                                        tag_tv_new.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                               // Picking a tag returns it to the caller under the
                                               // "hotTopicEntity" extra with RESULT_OK and closes
                                               // the screen; personal tags below do the same.
                                               Intent intent=new Intent();
                                               intent.putExtra("hotTopicEntity",entity);
                                               setResult(RESULT_OK,intent);
                                               finish();
                                            }
                                        });
                                        hot_flow_layout.addView(postView,lineLayoutParams);

                                    }
                                }

                                my_flow_layout.removeAllViews();
                                // The personal section shows only when its list has at least one
                                // tag; a null or empty list hides the whole container, not just
                                // the flow layout.
                                if(tagListInfo.getData() != null && tagListInfo.getData().getMy() != null && tagListInfo.getData().getMy().size() > 0) {
                                    my_layout.setVisibility(View.VISIBLE);

                                    for(int i=0;i<tagListInfo.getData().getMy().size();i++){
                                        final HotTopicEntity  entity=tagListInfo.getData().getMy().get(i);
                                        View  postView= LayoutInflater.from(TagSearchAllActivity.this).inflate(R.layout.item_hot_key,null);
                                        final TextView tag_tv_new= postView.findViewById(R.id.tag_tv_new);
                                        tag_tv_new.setText(entity.tag);
                                        tag_tv_new.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                Intent intent=new Intent();
                                                intent.putExtra("hotTopicEntity",entity);
                                                setResult(RESULT_OK,intent);
                                                finish();
                                            }
                                        });
                                        my_flow_layout.addView(postView,lineLayoutParams);

                                    }

                                }else{
                                    my_layout.setVisibility(View.GONE);
                                }

                                // Dismissed only after both layouts are rebuilt, so the dialog
                                // covers the whole refresh.
                                loadingDialog.dismiss();

                            }
                        });
                    } else {
                        // A non-success rs shows the server's msg; if msg is absent, getString
                        // throws, the catch below prints it and the dialog stays up.
                        final String msg = json.getString("msg");
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                loadingDialog.dismiss();
                                ToastUtil.toastShortMessage(msg);
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failed(Call call, IOException e) {
                // A network failure dismisses the dialog with no message; the lists on screen and
                // tagListInfo keep their previous contents.
                Log.d("failed", e.toString());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingDialog.dismiss();
                    }
                });
            }
        });
    }

}
