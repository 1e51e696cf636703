package com.tencent.liteav.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Tencent TRTC calling UI (not served in the form the code calls; the call service
 * is not available here): the screen the audio and video call activities share. It is opened with
 * the callees as the "user_model_list" extra; it names the callee, says the call service is not
 * connected, and has a hang-up button that closes it. Closing it ends the call, which the call
 * service reports (CallRecord).
 */
public abstract class CallScreen extends Activity {

    public static final String EXTRA_USER_LIST = "user_model_list";

    private List<UserModel> callees = new ArrayList<>();

    private final String title;
    /** The call type CallRecord reports: 1 voice, 2 video. */
    private final int type;

    protected CallScreen(String title, int type) {
        this.title = title;
        this.type = type;
    }

    protected static void start(Context context, Class<? extends CallScreen> screen, List<UserModel> models) {
        Intent intent = new Intent(context, screen);
        intent.putExtra(EXTRA_USER_LIST, models == null ? new ArrayList<UserModel>() : new ArrayList<>(models));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Object extra = getIntent().getSerializableExtra(EXTRA_USER_LIST);
        if (extra instanceof List) {
            callees = (List<UserModel>) extra;
        }

        int pad = dp(24);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        root.setPadding(pad, pad, pad, pad);
        root.setBackgroundColor(Color.rgb(34, 34, 34));

        TextView title = new TextView(this);
        title.setText(this.title);
        title.setTextColor(Color.LTGRAY);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        title.setGravity(Gravity.CENTER);
        root.addView(title, wrap());

        TextView name = new TextView(this);
        name.setText(calleeNames());
        name.setTextColor(Color.WHITE);
        name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        name.setGravity(Gravity.CENTER);
        name.setPadding(0, pad, 0, pad);
        root.addView(name, wrap());

        TextView state = new TextView(this);
        state.setText("通话服务未接入，无法接通");
        state.setTextColor(Color.LTGRAY);
        state.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        state.setGravity(Gravity.CENTER);
        root.addView(state, wrap());

        Button hangUp = new Button(this);
        hangUp.setText("挂断");
        hangUp.setTextColor(Color.WHITE);
        hangUp.setBackgroundColor(Color.rgb(229, 57, 53));
        hangUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        LinearLayout.LayoutParams lp = wrap();
        lp.topMargin = pad * 2;
        root.addView(hangUp, lp);

        setContentView(root);
    }

    @Override
    public void finish() {
        if (!isFinishing()) {
            CallRecord.callEnded(callees, type, 0);
        }
        super.finish();
    }

    /** The callees' names (userName, else userId), comma separated. */
    private String calleeNames() {
        StringBuilder sb = new StringBuilder();
        for (UserModel model : callees) {
            if (model == null) {
                continue;
            }
            String n = TextUtils.isEmpty(model.userName) ? model.userId : model.userName;
            if (TextUtils.isEmpty(n)) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append(", ");
            }
            sb.append(n);
        }
        return sb.toString();
    }

    private LinearLayout.LayoutParams wrap() {
        return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
