/*
 * Covers changing the password from Settings, and resetting a forgotten one by SMS code and then
 * logging in with it. changePwScreen logs the user in and opens ChangePwActivity from
 * SettingActivity's row. The reset screen is reached from that screen's right-hand action.
 */
package com.lanbenex.yueliao.account;

import static com.lanbenex.yueliao.account.AccountSupport.smsCode;
import static com.lanbenex.yueliao.account.AccountSupport.started;
import static com.lanbenex.yueliao.account.AccountSupport.tap;
import static com.lanbenex.yueliao.account.AccountSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import backend.UsersApi;

import com.alibaba.fastjson.JSONObject;
import com.lanbenex.yueliao.AppTest;
import com.lanbenex.yueliao.R;
import com.lanbenex.yueliao.activity.ChangePwActivity;
import com.lanbenex.yueliao.activity.LoginActivity;
import com.lanbenex.yueliao.activity.MainActivity;
import com.lanbenex.yueliao.activity.SetPwdActivity;
import com.lanbenex.yueliao.activity.SettingActivity;
import com.lanbenex.yueliao.common.AccountManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J7 change the password (Settings), J6 reset a forgotten one by SMS. */
@RunWith(RobolectricTestRunner.class)
public class PasswordTest extends AppTest {

    private ChangePwActivity changePwScreen(JSONObject user) {
        loginAs(user);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        tap(settings, R.id.change_pwd_Layout);
        return next(settings, ChangePwActivity.class);
    }

    @Test
    public void changeThePasswordAfterAWrongOldOne() {
        JSONObject u = newUser("13700000001", "小明", "1", "302");
        ChangePwActivity change = changePwScreen(u);
        // center/chgPwd refuses a wrong old password. 123456 is then typed as the old one, and the
        // change accepts it.
        type(change, R.id.old_pw_et, "000000");
        type(change, R.id.new_pwd_et, "newpass1");
        tap(change, R.id.confirm_tv);
        waitFor("center/chgPwd", () -> "原密码错误".equals(lastToast()));

        type(change, R.id.old_pw_et, "123456");
        tap(change, R.id.confirm_tv);
        // Success also closes the change screen.
        waitFor("center/chgPwd", () -> "修改成功".equals(lastToast()));
        assertTrue(change.isFinishing());
        // The server keeps the hash of the new password, so the stored value is compared with
        // UsersApi.hash rather than with the plain text.
        assertEquals(UsersApi.hash("newpass1"), u.getString("pwd"));
    }

    @Test
    public void resetAForgottenPasswordThenLogInWithIt() {
        ChangePwActivity change = changePwScreen(newUser("13700000002", "小明", "1", "302"));
        tap(change, R.id.tv_action_right);
        SetPwdActivity reset = next(change, SetPwdActivity.class);
        type(reset, R.id.etPhone, "13700000002");
        tap(reset, R.id.tvSendCode);
        // The code typed is the one the server recorded for this phone after the send.
        type(reset, R.id.etPhoneCode, smsCode("13700000002"));
        type(reset, R.id.new_pwd_et, "reset99");
        tap(reset, R.id.confirm_tv);
        waitFor("users/resetPwd", () -> "修改成功".equals(lastToast()));

        // Clears the login first, so that reaching MainActivity below proves the reset password
        // itself was accepted.
        AccountManager.getInstance().setLogin(false);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.etPhone, "13700000002");
        type(login, R.id.etPassword, "reset99");
        tap(login, R.id.tvLogin);
        started(login, MainActivity.class);
    }
}
