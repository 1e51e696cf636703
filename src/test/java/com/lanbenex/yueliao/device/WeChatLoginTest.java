/*
 * WeChat sign-in. DeviceSupport.wechatSignsIn delivers the WeChat app's answer to WXEntryActivity,
 * and the backend maps the code to an openid. An account that holds that openid is logged in, and
 * the launch screen finishes into MainActivity. An unknown openid opens registration, where a name
 * and a city are entered before the new account is created and logged in.
 */
package com.lanbenex.yueliao.device;

import static com.lanbenex.yueliao.device.DeviceSupport.wechatSignsIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import backend.WxApi;

import com.alibaba.fastjson.JSONObject;
import com.lanbenex.yueliao.AppTest;
import com.lanbenex.yueliao.R;
import com.lanbenex.yueliao.activity.LaunchActivity;
import com.lanbenex.yueliao.activity.MainActivity;
import com.lanbenex.yueliao.activity.RegisterActivity;
import com.lanbenex.yueliao.activity.SelectCityActivity;
import com.lanbenex.yueliao.common.AccountManager;
import com.lanbenex.yueliao.wxapi.WXEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J5: log in or register with WeChat. */
@RunWith(RobolectricTestRunner.class)
public class WeChatLoginTest extends AppTest {

    @Test
    public void aKnownWeChatAccountLogsInAndLandsOnMainActivity() {
        JSONObject user = newUser("13800000001", "小明", "1", "302");
        // Storing the openid that WxApi derives from this code makes the account the one the
        // sign-in finds.
        user.put("openid", WxApi.openid("wx-code-1"));
        // The launch screen exists first so it can receive the login broadcast and finish itself.
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        wechatSignsIn("wx-code-1");
        waitFor("the user's broadcast", launch::isFinishing);
        assertEquals(user.getString("uid"), AccountManager.getInstance().getAccount().getUid());
        assertEquals("小明", AccountManager.getInstance().getAccount().getNickname());
        // next() requires the launch screen to have started MainActivity.
        next(launch, MainActivity.class);
    }

    @Test
    public void aNewWeChatAccountRegistersWithItsWeChatSexAndLandsOnMainActivity() {
        WXEntryActivity entry = wechatSignsIn("wx-code-2");
        // Registration opens only after the asynchronous lookup finds no account for the openid.
        waitFor("RegisterActivity", () -> shadowOf(entry).peekNextStartedActivity() != null);
        RegisterActivity reg = next(entry, RegisterActivity.class);
        ((EditText) reg.findViewById(R.id.etName)).setText("小红");
        click(reg.findViewById(R.id.tvSelectCity));
        Intent pickCity = shadowOf(reg).getNextStartedActivity();
        SelectCityActivity picker = Robolectric.buildActivity(SelectCityActivity.class, pickCity).setup().get();
        // The hot cities are loaded asynchronously, so the test waits until the row is present.
        waitFor("hot cities", () -> withText(picker, "深圳") != null);
        click(withText(picker, "深圳"));
        click(picker.findViewById(R.id.tvCommit));
        // The picker's result is handed back to the registration screen as its activity result.
        shadowOf(reg).receiveResult(pickCity, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        click(reg.findViewById(R.id.tvCommit));
        waitFor("users/authlogin", reg::isFinishing);
        JSONObject user = WxApi.userByOpenid(WxApi.openid("wx-code-2"));
        assertEquals("小红", user.getString("nickname"));
        // Picking that hot city stores city code "302".
        assertEquals("302", user.getString("city"));
        assertEquals("2", user.getString("sex")); // the WeChat account of wx-code-2 is female
        assertEquals(user.getString("uid"), AccountManager.getInstance().getAccount().getUid());
        next(reg, MainActivity.class);
    }
}
