/*
 * Voice calls started from a profile page, driven through the UI under Robolectric. A VIP caller
 * reaches the call screen, and after hanging up the call shows in the Chat tab's call history. A
 * non-VIP is sent to the membership page instead. Unpaid charges from an earlier call must be paid
 * through a payment sheet before the next call opens. Each test logs in with the ChatTestBase
 * helpers, taps profile buttons and then waits on the backend's recorded calls, toasts and ledger.
 */
package com.lanbenex.yueliao.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import backend.BackendServer;
import backend.ChatApi;

import com.alibaba.fastjson.JSONObject;
import com.lanbenex.yueliao.R;
import com.lanbenex.yueliao.activity.MainActivity;
import com.lanbenex.yueliao.activity.MyChatListActivity;
import com.lanbenex.yueliao.activity.PeopleDetailsActivity;
import com.lanbenex.yueliao.activity.PersonMemberActivity;
import com.lanbenex.yueliao.common.AccountManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tencent.liteav.trtcaudiocalldemo.ui.TRTCAudioCallActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class CallTest extends ChatTestBase {

    @Test
    public void vipCallOpensCallScreenAndShowsInCallHistory() {
        // The caller is made VIP with vip() before login, so the profile's voice button opens a
        // call rather than the membership page.
        loginAs(vip(newUser("13800000001", "小明", "1", "302"), 365));
        PeopleDetailsActivity profile = profile(newUser("13800000002", "小红", "2", "302"));
        TRTCAudioCallActivity call = call(profile);
        assertTrue(visibleTexts(call).contains("小红"));
        // Hanging up reports the call to the backend off the main thread, so the test polls until
        // ChatApi.calls holds exactly one entry.
        click(withText(call.getWindow().getDecorView(), "挂断"));
        waitFor("call reported", () -> ChatApi.calls.size() == 1);

        MainActivity main = chatTab();
        click(main.findViewById(R.id.chat_tv));
        MyChatListActivity history = next(main, MyChatListActivity.class);
        // The row is expected to show the callee, the voice-call label and a not-connected status,
        // because the call was hung up unanswered.
        waitFor("call row", () -> visibleTexts(history).containsAll(Arrays.asList("小红", "[语音通话]", "未接通")));

        // a pull to refresh the server refuses (it no longer knows the account) still ends
        synchronized (BackendServer.db) {
            // The lock is taken because backend threads read the same db. Without the user, the
            // server refuses the next refresh.
            BackendServer.db.users.remove(AccountManager.getInstance().getAccount().getUid());
        }
        SmartRefreshLayout pages = history.findViewById(R.id.refreshLayout);
        // autoRefresh returns true only if a refresh really started. The wait then shows that a
        // refused refresh still clears the refresh indicator.
        assertTrue(pages.autoRefresh());
        waitFor("refresh ended", () -> !pages.isRefreshing());
    }

    @Test
    public void nonVipIsSentToTheVipPage() {
        loginAs(newUser("13800000001", "小明", "1", "302"));
        PeopleDetailsActivity profile = profile(newUser("13800000002", "小红", "2", "302"));
        click(profile.findViewById(R.id.tvVideo));
        assertEquals("需成为年费会员方可进行视频聊天", lastToast());
        // getNextStartedActivity consumes the recorded intent, so the button must have started the
        // membership page and nothing else first.
        assertEquals(PersonMemberActivity.class.getName(),
                shadowOf(profile).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void unpaidCallChargesArePaidBeforeTheNextCall() throws Exception {
        JSONObject me = vip(newUser("13800000001", "小明", "1", "302"), 365);
        JSONObject her = newUser("13800000002", "小红", "2", "302");
        // Worked example: 90 seconds counts as two started minutes, and 2 × 10 = 20 coins owed by
        // the caller, who has none yet.
        ChatApi.callEnded(me, her, 1, 90); // two started minutes at 10, with no coins to pay them
        // Coins are granted after the call, so the debt exists and 50 is enough to pay it.
        me.put("liaobi", 50);
        loginAs(me);
        PeopleDetailsActivity profile = profile(her);
        click(profile.findViewById(R.id.tvAudio));
        waitFor("arrears", () -> "你有未支付的费用，请支付后再试".equals(lastToast()));
        // Idling commits the payment sheet fragment so findFragmentByTag can find it under
        // "dialogFragment".
        idle();
        Dialog sheet = ((DialogFragment) profile.getSupportFragmentManager().findFragmentByTag("dialogFragment")).getDialog();
        TextView pay = sheet.findViewById(R.id.recharge_tv_liaobi);
        assertEquals("20聊币", pay.getText().toString());
        // The balance in total_tv is fetched after the sheet opens, so it is polled.
        waitFor("balance", () -> "50".equals(((TextView) sheet.findViewById(R.id.total_tv)).getText().toString()));
        click(pay);
        waitFor("paid", () -> "支付成功".equals(lastToast()));
        // 50 − 20 = 30 left for the caller. The callee's balance goes up by the same 20.
        assertEquals(30, me.getIntValue("liaobi"));
        assertEquals(20, her.getIntValue("liaobi"));
        JSONObject row = BackendServer.db.ledger.get(0);
        assertEquals(Arrays.asList(me.get("uid"), her.get("uid"), "1", 20),
                Arrays.asList(row.get("uid"), row.get("oid"), row.get("type"), row.get("amount")));
        // With the arrears paid, the same voice button now opens the call screen; call() would
        // time out if it did not.
        call(profile);
    }

    /** Taps the voice call and returns the call screen it opens. */
    private static TRTCAudioCallActivity call(PeopleDetailsActivity profile) {
        // The call screen starts only after an asynchronous check. peekNextStartedActivity leaves
        // the intent in place so next() can still consume it.
        click(profile.findViewById(R.id.tvAudio));
        waitFor("call screen", () -> shadowOf(profile).peekNextStartedActivity() != null);
        return next(profile, TRTCAudioCallActivity.class);
    }
}
