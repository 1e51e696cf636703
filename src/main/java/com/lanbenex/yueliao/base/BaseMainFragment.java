/*
 * Base for fragments that carry their own toolbar. onCreateView inflates the shared base_main
 * layout, places the subclass's getRootLayout layout inside its root_frame, binds views, creates
 * loadingDialog, wires the toolbar and then calls initView with the wrapping root. The title comes
 * from getToolBarTitle, and the back icon finishes the host activity until setLeftIconSearch
 * replaces its listener. The built view tree is kept across view recreation, and the ButterKnife
 * binding is released in onDestroyView.
 */
package com.lanbenex.yueliao.base;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lanbenex.yueliao.R;
import com.lanbenex.yueliao.view.LoadingDialog;

public abstract class BaseMainFragment extends Fragment {
    protected View mRootView;
    protected Unbinder mUnbinder;
    public LoadingDialog loadingDialog;
    public Activity activity;

    /**
     * 获取基础布局
     */
    public abstract int getRootLayout();

    /**
     * Read by initToolbar on every onCreateView; a null or empty value shows a blank title.
     */
    public abstract String getToolBarTitle();

    /**
     * 初始化界面
     */
    public abstract void initView(View view);

    //标题
    protected TextView tv_action_title;
    protected ImageView iv_action_back;
    protected TextView tv_action_back;
    protected ImageView iv_action_right;
    protected TextView tv_action_right;
    protected LinearLayout ll_action_back;
    protected LinearLayout ll_action_right;
    protected RelativeLayout base_toolbar;

    protected View mContentView;
    protected FrameLayout mContentFrame;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflation happens only while mContentView is null. When the view is recreated, the
        // stored mRootView, with the content already inside root_frame, is returned again, and
        // binding, toolbar setup and initView repeat.
        if (mContentView == null) {
            mRootView = inflater.inflate(R.layout.base_main, container, false);
            mContentFrame = mRootView.findViewById(R.id.root_frame);
            mContentView = inflater.inflate(getRootLayout(), container, false);
            mContentFrame.addView(mContentView);
        }
        mUnbinder = ButterKnife.bind(this, mRootView);
        loadingDialog = new LoadingDialog(getActivity());
        initToolbar();
        // initView receives the wrapper root, so lookups through it reach both the toolbar and the
        // subclass content.
        initView(mRootView);
        return mRootView;
    }

    private void initToolbar() {
        tv_action_title = mRootView.findViewById(R.id.tv_action_title);
        ll_action_back = mRootView.findViewById(R.id.ll_action_back);
        ll_action_right = mRootView.findViewById(R.id.ll_action_right);
        iv_action_right = mRootView.findViewById(R.id.iv_action_right);
        tv_action_right = mRootView.findViewById(R.id.tv_action_right);
        iv_action_back = mRootView.findViewById(R.id.iv_action_back);
        tv_action_back = mRootView.findViewById(R.id.tv_action_back);
        setTitle(getToolBarTitle());
        // The listener sits on the back icon itself, not on ll_action_back, which is why
        // setLeftIconSearch can replace it.
        iv_action_back.setOnClickListener((value)->{
            getActivity().finish();
        });
    }

    /**
     * Reuses the back icon as a search button: it shows the icon, swaps the image and replaces the
     * finish listener with the caller's.
     */
    public void setLeftIconSearch(View.OnClickListener onClickListener){
        iv_action_back.setVisibility(View.VISIBLE);
        iv_action_back.setImageResource(R.mipmap.icon_homesousuo);
        iv_action_back.setOnClickListener(onClickListener);
    }

    /**
     * Hides the icon, which holds the finish listener, and shows text in its place; this class
     * sets no click handler on the text.
     */
    public void setLeftText(String text){
        iv_action_back.setVisibility(View.GONE);
        tv_action_back.setVisibility(View.VISIBLE);
        tv_action_back.setText(text);
    }

    /**
     * Shows the right area with the given image; this class attaches no click handler to it.
     */
    public void setRightPic(int resource){
        ll_action_right.setVisibility(View.VISIBLE);
        iv_action_right.setImageResource(resource);
    }

    public void setRightText(String text){
        ll_action_right.setVisibility(View.VISIBLE);
        tv_action_right.setText(text);
    }

    /**
     * INVISIBLE keeps the back area's space in the toolbar, whereas GONE would remove it.
     */
    public void setBackVisible(boolean isVis){
        if (isVis){
            ll_action_back.setVisibility(View.VISIBLE);
        }else {
            ll_action_back.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    public void setTitle(String title){
        if (TextUtils.isEmpty(title)){
            tv_action_title.setText("");
        } else {
            tv_action_title.setText(title);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mUnbinder != null) {
            mUnbinder.unbind();
        }
    }


}
