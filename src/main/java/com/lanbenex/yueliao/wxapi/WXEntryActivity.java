/*
 * WeChat's callback screen for LaunchActivity's sign-in request. The WeChat app hands back its
 * SendAuth.Resp; the code is exchanged at WeChat's sign-in API for the openid and access token, then
 * users/authlogin tells whether the openid has an account: a known user goes to LaunchActivity's
 * "userinfo_action" receiver, a new one to RegisterActivity's WeChat step.
 */
package com.lanbenex.yueliao.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.lanbenex.yueliao.activity.RegisterActivity;
import com.lanbenex.yueliao.retrofit.NetUtils;
import com.lanbenex.yueliao.utils.JSONParams;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.IOException;
import java.util.LinkedHashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    /**
     * Created in onCreate and reused by onNewIntent, which relies on onCreate having run first.
     */
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        // When the SDK cannot handle the intent, no onResp call follows, so nothing else would
        // close this screen.
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent in step with the latest WeChat delivery before handing it on.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Only a successful sign-in response moves on. A cancelled or denied sign-in, or any other
        // response type, just closes the screen.
        if (baseResp instanceof SendAuth.Resp && baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
            getAccessToken(((SendAuth.Resp) baseResp).code);
        }
        // Runs at once, before the asynchronous exchange answers. The later callbacks still use
        // this finished activity as their Context.
        finish();
    }

    /**
     * Sends appid, secret, the one-time code and the grant type as the query of a GET. The reply
     * arrives on an OkHttp worker thread.
     */
    private void getAccessToken(String code) {
        JSONParams params = new JSONParams();
        params.put("appid", "YOUR_WECHAT_APP_ID");
        params.put("secret", "YOUR_WECHAT_APP_SECRET");
        params.put("code", code);
        params.put("grant_type", "authorization_code");
        Request request = new Request.Builder().get().url("https://api.weixin.qq.com/sns/oauth2/access_token?" + params.toString()).build();
        NetUtils.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure only prints the trace, so the user stays signed out with no
                // message.
                e.printStackTrace();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    // The body can be read only once, so it is kept in result for both the log and
                    // the parse.
                    String result = response.body().string();
                    Log.i("wxToken", "getAccessToken: " + result);
                    JSONObject object = new JSONObject(result);
                    // getString throws JSONException when openid or access_token is missing, as in
                    // an error reply. It is caught below, so the flow stops there.
                    authLogin(object.getString("openid"), object.getString("access_token"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /** users/authlogin: the account of the openid, or none yet. */
    private void authLogin(String openid, String accessToken) {
        // Insertion order is kept, so the fields go out as c, m, openid, time.
        LinkedHashMap<String, String> maps = new LinkedHashMap<>();
        maps.put("c", "users");
        maps.put("m", "authlogin");
        maps.put("openid", openid);
        // Unix seconds: 1700000000123 ms becomes 1700000000.
        maps.put("time", String.valueOf(System.currentTimeMillis() / 1000));
        NetUtils.getInstance().postDataAsynToNet(maps, new NetUtils.MyNetCall() {
            @Override
            public void success(Call call, String response) throws IOException, JSONException {
                Log.e("responseEncode", response);
                JSONObject jsonObject = new JSONObject(response);
                // rs equal to NET_SUCCESS means the openid already has an account. Its data string
                // is passed on unparsed as the userInfo extra.
                if (jsonObject.getInt("rs") == NetUtils.NET_SUCCESS) {
                    Intent intent = new Intent("userinfo_action");
                    // setPackage keeps the broadcast to this app's receivers.
                    intent.setPackage(getPackageName());
                    intent.putExtra("userInfo", jsonObject.getString("data"));
                    sendBroadcast(intent);
                } else {
                    Intent intent = new Intent(WXEntryActivity.this, RegisterActivity.class);
                    intent.putExtra("type", "weichatlogin");
                    // RegisterActivity gets the openid and token so that it can finish the WeChat
                    // registration.
                    intent.putExtra("openid", openid);
                    intent.putExtra("access_token", accessToken);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            }

            @Override
            public void failed(Call call, IOException e) {
            }
        });
    }
}
