/*
 * Exercises password login's refusals, a login whose network call fails, and login by SMS code.
 * loginScreen reaches LoginActivity through LaunchActivity's login button. Refusals made on the
 * device are asserted straight after the tap, while those that need a server reply are awaited
 * with waitFor. offline runs its block while requests fail on the network.
 */
package com.lanbenex.yueliao.account;

import static com.lanbenex.yueliao.account.AccountSupport.smsCode;
import static com.lanbenex.yueliao.account.AccountSupport.started;
import static com.lanbenex.yueliao.account.AccountSupport.tap;
import static com.lanbenex.yueliao.account.AccountSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.lanbenex.yueliao.AppTest;
import com.lanbenex.yueliao.R;
import com.lanbenex.yueliao.activity.CodeLoginActivity;
import com.lanbenex.yueliao.activity.LaunchActivity;
import com.lanbenex.yueliao.activity.LoginActivity;
import com.lanbenex.yueliao.activity.MainActivity;
import com.lanbenex.yueliao.common.AccountManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/** J3 password login (its refusals) and J4 login with an SMS code. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest extends AppTest {

    private LoginActivity loginScreen() {
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        tap(launch, R.id.toLogin);
        return next(launch, LoginActivity.class);
    }

    @Test
    public void anEmptyPhoneAnUnknownPhoneAndAWrongPasswordAreRefused() {
        newUser("13800000011", "小明", "1", "302");
        LoginActivity login = loginScreen();
        type(login, R.id.etPassword, "123456");
        tap(login, R.id.tvLogin);
        // There is no waitFor here because the empty phone is refused before any request is sent.
        assertEquals("请输入手机号码", lastToast());

        type(login, R.id.etPhone, "13800000099");
        tap(login, R.id.tvLogin);
        // An unknown phone is only refused once users/checkMobi answers.
        waitFor("users/checkMobi", () -> "手机号码未注册".equals(lastToast()));

        type(login, R.id.etPhone, "13800000011");
        type(login, R.id.etPassword, "654321");
        tap(login, R.id.tvLogin);
        waitFor("users/login", () -> "密码错误".equals(lastToast()));
        assertFalse(AccountManager.getInstance().isLogin());
    }

    @Test
    public void aNetworkFailureOnLoginClosesTheLoadingAndSaysSo() throws Exception {
        newUser("13800000013", "小明", "1", "302");
        LoginActivity login = loginScreen();
        type(login, R.id.etPhone, "13800000013");
        type(login, R.id.etPassword, "123456");
        offline(() -> {
            tap(login, R.id.tvLogin);
            waitFor("users/checkMobi to fail", () -> "登陆失败，请重试".equals(lastToast()));
        });
        // The loading dialog shown for the request must be dismissed on failure, not left over the
        // screen.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(AccountManager.getInstance().isLogin());
    }

    @Test
    public void logInWithAnSmsCode() {
        JSONObject u = newUser("13800000012", "小明", "1", "302");
        LoginActivity login = loginScreen();
        type(login, R.id.etPhone, "13800000012");
        tap(login, R.id.tvCodeLogin);
        CodeLoginActivity code = next(login, CodeLoginActivity.class);
        // The phone typed on LoginActivity is carried over to the code screen.
        assertEquals("13800000012", ((EditText) code.findViewById(R.id.etPhone)).getText().toString());
        type(code, R.id.etPhone, "13800000098");
        tap(code, R.id.tvSendCode);
        waitFor("users/checkMobi", () -> "该手机号未注册".equals(lastToast()));
        type(code, R.id.etPhone, "13800000012");
        tap(code, R.id.tvSendCode);
        // smsCode waits until the server has recorded a code for this phone, then returns it.
        String sent = smsCode("13800000012");
        waitFor("the code's reply", () -> "验证码已发送".equals(lastToast()));
        // The exact code, quoted as it would be in a JSON body, must appear in no log message.
        assertFalse("the code is not written to the log", ShadowLog.getLogs().stream().anyMatch(l -> l.msg.contains("\"" + sent + "\"")));

        // Picks a code that surely differs from the sent one: a sent 000000 gives 111111, and
        // anything else gives 000000. The mismatch is refused at once, without a request.
        type(code, R.id.etPhoneCode, sent.equals("000000") ? "111111" : "000000");
        tap(code, R.id.tvNext);
        assertEquals("验证码不一致", lastToast());

        type(code, R.id.etPhoneCode, sent);
        tap(code, R.id.tvNext);
        // The right code ends on MainActivity, logged in as u.
        started(code, MainActivity.class);
        assertEquals(u.getString("uid"), AccountManager.getInstance().getAccount().getUid());
    }
}
