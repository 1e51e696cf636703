/*
 * Base screen for the app's activities. onCreate puts a shared root layout with a toolbar on
 * screen, inflates the subclass's getLayoutId layout into root_frame, binds views and creates the
 * dialogs, and only then calls initView, so subclasses can rely on every base field. Permission
 * requests travel by numeric code from requestPermission, through EasyPermissions or
 * PermissionsManager, back to switchPermissionsCode and the do* hooks. Each instance also listens
 * on the default EventBus for a "finish" string and reuses one Toast.
 */
package com.lanbenex.yueliao.base;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.VelocityTracker;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONObject;
import com.jaeger.library.StatusBarUtil;
import com.lljjcoder.utils.SharedPrefsUtil;
import com.lanbenex.yueliao.R;
import com.lanbenex.yueliao.activity.chat.chat.ChatActivity;
import com.lanbenex.yueliao.bean.LoginImBean;
import com.lanbenex.yueliao.common.Constans;
import com.lanbenex.yueliao.common.runtimepermissions.PermissionsManager;
import com.lanbenex.yueliao.common.runtimepermissions.PermissionsResultAction;
import com.lanbenex.yueliao.utils.StatusbarColorUtils;
import com.lanbenex.yueliao.view.ListDialog;
import com.lanbenex.yueliao.view.LoadingDialog;
import com.lanbenex.yueliao.view.PromptDialog;
import com.lanbenex.yueliao.view.WarningDialog;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.EasyPermissions;

public abstract class BaseActivity extends AppActivity {
    //标题
    protected RelativeLayout base_toolbar;
    protected TextView tv_action_title;
    protected ImageView iv_action_back;
    protected TextView tv_action_back;
    protected ImageView iv_action_right;
    protected TextView tv_action_right;
    protected LinearLayout ll_action_back;
    protected LinearLayout ll_action_right;
    public String TAG = BaseActivity.class.getSimpleName();
    public LoadingDialog loadingDialog;
    private View decorView;
    private VelocityTracker mVelocityTracker;

    public WarningDialog warningDialog;
    public ListDialog listDialog;
    protected PromptDialog promptDialog;
    public LinearLayout root_layout;
    private View top_view;

    //键盘事件
    InputMethodManager inputMethodManager;

    protected FrameLayout mContentFrame;
    protected View mContentView;

    /**
     * Shows the keyboard for the field and also toggles it as a forced show. inputMethodManager is
     * assigned only at the end of onCreate, after initView returns, so call this after onCreate
     * has finished.
     */
    protected void showSoftKeyboard(EditText mEditText) {
        //显示软键盘
        inputMethodManager.showSoftInput(mEditText, InputMethodManager.SHOW_FORCED);
        inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    /**
     * Does nothing when the window's soft input mode is SOFT_INPUT_STATE_HIDDEN or when no view
     * has focus. Otherwise the focused view's window token tells the input manager which window to
     * close the keyboard for.
     */
    protected void hideSoftKeyboard() {
        //隐藏软盘
        if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getCurrentFocus() != null)
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus()
                        .getWindowToken(), 0);
        }
    }

    /**
     * Returns true when any installed activity can resolve an ACTION_VIEW intent for this URI
     * scheme. Nothing is started.
     */
    public static boolean isAliPayInstalled(Context context) {
        Uri uri = Uri.parse("alipays://platformapi/startApp");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        ComponentName componentName = intent.resolveActivity(context.getPackageManager());
        if (componentName == null)
            return false;
        return true;
    }

    /**
     * Walks every installed package and returns true at the first exact packageName match. Returns
     * false on a null list or when no package matches.
     */
    public static boolean isWeixinAvilible(Context context) {
        final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.tencent.mm")) {
                    return true;
                }
            }

        }
        return false;
    }

    /**
     * Uses GONE on both the top spacer and the toolbar so the content frame takes their space.
     * Both fields are set in onCreate, so this must run after it.
     */
    public void hideTitle() {
        top_view.setVisibility(View.GONE);
        base_toolbar.setVisibility(View.GONE);
    }

    private Toast mToast;

    public abstract int getLayoutId();

    /**
     * Subclasses set up their screen here, after views are bound, the toolbar fields are found and
     * the dialogs exist.
     */
    public abstract void initView();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_root);
        StatusBarUtil.setTranslucentForImageView(this, 0, null);
        StatusbarColorUtils.setLightStatusBar(this, true);
        base_toolbar = findViewById(R.id.base_toolbar);
        top_view = findViewById(R.id.top_view);
        root_layout = findViewById(R.id.root_layout);
        // The layout is inflated with a null parent, so addView gives it root_frame's default
        // layout params rather than the params declared on its own root.
        mContentView = LayoutInflater.from(this).inflate(getLayoutId(), null);
        mContentFrame = findViewById(R.id.root_frame);
        mContentFrame.addView(mContentView);
        mVelocityTracker = VelocityTracker.obtain();
        decorView = getWindow().getDecorView();
        // Binding runs after the subclass layout is attached, so ButterKnife fields declared in
        // subclasses resolve against the full view tree.
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        promptDialog = new PromptDialog(this);
        // Toolbar lookups run before initView, so subclasses may call setTitle, setLeftText and
        // similar methods from there.
        initToolbar();
        loadingDialog = new LoadingDialog(this);
        listDialog = new ListDialog(this);
        warningDialog = new WarningDialog(this);
        initView();
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);//获取系统输入服务对象
    }

    /**
     * Every String posted to the default EventBus reaches each registered BaseActivity on the main
     * thread. Only the exact text "finish" closes it, so one post closes every instance not yet
     * destroyed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            if (msg.equals("finish")) {
                finish();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initToolbar() {
        tv_action_title = findViewById(R.id.tv_action_title);
        ll_action_back = findViewById(R.id.ll_action_back);
        ll_action_right = findViewById(R.id.ll_action_right);
        iv_action_right = findViewById(R.id.iv_action_right);
        tv_action_right = findViewById(R.id.tv_action_right);
        iv_action_back = findViewById(R.id.iv_action_back);
        tv_action_back = findViewById(R.id.tv_action_back);
        ll_action_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * INVISIBLE, unlike GONE, keeps the back area's space in the toolbar.
     */
    public void setBackVisible(boolean isVis) {
        if (isVis) {
            ll_action_back.setVisibility(View.VISIBLE);
        } else {
            ll_action_back.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Only the icon is swapped for text; the click listener set in initToolbar stays on
     * ll_action_back, so tapping still finishes the activity.
     */
    public void setLeftText(String content) {
        iv_action_back.setVisibility(View.GONE);
        tv_action_back.setVisibility(View.VISIBLE);
        tv_action_back.setText(content);
    }

    public void setRightText(String text){
        ll_action_right.setVisibility(View.VISIBLE);
        tv_action_right.setText(text);
    }

    /**
     * A null or empty title clears the text rather than leaving the previous title.
     */
    public void setTitle(String title) {
        if (TextUtils.isEmpty(title)) {
            tv_action_title.setText("");
        } else {
            tv_action_title.setText(title);
        }
    }

    /**
     * Results are forwarded with this activity as receiver so EasyPermissions can report back
     * through onPermissionsGranted or onPermissionsDenied.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
        PermissionsManager.getInstance().notifyPermissionsChange(permissions, grantResults);
    }

    protected boolean hasPermission(String... perms) {
        return EasyPermissions.hasPermissions(this, perms);
    }

    /**
     * Maps a request code to a permission set from Constans. If every permission is already held,
     * the hook runs at once with true; otherwise EasyPermissions shows the rationale and prompts.
     * Example: requestPermission(PERMISSION_FILE, text) with storage already granted calls doSDCard(true)
     * synchronously. An unknown code leaves perms null, so no prompt appears and no hook runs.
     */
    protected void requestPermission(final int rc, String rationale) {
        String[] perms = null;
        switch (rc) {
            case Constans.PERMISSION_LOCATION:
                perms = Constans.LOCATION_ACCESS;
                break;

            case Constans.PERMISSION_PHONE:
                perms = Constans.PHONE_ACCESS;
                // On API 23 and up, PERMISSION_PHONE switches to PHONES_ACCESS and lets PermissionsManager
                // call switchPermissionsCode directly; the return skips the check below. Below 23,
                // PHONE_ACCESS falls through to the normal path.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    perms = Constans.PHONES_ACCESS;
                    PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(this, perms, new PermissionsResultAction() {
                        @Override
                        public void onGranted() {
                            switchPermissionsCode(rc, true);
                        }

                        @Override
                        public void onDenied(String permission) {
                            switchPermissionsCode(rc, false);
                        }
                    });
                    return;
                }
                break;

            case Constans.PERMISSION_FILE:
                perms = Constans.FILE_PERMS_ACCESS;
                break;

            case Constans.PERMISSION_CAMERA:
                perms = Constans.CAMERA_PERMS_ARR;
                break;

            case Constans.PERMISSION_AUDIO:
                perms = Constans.AUDIO_ACCESS;
                break;

            case Constans.PERMISSION_CONTACT:
                perms = Constans.CONTACT_ACCESS;
                break;

            default:
                break;
        }

        if (perms != null) {
            if (hasPermission(perms)) {
                switchPermissionsCode(rc, true);
            } else {
                EasyPermissions.requestPermissions(this, rationale, rc, perms);
            }
        }
    }

    /**
     * Dispatches by request code only; the list of granted permissions is not examined.
     */
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        switchPermissionsCode(requestCode, true);
    }

    public void onPermissionsDenied(int requestCode, List<String> perms) {
        switchPermissionsCode(requestCode, false);
    }

    /**
     * Codes without a case here, PERMISSION_AUDIO among them, reach no hook.
     */
    protected void switchPermissionsCode(int requestCode, boolean isGranted) {
        switch (requestCode) {
            case Constans.PERMISSION_LOCATION:
                doLocation(isGranted);
                break;

            case Constans.PERMISSION_PHONE:
                doCallPhone(isGranted);
                break;

            case Constans.PERMISSION_FILE:
                doSDCard(isGranted);
                break;

            case Constans.PERMISSION_CAMERA:
                doCamera(isGranted);
                break;

            case Constans.PERMISSION_CONTACT:
                doReadContact(isGranted);
                break;
        }
    }

    /**
     * Empty defaults for subclasses to override. Each receives true when its permissions were
     * granted or already held, and false on denial.
     */
    protected void doReadContact(boolean isGranted) {

    }

    protected void doCamera(boolean isGranted) {

    }

    protected void doSDCard(boolean isGranted) {

    }

    protected void doCallPhone(boolean isGranted) {

    }

    protected void doLocation(boolean isGranted) {

    }

    /**
     * One Toast per activity is reused: the first call creates it, and later calls replace its
     * text and duration and show it again. Rapid messages therefore update one toast instead of
     * queueing several. The CharSequence overload shares mToast.
     */
    @SuppressLint("ShowToast")
    public void toast(int resId) {
        if (mToast == null) {
            mToast = Toast.makeText(this, resId, Toast.LENGTH_SHORT);
        } else {
            mToast.setText(resId);
            mToast.setDuration(Toast.LENGTH_SHORT);
        }

        mToast.show();
    }

    @SuppressLint("ShowToast")
    public void toast(CharSequence msg) {
        if (mToast == null) {
            mToast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
        } else {
            mToast.setText(msg);
            mToast.setDuration(Toast.LENGTH_SHORT);
        }
        mToast.show();
    }

    /**
     * Opens a one-to-one chat whose id is the getKefu value of the LoginImBean stored as JSON
     * under "loginImBean" in shared preferences. That value must have been saved before this is
     * called.
     */
    public void toService(){
        ChatInfo chatInfo = new ChatInfo();
        chatInfo.setType(TIMConversationType.C2C.value());//单聊
        String loginImBeanStr = SharedPrefsUtil.getValue(this, "loginImBean", "");
        LoginImBean loginImBean = JSONObject.parseObject(loginImBeanStr, LoginImBean.class);
        chatInfo.setId(loginImBean.getKefu());
        chatInfo.setChatName("客服");
        Intent chatIntent = new Intent(this, ChatActivity.class);
        chatIntent.putExtra("chatInfo", chatInfo);
        chatIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(chatIntent);

    }
}
