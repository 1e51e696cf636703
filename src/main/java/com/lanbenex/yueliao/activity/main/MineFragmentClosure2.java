package com.lanbenex.yueliao.activity.main;

import android.content.Intent;

import com.lanbenex.yueliao.activity.LaunchActivity;
import com.lanbenex.yueliao.activity.chat.login.UserInfo;
import com.lanbenex.yueliao.common.AccountManager;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

class MineFragmentClosure2 implements IUIKitCallBack {
  final MineFragment fragment;

  MineFragmentClosure2(MineFragment fragment) {
    this.fragment = fragment;
  }
  
  public void onSuccess(Object data) {
    logout();
  }
  
  public void onError(String module, int errCode, String errMsg) {
    ToastUtil.toastLongMessage("logout fail: " + errCode + "=" + errMsg);
    logout();
  }
  
  private void logout() {
    UserInfo.getInstance().setToken("");
    UserInfo.getInstance().setAutoLogin(false);
    TUIKit.unInit();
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
