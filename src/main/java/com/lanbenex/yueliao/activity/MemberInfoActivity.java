/*
 * Shows the member centre for the logged-in account. onCreate inflates the layout, styles the
 * status bar, fills the views through initView, then calls Utils.checkPermission. initView reads
 * the avatar, nickname and VIP expiry from the AccountManager account, and the privilege list from
 * MyApplication.globalConfig. A denied first permission result leads to showHintDialog, which
 * either finishes the activity or opens this app's system settings page. The kaitong button just
 * finishes the activity.
 */
package com.lanbenex.yueliao.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.jaeger.library.StatusBarUtil;
import com.lanbenex.yueliao.R;
import com.lanbenex.yueliao.activity.chat.utils.Utils;
import com.lanbenex.yueliao.activity.view.RoundImageView;
import com.lanbenex.yueliao.base.MyApplication;
import com.lanbenex.yueliao.bean.MemberPrice;
import com.lanbenex.yueliao.bean.UserBean;
import com.lanbenex.yueliao.common.AccountManager;
import com.lanbenex.yueliao.utils.StatusbarColorUtils;
import com.tencent.mm.opensdk.openapi.IWXAPI;

public class MemberInfoActivity extends AppCompatActivity {
    @BindView(R.id.kaitong)
    Button kaitong;

    public MemberPrice alipayBean;
    private TextView aliPay;
    public IWXAPI api;
    public static String AliPAY_APPID = "YOUR_ALIPAY_APP_ID";
    public UserBean mUserBean;
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;
    protected ImageView iv_action_back;
    protected TextView tv_action_title;
    @BindView(R.id.user_head_iv)
    RoundImageView user_head_iv;
    @BindView(R.id.name_tv)
    TextView name_tv;
    @BindView(R.id.desc_tv)
    TextView desc_tv;
    @BindView(R.id.vip_layout)
    RelativeLayout vip_layout;
    public PopupWindow popupWindow;

    public void initView() {
        // Binding must come first, because the @BindView fields below stay null until ButterKnife
        // fills them from the inflated layout.
        ButterKnife.bind(this);
        mUserBean = AccountManager.getInstance().getAccount();
        String headUrl = "";
        if (!TextUtils.isEmpty(mUserBean.getTmpimg())) {
            // A URL is built only from a non-empty tmpimg: the image host is prefixed and any
            // doubled slashes in the path collapse to one. Otherwise Glide gets an empty string
            // and shows the alphalogo error image.
            headUrl = "http://img.example" + mUserBean.getTmpimg().replace("//", "/");
        }
        Glide.with(this).load(headUrl).error(R.mipmap.alphalogo).placeholder(R.mipmap.alphalogo).into(user_head_iv);
        name_tv.setText(mUserBean.getNickname());
        // Expiry is in seconds since the epoch; an empty value stays 0, so the account counts as
        // not activated.
        long expires_time = 0;
        if (!TextUtils.isEmpty(mUserBean.getExpires())) {
            expires_time = Long.parseLong(mUserBean.getExpires());
        }
        long timeStamp = System.currentTimeMillis() / 1000;
        if (expires_time > timeStamp) {
            // Remaining days are floored by integer division, e.g. 1,000,000 seconds left gives
            // 1,000,000 / 86,400 = 11 days, and anything under one day shows 0.
            int day = (int) ((expires_time - timeStamp) / 60 / 60 / 24);
            desc_tv.setText("还有" + day + "天到期");
            vip_layout.setBackgroundResource(R.mipmap.bg_vip_yes);
        } else {
            desc_tv.setText("暂未激活我的Vip尊享特权");
            vip_layout.setBackgroundResource(R.mipmap.bg_vip_no);
        }
        // The title bar views are not ButterKnife fields, so they are looked up directly.
        tv_action_title = findViewById(R.id.tv_action_title);
        iv_action_back = findViewById(R.id.iv_action_back);
        iv_action_back.setOnClickListener(v -> finish());
        tv_action_title.setText("会员中心");
        findViewById(R.id.proto_tv).setOnClickListener(v -> {
            Intent intent = new Intent();
            intent.setClass(this, WebViewActivity.class);
            intent.putExtra("webName",getResources().getString(R.string.app_name));
            startActivity(intent);
        });

        // Without loaded config, the privilege text keeps whatever the layout holds.
        if (MyApplication.globalConfig == null || MyApplication.globalConfig.getData() == null) {
            return;
        }
        if (MyApplication.globalConfig == null || MyApplication.globalConfig.getData() == null || MyApplication.globalConfig.getData().getVip_privilege() == null) {
            return;
        }
        StringBuilder desc = new StringBuilder();
        // Entries are joined with a newline between each pair and none after the last, e.g. two
        // entries a and b become a, newline, b.
        for (int i = 0; i < MyApplication.globalConfig.getData().getVip_privilege().size(); i++) {
            desc.append(MyApplication.globalConfig.getData().getVip_privilege().get(i));
            if (i < MyApplication.globalConfig.getData().getVip_privilege().size() - 1) {
                desc.append("\n");
            }
        }
        ((TextView) findViewById(R.id.privilege_tv)).setText(desc);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_info);
        StatusBarUtil.setTranslucentForImageView(this, 0, null);
        StatusbarColorUtils.setLightStatusBar(this, true);
        // initView needs the layout set above, since both binding and findViewById search it.
        initView();
        Utils.checkPermission(this);
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        switch (requestCode) {

            case Utils.REQ_PERMISSION_CODE:
                // Only the first grant result is checked; a denial shows the hint dialog instead
                // of failing silently.
                if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {

                    showHintDialog();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }

    }

    public void showHintDialog() {
        new AlertDialog.Builder(this, android.R.style.Theme_Material_Dialog_Alert)
                .setTitle("权限申请").setMessage("在设置-应用-慕名-权限中开启对应权限，以正常使用慕名功能")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancelling closes this screen rather than leaving it open without the
                        // permission.
                        finish();
                    }
                })
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent();
                        // This settings action with a package: URI for this app opens its own app
                        // details page, where the permissions can be granted.
                        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                        intent.setData(Uri.parse("package:" + getPackageName()));
                        startActivity(intent);
                    }
                }).show();
    }

    @OnClick(R.id.kaitong)
    public void onClick() {
        finish();

    }
}
