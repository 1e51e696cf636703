/*
 * Shows the user's own invite code both as text and as a QR bitmap that carries the app icon as a
 * logo. The user can submit someone else's code to the server. The user can also save the QR image
 * to storage and then offer it for sharing. initView builds the bitmap once and keeps it in a
 * field that the save button reuses. The submit request runs asynchronously and posts its outcome
 * back to the UI thread. The title bar's right action opens InviteListActivity.
 */
package com.lanbenex.yueliao.activity.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanbenex.yueliao.R;
import com.lanbenex.yueliao.base.BaseActivity;
import com.lanbenex.yueliao.common.AccountManager;
import com.lanbenex.yueliao.retrofit.NetUtils;
import com.lanbenex.yueliao.utils.ErrorUtils;
import com.lanbenex.yueliao.utils.FileUtils;
import com.lanbenex.yueliao.utils.QRCode;
import com.lanbenex.yueliao.utils.SDUtils;

import java.io.IOException;
import java.util.LinkedHashMap;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class InviteFriendActivity extends BaseActivity {


    @BindView(R.id.tvCommit)
    TextView tvCommit;
    @BindView(R.id.tvMyInviteCode)
    TextView tvMyInviteCode;
    @BindView(R.id.ivInvitePic)
    ImageView ivInvitePic;
    @BindView(R.id.etInviteCode)
    EditText etInviteCode;
    @BindView(R.id.tvSave)
    TextView tvSave;
    /**
     * QR image built in initView and reused by the save branch of onClick, so it is null until
     * initView has run.
     */
    private Bitmap bitmap;

    @Override
    public int getLayoutId() {
        return R.layout.activity_invite_friend;
    }

    @Override
    public void initView() {
        setTitle("邀请");
        setRightText("邀请记录");
        ll_action_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(InviteFriendActivity.this,InviteListActivity.class));
            }
        });
        // The QR content below is this whole displayed string, label prefix included, not the bare
        // code.
        tvMyInviteCode.setText("我的邀请码:" + AccountManager.getInstance().getAccount().getCode());
         bitmap = QRCode.createQRCodeWithLogo(tvMyInviteCode.getText().toString(), 500, BitmapFactory.decodeResource(getResources(), R.mipmap.icon_app));
        ivInvitePic.setImageBitmap(bitmap);
    }

    @OnClick({R.id.tvCommit, R.id.tvSave})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvCommit:
                // An empty field only shows a prompt and sends nothing. Whitespace-only text
                // counts as non-empty under TextUtils.isEmpty, so it is still sent.
                if (!TextUtils.isEmpty(etInviteCode.getText().toString())) {
                    reqCommitInviteCode(etInviteCode.getText().toString());
                } else {
                    Toast.makeText(this, "请输入邀请码", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.tvSave:
                // Sharing happens only when the save reports success, and a failed save shows
                // nothing. The share Uri rebuilds the saved file's path from the same directory
                // and "invitePic.png" name, so the two must stay in step.
                if (SDUtils.saveBmpToSd(SDUtils.getSDCardPath(getApplicationContext()), bitmap, "invitePic.png", 100, false)) {
                    Toast.makeText(this, "保存图片成功！", Toast.LENGTH_SHORT).show();

                    Intent shareIntent = new Intent();
                    shareIntent.setAction(Intent.ACTION_SEND);
                    shareIntent.setType("image/");
                    shareIntent.putExtra(Intent.EXTRA_STREAM,
                            Uri.fromFile(FileUtils.getFileByFilePath(SDUtils.getSDCardPath(getApplicationContext()) + "/invitePic.png")));
                    startActivity(Intent.createChooser(shareIntent, "分享图片"));

                }
                break;
        }
    }

    /**
     * Sends a bind request carrying the user's uid and the entered code. LinkedHashMap keeps the
     * parameters in insertion order. time is in whole seconds, e.g. 1700000000123 ms becomes
     * "1700000000".
     */
    private void reqCommitInviteCode(String inviteCode) {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("c", "recom");
        map.put("m", "bind");
        map.put("uid", AccountManager.getInstance().getAccount().getUid());
        map.put("code", inviteCode);
        map.put("time", String.valueOf(System.currentTimeMillis() / 1000));
        NetUtils.getInstance().postDataAsynToNet(map, new NetUtils.MyNetCall() {
            @Override
            public void success(Call call, String response) throws IOException, JSONException {
                // Parsing runs on the network callback thread, and only the toast and finish work
                // moves to the UI thread. A missing "rs" key throws JSONException, and a
                // non-string "eid" throws ClassCastException. Both are caught below, so no toast
                // appears in those cases.
                try {
                    Log.e("responseEncode", response);
                    JSONObject jsonObject = new JSONObject(response);
                    int rs = jsonObject.getInt("rs");
                    final String eid = (String) jsonObject.opt("eid");
                    final String msg = jsonObject.optString("msg");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // An error code with a non-empty eid shows its mapped text and closes;
                            // only NET_SUCCESS shows the success toast, any other reply its msg.
                            if (rs == NetUtils.NET_ERROR && !TextUtils.isEmpty(eid)) {
                                Toast.makeText(InviteFriendActivity.this, ErrorUtils.getErrorMessage(eid), Toast.LENGTH_SHORT).show();
                                finish();
                            } else if (rs == NetUtils.NET_SUCCESS) {
                                Toast.makeText(InviteFriendActivity.this, "提交成功", Toast.LENGTH_SHORT).show();

                            } else {
                                Toast.makeText(InviteFriendActivity.this, msg, Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            // A network failure produces no message to the user.
            @Override
            public void failed(Call call, IOException e) {

            }
        });
    }

}
