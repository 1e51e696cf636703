/*
 * Unlocks another user's photo album from her profile. Coin albums take the price from the viewer
 * and give it to her, too few coins are refused and point to the wallet, and password albums
 * accept only their password. album() seeds both users and logs in as the viewer,
 * openUnlockSheet() opens the sheet from the locked row, and waitForPhotos() is the sign that the
 * album has opened. The balances are read straight from the me and her objects after each unlock.
 */
package com.lanbenex.yueliao.people;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.lanbenex.yueliao.R;
import com.lanbenex.yueliao.activity.PeopleDetailsActivity;
import com.lanbenex.yueliao.activity.WalletActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import backend.BackendServer;
import backend.PeopleApi;

@RunWith(RobolectricTestRunner.class)
public class AlbumUnlockTest extends PeopleTestBase {
    JSONObject me;
    JSONObject her;

    /** Her locked album on her profile, with the unlock sheet opened from it. */
    Dialog openUnlockSheet(PeopleDetailsActivity profile) {
        RecyclerView list = profile.findViewById(R.id.recycler_view);
        // album() seeded two photos, so the locked row reads 有2张照片.
        waitFor("locked album", () -> visibleTexts(list).contains("有2张照片"));
        click(list.findViewById(R.id.unlock_tv));
        DialogFragment sheet = (DialogFragment) profile.getSupportFragmentManager().findFragmentByTag("dialogFragment");
        Dialog dialog = sheet.getDialog();
        // The balance text fills in only after the sheet's own request answers, so the sheet is
        // returned only once that text is non-empty.
        waitFor("balance", () -> ((TextView) dialog.findViewById(R.id.total_tv)).getText().length() > 0);
        return dialog;
    }

    /**
     * Type "2" makes amount a coin price and type "3" makes it a password, as the tests below use
     * them. coins is the viewer's starting balance.
     */
    void album(String type, String amount, int coins) {
        me = user("13800000001", "我", "1", "302", 0, 0);
        me.put("liaobi", coins);
        her = user("13800000002", "小美", "2", "302", 31.3, 121.6);
        her.put("photo_type", type);
        her.put("unlock_amount", amount);
        ProfileTest.photo(her, "parent");
        ProfileTest.photo(her, "parent");
        loginAs(me);
    }

    static void waitForPhotos(PeopleDetailsActivity profile) {
        waitFor("album open", () -> {
            RecyclerView photos = profile.findViewById(R.id.rvPhoto);
            // Two shown photo rows, the two seeded ones, mean the album is open.
            return photos != null && photos.isShown() && photos.getChildCount() == 2;
        });
    }

    @Test
    public void aCoinAlbumUnlocksAfterPaying() {
        album("2", "30", 50);
        PeopleDetailsActivity profile = openProfile(her);
        RecyclerView list = profile.findViewById(R.id.recycler_view);
        waitFor("price", () -> visibleTexts(list).contains("解锁她的相册(30聊币)，会员免费"));
        Dialog sheet = openUnlockSheet(profile);
        assertEquals("50", ((TextView) sheet.findViewById(R.id.total_tv)).getText().toString());
        click(sheet.findViewById(R.id.recharge_tv_liaobi));
        waitForPhotos(profile);
        // The viewer has 50 - 30 = 20 left, her balance ends at 30, which is the price, and the
        // ledger row carries type "6".
        assertEquals(20, me.getIntValue("liaobi"));
        assertEquals(30, her.getIntValue("liaobi"));
        assertEquals("6", BackendServer.db.ledger.get(0).getString("type"));
    }

    @Test
    public void tooFewCoinsAskForARecharge() {
        album("2", "30", 10);
        PeopleDetailsActivity profile = openProfile(her);
        click(openUnlockSheet(profile).findViewById(R.id.recharge_tv_liaobi));
        idle();
        assertEquals("请先充值", lastToast());
        // The refusal comes before any unlock is stored, and the balance stays at 10.
        assertTrue(PeopleApi.unlocks.isEmpty());
        assertEquals(10, me.getIntValue("liaobi"));
    }

    @Test
    public void coinsToppedUpInTheWalletCountOnReturnToTheSheet() {
        album("2", "30", 10);
        // The controller is built by hand instead of through openProfile, so the test can drive
        // the lifecycle while the wallet is open.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PeopleDetailsActivity.class);
        intent.putExtra("oid", her.getString("uid"));
        ActivityController<PeopleDetailsActivity> c = Robolectric.buildActivity(PeopleDetailsActivity.class, intent).setup();
        try {
            PeopleDetailsActivity profile = c.get();
            Dialog sheet = openUnlockSheet(profile);
            click(sheet.findViewById(R.id.recharge_tv));
            assertEquals(WalletActivity.class.getName(), shadowOf(profile).getNextStartedActivity().getComponent().getClassName());
            // Leaving for the wallet and coming back; the balance is raised to 40 while the
            // profile is stopped.
            c.pause().stop();
            me.put("liaobi", 40);
            c.restart().resume();
            TextView balance = sheet.findViewById(R.id.total_tv);
            // On return the sheet shows the new balance, and the unlock then leaves 40 - 30 = 10.
            waitFor("the new balance", () -> "40".equals(balance.getText().toString()));
            click(sheet.findViewById(R.id.recharge_tv_liaobi));
            waitForPhotos(profile);
            assertEquals(10, me.getIntValue("liaobi"));
        } finally {
            // The activity is destroyed in every case, so it does not outlive the test.
            c.pause().stop().destroy();
        }
    }

    @Test
    public void aPasswordAlbumOpensWithItsPasswordOnly() {
        album("3", "6688", 0);
        PeopleDetailsActivity profile = openProfile(her);
        Dialog sheet = openUnlockSheet(profile);
        EditText pwd = sheet.findViewById(R.id.pwd_et);
        assertTrue(pwd.isShown());
        pwd.setText("1234");
        click(sheet.findViewById(R.id.recharge_tv_liaobi));
        // A wrong password is refused with a toast, and the album stays locked.
        waitFor("refused", () -> "解锁相册失败".equals(lastToast()));
        pwd.setText("6688");
        click(sheet.findViewById(R.id.recharge_tv_liaobi));
        waitForPhotos(profile);
        assertEquals("解锁相册成功", lastToast());
    }
}
