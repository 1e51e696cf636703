/*
 * Each test opens a profile and first waits for its WeChat row. Other tests call wxRow as their
 * own sign that a profile has loaded. A user without VIP gets a refusal dialog, a VIP gets the ID
 * together with a copy dialog, and the hello popup sends the sticker that was picked.
 */
package com.lanbenex.yueliao.people;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.lanbenex.yueliao.R;
import com.lanbenex.yueliao.activity.PeopleDetailsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;

/** WeChat ID and hello from a person's profile. */
@RunWith(RobolectricTestRunner.class)
public class ContactTest extends PeopleTestBase {

    static TextView wxRow(PeopleDetailsActivity profile) {
        RecyclerView list = profile.findViewById(R.id.recycler_view);
        // The row exists only once the profile's answer has filled the list.
        waitFor("profile", () -> list.findViewById(R.id.tvCheckWX) != null);
        return list.findViewById(R.id.tvCheckWX);
    }

    @Test
    public void onlyAVipSeesTheWeChatId() {
        JSONObject me = user("13800000001", "我", "1", "302", 0, 0);
        JSONObject her = user("13800000002", "小美", "2", "302", 31.3, 121.6);
        her.put("wxno", "xiaomei_88");
        loginAs(me);
        TextView wx = wxRow(openProfile(her));
        // Without VIP the row only says that an ID was filled in; the ID itself is not shown.
        assertEquals("已填写,点击查看", wx.getText().toString());
        click(wx);
        assertTrue(visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("普通用户无法获取联系方式"));

        vip(me, 30);
        // Logs in again so the session carries the new VIP state.
        loginAs(me);
        TextView vipWx = wxRow(openProfile(her));
        click(vipWx);
        // Finds the row again through the activity on each check instead of keeping vipWx, so the
        // check reads whatever view the list shows after the answer.
        waitFor("wechat id", () -> "xiaomei_88".equals(wxRow((PeopleDetailsActivity) vipWx.getContext()).getText().toString()));
        assertTrue(visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("复制微信号"));
    }

    @Test
    public void helloSendsTheChosenSticker() {
        JSONObject me = user("13800000001", "我", "1", "302", 0, 0);
        JSONObject her = user("13800000002", "小美", "2", "302", 31.3, 121.6);
        loginAs(me);
        PeopleDetailsActivity profile = openProfile(her);
        wxRow(profile);
        click(profile.findViewById(R.id.tvHello));
        PopupWindow popup = profile.popupWindow;
        RecyclerView stickers = popup.getContentView().findViewById(R.id.rvHello);
        // More than three stickers must be laid out before the fourth one, at position 3, can be
        // clicked; it is stored with pid "3".
        waitFor("stickers", () -> stickers.getChildCount() > 3);
        click(stickers.getChildAt(3));
        waitFor("hello sent", () -> "打招呼成功".equals(lastToast()));
        JSONObject poke = BackendServer.db.pokes.get(0);
        assertEquals(her.getString("uid"), poke.getString("oid"));
        assertEquals("3", poke.getString("pid"));
    }
}
