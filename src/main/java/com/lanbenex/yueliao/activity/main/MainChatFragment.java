/*
 * Shows the conversation-list fragment inside its own frame and wires the header controls around
 * it. MessageFragment is added once into R.id.framlayout through the activity's fragment manager.
 * The chat-list, gift-list and greeting controls each start their activity. The customer-service
 * control opens a one-to-one ChatActivity, and the clear control wipes local conversations and
 * then posts "updateChatList" so MessageFragment rebuilds itself. getReadCount and switchFragment
 * are helpers for a server count request and for hide/show swapping in the same frame.
 */
package com.lanbenex.yueliao.activity.main;

import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import com.alibaba.fastjson.JSONObject;
import com.lljjcoder.utils.SharedPrefsUtil;
import com.lanbenex.yueliao.R;
import com.lanbenex.yueliao.activity.MyChatListActivity;
import com.lanbenex.yueliao.activity.MyGiftListActivity;
import com.lanbenex.yueliao.activity.chat.chat.ChatActivity;
import com.lanbenex.yueliao.base.BaseFragment;
import com.lanbenex.yueliao.bean.ErrorResult;
import com.lanbenex.yueliao.bean.LoginImBean;
import com.lanbenex.yueliao.common.AccountManager;
import com.lanbenex.yueliao.retrofit.NetUtils;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationManagerKit;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import java.io.IOException;
import java.util.LinkedHashMap;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;

public class MainChatFragment extends BaseFragment {

    @BindView(R.id.framlayout)
    FrameLayout framlayout;
    @BindView(R.id.hello_tv)
    TextView hello_tv;
    @BindView(R.id.service_tv)
    TextView service_tv;
    @BindView(R.id.chat_tv)
    TextView chat_tv;
    private MessageFragment messageFragment;
    /**
     * Tracks which fragment occupies R.id.framlayout so switchFragment knows what to hide;
     * initView replaces the placeholder instance with messageFragment.
     */
    private Fragment currentFragment = new Fragment();
    @BindView(R.id.clear_iv)
    ImageView clear_iv;
    /**
     * Created when the fragment is constructed, so its delayed posts run on that thread's looper.
     */
    private Handler handler = new Handler();
    @BindView(R.id.gift_tv)
    TextView gift_tv;

    @Override
    public int getRootLayout() {
        return R.layout.fragment_main_four;
    }

    /**
     * Runs with the views already bound, so the listeners below can be attached directly.
     */
    @Override
    public void initView(View view) {
        messageFragment = new MessageFragment();
        currentFragment = messageFragment;
        // The child goes into the activity's support fragment manager rather than this fragment's
        // child manager. commitAllowingStateLoss lets the add go through even after the activity
        // saved its state, at the cost of the add not being restored.
        getActivity().getSupportFragmentManager().beginTransaction().add(R.id.framlayout, currentFragment).commitAllowingStateLoss();
        chat_tv.setOnClickListener(v -> {
            Intent intent = new Intent(activity, MyChatListActivity.class);
            startActivity(intent);
        });
        gift_tv.setOnClickListener(v -> {
            Intent intent = new Intent(activity, MyGiftListActivity.class);
            startActivity(intent);
        });
        hello_tv.setOnClickListener(v -> {
            Intent intent = new Intent(activity, HelloActivity.class);
            startActivity(intent);
        });
        // Shows the loading dialog for 1000 ms, then clears the conversations and broadcasts
        // "updateChatList". MessageFragment.onMessageEvent receives that string on the main thread
        // and re-runs its initView, so the list and empty page reflect the cleared data.
        clear_iv.setOnClickListener(v -> {
            loadingDialog.show();
            handler.postDelayed(() -> {
                activity.runOnUiThread(() -> {
                    loadingDialog.dismiss();

                    ConversationManagerKit.getInstance().clearConversation(false);
                    EventBus.getDefault().post("updateChatList");
                });
            }, 1000);

        });
        service_tv.setOnClickListener(v -> {
            ChatInfo chatInfo = new ChatInfo();
            chatInfo.setType(TIMConversationType.C2C.value());
            // The logged-in IM profile is stored as a JSON string under "loginImBean"; its getKefu
            // value becomes the C2C peer id of the support chat.
            LoginImBean loginImBean = JSONObject.parseObject(SharedPrefsUtil.getValue(activity, "loginImBean", ""), LoginImBean.class);
            chatInfo.setId(loginImBean.getKefu());
            chatInfo.setChatName("客服");
            Intent intent = new Intent(activity, ChatActivity.class);
            intent.putExtra("chatInfo", chatInfo);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        });
    }

    /**
     * Posts c=message, m=num, the account uid and the current time in whole seconds to the server;
     * for example, 12345 ms becomes "12".
     */
    private void getReadCount() {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("c", "message");
        params.put("m", "num");
        params.put("uid", AccountManager.getInstance().getAccount().getUid());
        params.put("time", String.valueOf(System.currentTimeMillis() / 1000));
        NetUtils.getInstance().postDataAsynToNet(params, new NetUtils.MyNetCall() {
            @Override
            public void success(Call call, String response) throws IOException, JSONException {
                try {
                    Log.e("responseEncode", response);
                    org.json.JSONObject json = new org.json.JSONObject(response);
                    int rs = json.getInt("rs");
                    // Only an rs equal to NetUtils.NET_SUCCESS counts as success; any other code
                    // is parsed as an ErrorResult and its message is toasted on the UI thread.
                    if (rs == NetUtils.NET_SUCCESS) {
                        org.json.JSONObject jsonData = json.getJSONObject("data");
                        // getString throws JSONException if "num" is absent; the catch below
                        // prints it and nothing is shown.
                        jsonData.getString("num");
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                            }
                        });
                    } else {
                        ErrorResult res = JSONObject.parseObject(response, ErrorResult.class);
                        activity.runOnUiThread(() -> ToastUtil.toastShortMessage(res.getMsg()));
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
     * Adds the target on its first use (hiding the current one if set) and otherwise hides the
     * current one and shows the target. The field is updated before the commit, so a later call
     * hides this target.
     */
    private void switchFragment(Fragment targetFragment) {
        FragmentManager fm = getActivity().getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        if (!targetFragment.isAdded()) {
            if (this.currentFragment != null) {
                ft.hide(this.currentFragment);
            }

            ft.add(R.id.framlayout, targetFragment);
        } else {
            ft.hide(this.currentFragment).show(targetFragment);
        }

        this.currentFragment = targetFragment;
        ft.commitAllowingStateLoss();
    }
}
