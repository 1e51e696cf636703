/*
 * Drives the money screens through their real activities under Robolectric: buying a VIP plan
 * through the Alipay stub, recharging coins in the wallet, the earnings and bill tabs built from
 * ledger rows, checking in to the city feed, and the WeChat pay entry. Each test creates users,
 * logs one in, builds an activity with Robolectric, clicks through it, waits on visible texts or
 * toasts, and then checks the rows the backend keeps. The payment tests expect the first attempt
 * to be answered as unpaid. They then switch AlipayBilling's static paid flag on, and the After
 * hook switches it off again. The private helpers at the foot find tabs and the post-card fragment
 * inside the activities' fragment managers.
 */
package com.lanbenex.yueliao.money;

import static com.lanbenex.yueliao.money.MoneySupport.clickText;
import static com.lanbenex.yueliao.money.MoneySupport.ledger;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DatePickerDialog;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import backend.Api;
import backend.BackendServer;

import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.AlipayBilling;
import com.lanbenex.yueliao.AppTest;
import com.lanbenex.yueliao.R;
import com.lanbenex.yueliao.activity.BillDetailActivity;
import com.lanbenex.yueliao.activity.EarningsActivity;
import com.lanbenex.yueliao.activity.MainActivity;
import com.lanbenex.yueliao.activity.MemberInfoActivity;
import com.lanbenex.yueliao.activity.PersonMemberActivity;
import com.lanbenex.yueliao.activity.SelectCityActivity;
import com.lanbenex.yueliao.activity.ShowBigPictureActivity;
import com.lanbenex.yueliao.activity.WalletActivity;
import com.lanbenex.yueliao.activity.main.MainThirdFragment2;
import com.lanbenex.yueliao.activity.main.PostCardFragment;
import com.lanbenex.yueliao.base.BaseFragment;
import com.lanbenex.yueliao.base.MyApplication;
import com.lanbenex.yueliao.bean.UserBean;
import com.lanbenex.yueliao.common.AccountManager;
import com.lanbenex.yueliao.bean.PicsBean;
import com.lanbenex.yueliao.fragment.BillFragment;
import com.lanbenex.yueliao.fragment.EaringFragment;
import com.lanbenex.yueliao.people.ProfileTest;
import com.lanbenex.yueliao.retrofit.NetUtils;
import com.lanbenex.yueliao.wxapi.WXPayEntryActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Dispatcher;

@RunWith(RobolectricTestRunner.class)
public class MoneyTest extends AppTest {

    /**
     * Runs after every test, so a test that called setPaid(true) does not leave later payment
     * flows answered as paid.
     */
    @After
    public void unpaid() {
        AlipayBilling.setPaid(false);
    }

    @Test
    public void vipComesOnlyWithAPaidOrderAndShowsItsDaysLeft() {
        JSONObject me = newUser("13800000001", "小明", "1", "302");
        loginAs(me);
        MoneySupport.installAlipay();
        PersonMemberActivity member = Robolectric.buildActivity(PersonMemberActivity.class).setup().get();
        // Plans arrive from the network, so the list is clicked only once 30天 is on screen.
        waitFor("plans", () -> visibleTexts(member).contains("30天"));
        clickText(member.findViewById(R.id.memberList), "30天");

        click(member.findViewById(R.id.kaitong));
        click(member.popupWindow.getContentView().findViewById(R.id.alyPay));
        // The first attempt runs with the paid flag still false: the answer is the cancel toast
        // and ugroup stays "0", so there is no VIP without a paid order.
        waitFor("the unpaid answer", () -> "取消支付".equals(lastToast()));
        assertEquals("0", BackendServer.db.user(me.getString("uid")).getString("ugroup"));

        AlipayBilling.setPaid(true);
        click(member.findViewById(R.id.kaitong));
        click(member.popupWindow.getContentView().findViewById(R.id.alyPay));
        // With the flag set, the same two clicks place a paid order, and the activity finishing is
        // the sign that it went through.
        waitFor("the paid order", member::isFinishing);
        assertEquals("支付成功", lastToast());
        // A fresh activity reads the new state. The pattern accepts 29 or 30, so the check holds
        // whichever way the remaining time of a 30-day plan is rounded.
        PersonMemberActivity again = Robolectric.buildActivity(PersonMemberActivity.class).setup().get();
        assertTrue(((TextView) again.findViewById(R.id.desc_tv)).getText().toString().matches("还有(29|30)天到期"));
    }

    @Test
    public void privilegesListTheConfigWithTheDaysLeft() {
        // vip(..., 10) grants ten days, which is the 还有10天到期 text asserted below.
        loginAs(vip(newUser("13800000002", "小红", "2", "302"), 10));
        // The privileges come from the global config, so the activity is built only after the
        // config has loaded.
        waitFor("global config", () -> MyApplication.globalConfig != null);
        PersonMemberActivity member = Robolectric.buildActivity(PersonMemberActivity.class).setup().get();
        click(member.findViewById(R.id.info_iv));
        MemberInfoActivity info = next(member, MemberInfoActivity.class);
        List<String> privileges = BackendServer.db.config().getJSONArray("vip_privilege").toJavaList(String.class);
        assertTrue(visibleTexts(info).contains("还有10天到期"));
        // All vip_privilege entries of the server config must appear together as one text, one
        // entry per line in config order.
        assertTrue(visibleTexts(info).contains(String.join("\n", privileges)));
    }

    @Test
    public void rechargeChangesTheBalanceOnlyWhenPaidAndEntersTheBill() {
        loginAs(newUser("13800000001", "小明", "1", "302"));
        WalletActivity wallet = Robolectric.buildActivity(WalletActivity.class).setup().get();
        TextView balance = wallet.findViewById(R.id.money_tv);
        // A new user's balance starts at "0". Waiting for it and for the 300聊币 package makes sure
        // both requests have answered before anything is clicked.
        waitFor("balance and packages", () -> "0".equals(balance.getText().toString())
                && visibleTexts(wallet).contains("300聊币"));
        clickText(wallet.findViewById(R.id.recyclerView), "300聊币");
        // Both the protocol box and Alipay must be ticked; mistakesTheScreensCatchBeforeAnyOrder
        // covers the toasts shown when they are not.
        click(wallet.findViewById(R.id.protocol_checkbox));
        click(wallet.findViewById(R.id.alipay_checkBox));

        click(wallet.findViewById(R.id.recharge_btn));
        waitFor("the unpaid answer", () -> "取消支付".equals(lastToast()));
        AlipayBilling.setPaid(true);
        click(wallet.findViewById(R.id.recharge_btn));
        // If the unpaid attempt had been credited, the second click would show 600. Reaching
        // exactly 300 shows that only the paid order counted.
        waitFor("the new balance", () -> "300".equals(balance.getText().toString()));

        // For this user detail_layout leads to BillDetailActivity, while for the user in the next
        // test the same view leads to EarningsActivity.
        click(wallet.findViewById(R.id.detail_layout));
        BillDetailActivity bill = next(wallet, BillDetailActivity.class);
        // The recharge appears in the bill with its label and the amount 300.
        waitFor("the recharge in the bill", () -> visibleTexts(bill).contains("充值支出-去往聊币"));
        assertTrue(visibleTexts(bill).contains("300"));
    }

    @Test
    public void earningsAndBillListTheLedgerRowsOfEachSide() {
        JSONObject her = newUser("13800000002", "小红", "2", "302");
        JSONObject him = newUser("13800000001", "小明", "1", "302");
        // Two rows run in opposite directions: 52 of type "3" from him to her, and 20 of type "6"
        // from her to him. The first belongs on her earnings tab and the second only on her bill
        // tab.
        ledger(him, her, "3", 52);
        ledger(her, him, "6", 20);
        loginAs(her);
        WalletActivity wallet = Robolectric.buildActivity(WalletActivity.class).setup().get();
        click(wallet.findViewById(R.id.detail_layout));
        EarningsActivity earnings = next(wallet, EarningsActivity.class);
        // The two tabs load separately. page() returns an empty list until a tab's view exists, so
        // the condition keeps polling until both are made.
        waitFor("both lists", () -> page(earnings, EaringFragment.class).contains("鲜花收益-来自小明聊币")
                && page(earnings, BillFragment.class).contains("解锁付费相册收益-来自小明聊币"));
        assertTrue(page(earnings, EaringFragment.class).contains("52"));
        // The row she paid must not show among her earnings.
        assertFalse(page(earnings, EaringFragment.class).contains("解锁付费相册收益-来自小明聊币"));
        assertTrue(page(earnings, BillFragment.class).contains("20"));

        TextView date = earnings.findViewById(R.id.date_tv);
        click(date);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so month 4 appears as 05 in the date text.
        picker.updateDate(2024, 4, 6);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("2024-05-06", date.getText().toString());
    }

    @Test
    public void aFailedRefreshOfEarningsOrBillClosesItsLoadingDialog() throws Exception {
        JSONObject her = newUser("13800000002", "小红", "2", "302");
        JSONObject him = newUser("13800000001", "小明", "1", "302");
        ledger(him, her, "3", 52);
        ledger(her, him, "6", 20);
        loginAs(her);
        EarningsActivity earnings = Robolectric.buildActivity(EarningsActivity.class).setup().get();
        waitFor("both lists", () -> page(earnings, EaringFragment.class).contains("52")
                && page(earnings, BillFragment.class).contains("20"));
        // The fragments are kept so that both rounds below refresh the same instances.
        BaseFragment[] tabs = {tab(earnings, EaringFragment.class), tab(earnings, BillFragment.class)};

        // the server no longer knows her and answers with an error code
        BackendServer.db.users.remove(her.getString("uid"));
        // autoRefresh starts a reload, and each tab must show its loading dialog at once, before
        // any answer arrives.
        for (BaseFragment tab : tabs) {
            ((SmartRefreshLayout) tab.getView().findViewById(R.id.refreshLayout)).autoRefresh();
            assertTrue(tab.loadingDialog.isShowing());
        }
        // With her user removed the server answers with an error code, and that answer must still
        // close both dialogs.
        waitFor("the error answers", () -> !tabs[0].loadingDialog.isShowing() && !tabs[1].loadingDialog.isShowing());
        assertEquals("请先登录", lastToast());

        BackendServer.db.users.put(her.getString("uid"), her);
        // Runs the main-looper tasks due in the next two seconds, so work left from the first
        // round has run before the second round starts.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // Second round: the calls now fail at the network level instead of getting an error code,
        // and both dialogs must close in this case too.
        offline(() -> {
            for (BaseFragment tab : tabs) {
                ((SmartRefreshLayout) tab.getView().findViewById(R.id.refreshLayout)).autoRefresh();
                assertTrue(tab.loadingDialog.isShowing());
            }
            waitFor("the failed calls", () -> !tabs[0].loadingDialog.isShowing() && !tabs[1].loadingDialog.isShowing());
        });
    }

    @Test
    public void theExchangePageShowsTheBoundAlipayAccount() {
        loginAs(newUser("13800000002", "小红", "2", "302"));
        // The account is set only on the account object the client holds, not on the server, so
        // the page shows what the client already has.
        UserBean.AliAccountBean alipay = new UserBean.AliAccountBean();
        alipay.setAcc("xiaohong@example.com");
        alipay.setName("王小红");
        AccountManager.getInstance().getAccount().setAliAccountBean(alipay);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.navigation_card));
        // postCard() finds PostCardFragment among MainThirdFragment2's children, so its parent is
        // that fragment.
        MainThirdFragment2 third = (MainThirdFragment2) postCard(main).getParentFragment();
        // Switching to index 3 brings up the page that holds the Alipay account text.
        third.showFragment(3);
        idle();
        assertTrue(visibleTexts(third.getView()).contains("支付宝账号:xiaohong@example.com\n支付宝姓名:王小红"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void checkInPutsOneselfInTheFeedOfTheCityPicked() {
        // 小美 checked in a minute ago but was created with city "101", so she must stay out of the
        // feed after the city is picked below.
        vip(newUser("13800000003", "小美", "2", "101"), 5).put("daka_time", String.valueOf(Api.now() - 60));
        loginAs(vip(newUser("13800000002", "小红", "2", "302"), 5));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.navigation_card));
        View feed = postCard(main).getView();
        // Nobody matches yet, so the feed shows its empty view.
        waitFor("the empty feed", () -> feed.findViewById(R.id.empty_view).getVisibility() == View.VISIBLE);

        // 小丽 shares city "302" and gets two photos, so her row has a second picture to click.
        JSONObject lily = vip(newUser("13800000004", "小丽", "2", "302"), 5);
        lily.put("daka_time", String.valueOf(Api.now() - 60));
        ProfileTest.photo(lily, "0");
        ProfileTest.photo(lily, "0");
        // In this feed ll_action_back is the check-in button and ll_action_right opens the city
        // picker.
        click(feed.findViewById(R.id.ll_action_back));
        waitFor("the check-in", () -> "打卡成功".equals(lastToast()));
        click(feed.findViewById(R.id.ll_action_right));
        SelectCityActivity select = next(main, SelectCityActivity.class);
        waitFor("cities", () -> visibleTexts(select).contains("深圳"));
        clickText(select.findViewById(R.id.rv_city), "深圳");
        click(select.findViewById(R.id.tvCommit));
        // Robolectric does not pass the picker's result back by itself, so main receives it here
        // with the picker's intent, result code and result data.
        shadowOf(main).receiveResult(select.getIntent(), shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        // After the pick the feed reloads and lists the user herself.
        waitFor("oneself in the feed", () -> visibleTexts(feed).contains("小红"));
        assertFalse(visibleTexts(feed).contains("小美"));

        RecyclerView rows = feed.findViewById(R.id.rvPeople);
        // Row 1 belongs to 小丽, as the uid check below confirms. The click hits her second picture,
        // at index 1.
        click(((ViewGroup) rows.getChildAt(1).findViewById(R.id.llPics)).getChildAt(1));
        Intent big = shadowOf(main).getNextStartedActivity();
        // The viewer opens at the index of the clicked picture, 1, with 小丽's pictures.
        assertEquals(1, big.getIntExtra(ShowBigPictureActivity.SCAN_POSITION, -1));
        assertEquals(lily.getString("uid"), ((List<PicsBean>) big.getSerializableExtra(ShowBigPictureActivity.SCAN_IMAGES)).get(0).getUid());
    }

    @Test
    public void aCheckInListAnsweredAfterTheUserLeftIsDropped() {
        loginAs(vip(newUser("13800000002", "小红", "2", "302"), 5));
        ActivityController<MainActivity> hub = Robolectric.buildActivity(MainActivity.class).setup();
        click(hub.get().findViewById(R.id.navigation_card));
        View feed = postCard(hub.get()).getView();
        waitFor("the empty feed", () -> feed.findViewById(R.id.empty_view).getVisibility() == View.VISIBLE);
        ((SmartRefreshLayout) feed.findViewById(R.id.refreshLayout)).autoRefresh();
        hub.pause().stop().destroy(); // the user leaves while the reload is on its way
        // OkHttp's dispatcher counts calls in flight and calls waiting. Zero of both means the
        // reload's answer has come back.
        Dispatcher calls = NetUtils.getInstance().getOkHttpClient().dispatcher();
        waitFor("the late answer", () -> calls.runningCallsCount() + calls.queuedCallsCount() == 0);
        // Runs the answer's callbacks after the activity is destroyed. The test passes as long as
        // that throws nothing.
        idle();
    }

    @Test
    public void checkInIsRefusedToMenAndToWomenWithoutVip() {
        // One VIP user and one user without VIP must both be refused.
        for (JSONObject user : new JSONObject[]{vip(newUser("13800000001", "小明", "1", "302"), 5),
                newUser("13800000002", "小红", "2", "302")}) {
            loginAs(user);
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            click(main.findViewById(R.id.navigation_card));
            // The test counts toasts instead of matching text, because the second user's refusal
            // reads the same as the first's and a text match would pass at once.
            int toasts = ShadowToast.shownToastCount();
            click(postCard(main).getView().findViewById(R.id.ll_action_back));
            waitFor("the answer", () -> ShadowToast.shownToastCount() > toasts);
            assertEquals("男士以及非VIP用户无法打卡", lastToast());
            // A refused check-in writes no daka_time.
            assertFalse(BackendServer.db.user(user.getString("uid")).containsKey("daka_time"));
        }
    }

    @Test
    public void mistakesTheScreensCatchBeforeAnyOrder() {
        loginAs(newUser("13800000001", "小明", "1", "302"));
        WalletActivity wallet = Robolectric.buildActivity(WalletActivity.class).setup().get();
        waitFor("packages", () -> visibleTexts(wallet).contains("300聊币"));
        // Alipay is ticked but the protocol is not, so the protocol toast comes first. The
        // assertions follow the clicks without any wait.
        click(wallet.findViewById(R.id.alipay_checkBox));
        click(wallet.findViewById(R.id.recharge_btn));
        assertEquals("请勾选充值协议", lastToast());
        click(wallet.findViewById(R.id.protocol_checkbox));
        click(wallet.findViewById(R.id.recharge_btn));
        assertEquals("请选择充值金额", lastToast());

        PersonMemberActivity member = Robolectric.buildActivity(PersonMemberActivity.class).setup().get();
        waitFor("plans", () -> visibleTexts(member).contains("30天"));
        // No plan is chosen yet, so the plan-type toast is expected.
        click(member.findViewById(R.id.kaitong));
        assertEquals("请选择会员类型", lastToast());
        clickText(member.findViewById(R.id.memberList), "30天");
        click(member.findViewById(R.id.kaitong));
        // Nothing on the device answers for WeChat, so the WeChat button answers with the install
        // toast.
        click(member.popupWindow.getContentView().findViewById(R.id.weichatPay));
        assertEquals("请安装微信", lastToast());
    }

    /** The WeChat app answers a PayReq through the SDK's message channel, sent from its own package. */
    @Test
    public void weChatsPayAnswerIsShownByThePayEntry() {
        PayResp resp = new PayResp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.prepayId = "wx1";
        Bundle bundle = new Bundle();
        // An ERR_OK response for prepay id wx1 is packed into a Bundle through the SDK's own
        // toBundle.
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = "com.lanbenex.yueliao";
        args.targetClassName = WXPayEntryActivity.class.getName();
        args.bundle = bundle;
        // The wrapper reports WeChat's package name, so the intent sent through the SDK channel
        // looks as if the WeChat app sent it.
        MMessageActV2.send(new ContextWrapper(ApplicationProvider.getApplicationContext()) {
            @Override
            public String getPackageName() {
                return "com.tencent.mm";
            }
        }, args);
        // The channel starts an activity from the application context. That intent is taken back
        // here and used to launch the pay entry.
        Intent fromWeChat = shadowOf((Application) ApplicationProvider.getApplicationContext())
                .getNextStartedActivity();
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class, fromWeChat).setup().get();
        // A successful payment shows the success toast and closes the entry.
        assertEquals("支付成功", lastToast());
        assertTrue(entry.isFinishing());
    }

    /** The texts on the page of the given tab, none while the pager has not made it. */
    private static List<String> page(EarningsActivity activity, Class<? extends Fragment> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.getView() != null) {
                return visibleTexts(f.getView());
            }
        }
        // Returning an empty list instead of failing lets wait conditions keep polling until the
        // tab exists.
        return new ArrayList<>();
    }

    /**
     * Unlike page(), this needs only the fragment, not its view, and it fails the test if the tab
     * is missing.
     */
    private static BaseFragment tab(EarningsActivity activity, Class<? extends BaseFragment> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return (BaseFragment) f;
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /**
     * Searches two levels: first MainThirdFragment2 among the activity's fragments, then
     * PostCardFragment among that fragment's children. It fails if either one is absent.
     */
    private static PostCardFragment postCard(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MainThirdFragment2) {
                for (Fragment child : f.getChildFragmentManager().getFragments()) {
                    if (child instanceof PostCardFragment) {
                        return (PostCardFragment) child;
                    }
                }
            }
        }
        throw new AssertionError("no PostCardFragment");
    }
}
