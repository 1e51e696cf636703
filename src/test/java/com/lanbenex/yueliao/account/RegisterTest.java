/*
 * Walks registration from LaunchActivity: phone, password and SMS code, then sex, nickname and
 * city, then commit, and checks what the server stored. phoneStep fills the first step and asks
 * for a code, and the test types the code. restOfSteps moves through the later steps and picks the
 * city. Each test taps the commit itself, so it can succeed, fail on the network or be refused.
 */
package com.lanbenex.yueliao.account;

import static com.lanbenex.yueliao.account.AccountSupport.tap;
import static com.lanbenex.yueliao.account.AccountSupport.pickCity;
import static com.lanbenex.yueliao.account.AccountSupport.smsCode;
import static com.lanbenex.yueliao.account.AccountSupport.started;
import static com.lanbenex.yueliao.account.AccountSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import backend.BackendServer;

import com.alibaba.fastjson.JSONObject;
import com.lanbenex.yueliao.AppTest;
import com.lanbenex.yueliao.R;
import com.lanbenex.yueliao.activity.LaunchActivity;
import com.lanbenex.yueliao.activity.LoginActivity;
import com.lanbenex.yueliao.activity.MainActivity;
import com.lanbenex.yueliao.activity.RegisterActivity;
import com.lanbenex.yueliao.common.AccountManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/** J2 register with phone, SMS code and password; J3 log in with the password. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest extends AppTest {

    /** LaunchActivity's register entry, the phone step filled in and a code asked for. */
    private RegisterActivity phoneStep(String phone) {
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        tap(launch, R.id.registerPhone);
        RegisterActivity reg = next(launch, RegisterActivity.class);
        type(reg, R.id.etPhone, phone);
        type(reg, R.id.etPassword, "abc123");
        // Sending the code goes through users/checkMobi first, and for an already registered phone
        // no code is recorded.
        tap(reg, R.id.tvSendCode);
        return reg;
    }

    /** The sex and the nickname/city steps, up to the commit. */
    private void restOfSteps(RegisterActivity reg) {
        tap(reg, R.id.tvNext);
        // The woman button is what makes the stored sex 2 in the assertions below.
        tap(reg, R.id.womanBtn);
        tap(reg, R.id.tvNext);
        type(reg, R.id.etName, "小红");
        tap(reg, R.id.tvSelectCity);
        pickCity(reg, "广东", "珠海");
        // The picker's result must show on the register screen before the commit.
        assertEquals("珠海", ((TextView) AccountSupport.shown(reg, R.id.tvSelectCity)).getText().toString());
    }

    @Test
    public void registerThenLogInWithThePassword() {
        RegisterActivity reg = phoneStep("13900000002");
        String code = smsCode("13900000002");
        type(reg, R.id.etPhoneCode, code);
        restOfSteps(reg);
        tap(reg, R.id.tvCommit);
        MainActivity main = started(reg, MainActivity.class);
        // The code, quoted as it would be in a JSON body, must not appear in any log message.
        assertFalse("the code is not written to the log", ShadowLog.getLogs().stream().anyMatch(l -> l.msg.contains("\"" + code + "\"")));
        assertTrue(AccountManager.getInstance().isLogin());
        JSONObject u = BackendServer.db.userByPhone("13900000002");
        assertEquals("小红", u.getString("nickname"));
        assertEquals("2", u.getString("sex"));
        assertEquals("303", u.getString("city"));
        assertTrue(visibleTexts(main).contains("我的"));

        // Both the login flag and the saved account are cleared, so the password login that
        // follows starts from nothing and must resolve to the same uid.
        AccountManager.getInstance().setLogin(false);
        AccountManager.getInstance().saveAccount(null);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.etPhone, "13900000002");
        type(login, R.id.etPassword, "abc123");
        tap(login, R.id.tvLogin);
        started(login, MainActivity.class);
        assertEquals(u.getString("uid"), AccountManager.getInstance().getAccount().getUid());
    }

    @Test
    public void aNetworkFailureOnTheCommitClosesTheLoadingAndSaysSo() throws Exception {
        RegisterActivity reg = phoneStep("13900000005");
        type(reg, R.id.etPhoneCode, smsCode("13900000005"));
        restOfSteps(reg);
        // The commit fails on the network. The loading dialog must then be closed and no user
        // created.
        offline(() -> {
            tap(reg, R.id.tvCommit);
            waitFor("users/reg to fail", () -> "注册失败，请重试".equals(lastToast()));
        });
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(BackendServer.db.userByPhone("13900000005"));
    }

    @Test
    public void aRegisteredPhoneIsTurnedAwayAndAWrongCodeIsRefusedByTheServer() {
        newUser("13900000003", "老王", "1", "101");
        RegisterActivity reg = phoneStep("13900000003");
        waitFor("users/checkMobi", () -> "手机号已经注册，请直接登录".equals(lastToast()));
        // A refused phone gets no SMS code recorded.
        assertNull(BackendServer.db.smsCodes.get("13900000003"));

        type(reg, R.id.etPhone, "13900000004");
        tap(reg, R.id.tvSendCode);
        // Chooses a code unequal to the sent one: a sent 000000 gives 111111, and anything else
        // gives 000000. The later steps still pass with it, and only the server's users/reg reply
        // refuses the commit.
        String wrong = smsCode("13900000004").equals("000000") ? "111111" : "000000";
        type(reg, R.id.etPhoneCode, wrong);
        restOfSteps(reg);
        tap(reg, R.id.tvCommit);
        waitFor("users/reg", () -> "验证码错误".equals(lastToast()));
        assertNull(BackendServer.db.userByPhone("13900000004"));
        assertFalse(AccountManager.getInstance().isLogin());
    }
}
