/*
 * Base for plain fragments. onCreateView inflates the getRootLayout layout, binds ButterKnife
 * fields, creates loadingDialog and passes the root to initView, and onDestroyView releases the
 * binding. The activity given to onAttach is kept for window-level changes, and one Toast is
 * reused per fragment.
 */
package com.lanbenex.yueliao.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lanbenex.yueliao.view.LoadingDialog;

public abstract class BaseFragment extends Fragment {
    protected View mRootView;
    protected Unbinder mUnbinder;
    public LoadingDialog loadingDialog;
    public Activity activity;
    /**
     * 获取基础布局
     */
    public abstract int getRootLayout();

    /**
     * 初始化界面
     */
    public abstract void initView(View view);

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // mRootView outlives onDestroyView, so when the view is recreated the existing tree is
        // reused without inflating again. Binding, the new loadingDialog and initView still run on
        // every call.
        if (mRootView == null) {
            mRootView = inflater.inflate(getRootLayout(), null);
        }
        mUnbinder = ButterKnife.bind(this, mRootView);
        loadingDialog = new LoadingDialog(getActivity());
        initView(mRootView);
        return mRootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The null check covers onDestroyView running without a prior onCreateView.
        if (mUnbinder != null) {
            mUnbinder.unbind();
        }
    }

    /**
     * Sets the alpha of the whole host window, where 1.0f is opaque and 0.0f is fully transparent.
     * The activity field must already be set by onAttach.
     */
    public void setBackgroundAlpha(float bg_alpha) {
        WindowManager.LayoutParams layoutParams = activity.getWindow().getAttributes();
        layoutParams.alpha = bg_alpha;
        activity.getWindow().setAttributes(layoutParams);
    }

    private Toast mToast;

    /**
     * The first call creates the Toast from getActivity; later calls, from either overload, reuse
     * it with new text.
     */
    @SuppressLint("ShowToast")
    public void toast(int resId) {
        if (mToast == null) {
            mToast = Toast.makeText(getActivity(), resId, Toast.LENGTH_SHORT);
        } else {
            mToast.setText(resId);
            mToast.setDuration(Toast.LENGTH_SHORT);
        }

        mToast.show();
    }

    @SuppressLint("ShowToast")
    public void toast(CharSequence msg) {
        if (mToast == null) {
            mToast = Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT);
        } else {
            mToast.setText(msg);
            mToast.setDuration(Toast.LENGTH_SHORT);
        }
        mToast.show();
    }

}
