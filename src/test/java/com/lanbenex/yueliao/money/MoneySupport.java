/*
 * Helpers of the money tests: the payment apps on the device, ledger rows as other features write
 * them, and finding texts inside one view (a fragment's page).
 */
package com.lanbenex.yueliao.money;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;

import androidx.test.core.app.ApplicationProvider;

import backend.Api;
import backend.BackendServer;

import com.alibaba.fastjson.JSONObject;
import com.lanbenex.yueliao.AppTest;


class MoneySupport {

    /** The Alipay app, as the app finds it: something answers alipays:// links. */
    static void installAlipay() {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.eg.android.AlipayGphone";
        info.activityInfo.name = "com.eg.android.AlipayGphone.SchemeActivity";
        shadowOf(ApplicationProvider.getApplicationContext().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse("alipays://platformapi/startApp")), info);
    }

    /** Coins moved from payer to payee, as flowers, gifts, unlocks and calls record them. */
    static void ledger(JSONObject payer, JSONObject payee, String type, int amount) {
        JSONObject row = new JSONObject();
        row.put("id", BackendServer.db.newRowId());
        row.put("uid", payer.getString("uid"));
        row.put("oid", payee.getString("uid"));
        row.put("type", type);
        row.put("amount", amount);
        row.put("ctime", Api.now());
        BackendServer.db.ledger.add(row);
    }

    /** Clicks the clickable view that holds the given text (a list row, a button). */
    static void clickText(View root, String text) {
        View v = AppTest.withText(root, text);
        if (v == null) {
            throw new AssertionError("no \"" + text + "\" in " + AppTest.visibleTexts(root));
        }
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        AppTest.click(v);
    }
}
