/*
 * Robolectric tests for the four people feeds on the main screen (nearby, same city, women and
 * newcomers), run against the in-process BackendServer. Each test seeds users with a position,
 * logs in, starts MainActivity through the PeopleTestBase helpers, switches tabs by clicking their
 * layouts, and then finds the right feed with page(). It polls each RecyclerView with waitFor
 * until the rows the server should return are on screen. Follows are checked both in the row's 已关注
 * label and in BackendServer.db.likes. Refused or interrupted requests are checked to still close
 * each feed's loading dialog.
 */
package com.lanbenex.yueliao.people;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.lanbenex.yueliao.R;
import com.lanbenex.yueliao.activity.MainActivity;
import com.lanbenex.yueliao.activity.PeopleDetailsActivity;
import com.lanbenex.yueliao.activity.main.CityFragment;
import com.lanbenex.yueliao.activity.main.NearbyFragment;
import com.lanbenex.yueliao.activity.main.NewRegistFragment;
import com.lanbenex.yueliao.activity.main.WomenFragment;
import com.lanbenex.yueliao.base.BaseFragment;
import com.lanbenex.yueliao.retrofit.NetUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;


import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class HomeFeedsTest extends PeopleTestBase {

    /**
     * Returns the first fragment held by the activity's support FragmentManager that is an
     * instance of type. The unchecked cast is covered by the isInstance test. It fails the test
     * with an AssertionError when no such fragment is attached, for example before its tab has
     * been created.
     */
    @SuppressWarnings("unchecked")
    static <T extends Fragment> T page(MainActivity main, Class<T> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return (T) f;
            }
        }
        throw new AssertionError(type.getSimpleName() + " not shown");
    }

    @Test
    public void nearbyListsPeopleByDistanceAndFollowToggles() throws Exception {
        // My own position is 0,0 and the device has no fix yet. The nearby list must still list
        // the two other users, and only once the fix arrives does it re-rank them by their
        // distance from the fix.
        JSONObject me = user("13800000001", "我", "1", "302", 0, 0);
        user("13800000002", "远方", "2", "302", 31.30, 121.60);
        JSONObject near = user("13800000003", "近邻", "2", "101", 31.231, 121.471);
        loginAs(me);
        MainActivity.lat = 0; // a new process: no fix yet
        MainActivity.loc = 0;
        MainActivity main = createMain().start().resume().visible().get();
        idle();
        NearbyFragment nearby = page(main, NearbyFragment.class);
        RecyclerView rv = nearby.getView().findViewById(R.id.rvPeople);
        waitFor("nearby people before the fix", () -> rv.getChildCount() == 2);
        // every list asked for before the fix has answered (a later answer would join the new list)
        okhttp3.Dispatcher calls = NetUtils.getInstance().getOkHttpClient().dispatcher();
        waitFor("the lists before the fix", () -> calls.runningCallsCount() + calls.queuedCallsCount() == 0);
        // Worked distance: 近邻 sits 0.001° north and 0.001° east of the fix. That is about 0.111 km
        // and 0.095 km at latitude 31.23, roughly 0.146 km, so the row is expected to read 0.15km,
        // while 远方 is several kilometres away.
        fix(31.23, 121.47);
        waitFor("distances from the fix", () -> visibleTexts(rv).contains("0.15km"));
        List<String> shown = visibleTexts(rv);
        // Nearer people must come first in the list order that visibleTexts returns.
        assertTrue(shown.indexOf("近邻") < shown.indexOf("远方"));

        View follow = row(rv, "近邻").findViewById(R.id.ivIsLike);
        click(follow);
        waitFor("followed", () -> visibleTexts(row(rv, "近邻")).contains("已关注"));
        // Follows are stored on the server as "follower uid>followed uid".
        assertTrue(BackendServer.db.likes.contains(me.getString("uid") + ">" + near.getString("uid")));
    }

    @Test
    public void sameCityFollowsAndTheOtherTabsListWomenAndNewcomers() throws Exception {
        JSONObject me = user("13800000001", "我", "1", "302", 0, 0);
        JSONObject local = user("13800000002", "老乡", "2", "302", 31.3, 121.6);
        // Gives 老乡 a fixed registration time, so the newcomer list is expected to rank 新来的 above
        // her.
        local.put("ctime", "1600000000");
        user("13800000003", "新来的", "1", "101", 31.3, 121.6);
        loginAs(me);
        MainActivity main = startMain(31.23, 121.47);

        click(main.findViewById(R.id.weekLayout));
        RecyclerView city = page(main, CityFragment.class).getView().findViewById(R.id.rvPeople);
        waitFor("same city", () -> city.getChildCount() == 1);
        assertEquals("老乡", visibleTexts(city).get(0));
        click(row(city, "老乡").findViewById(R.id.ivIsLike));
        waitFor("followed", () -> visibleTexts(row(city, "老乡")).contains("已关注"));
        assertTrue(BackendServer.db.likes.contains(me.getString("uid") + ">" + local.getString("uid")));

        click(main.findViewById(R.id.womenLayout));
        RecyclerView women = page(main, WomenFragment.class).getView().findViewById(R.id.rvPeople);
        waitFor("women", () -> women.getChildCount() == 1);
        assertEquals("老乡", visibleTexts(women).get(0));

        click(main.findViewById(R.id.monthLayout));
        RecyclerView fresh = page(main, NewRegistFragment.class).getView().findViewById(R.id.rvPeople);
        waitFor("newcomers", () -> fresh.getChildCount() == 2);
        List<String> shown = visibleTexts(fresh);
        assertTrue(shown.indexOf("新来的") < shown.indexOf("老乡"));
    }

    @Test
    public void theLoadingDialogClosesWhenTheServerRefusesAFollowOrAFirstPage() throws Exception {
        JSONObject me = user("13800000001", "我", "1", "302", 31.23, 121.47);
        // There is one woman per tab in the first loop, because each is deleted from the server
        // once her tab has listed her. The next tab therefore still has someone to follow.
        JSONObject[] women = {user("13800000002", "阿兰", "2", "302", 31.3, 121.6),
                user("13800000003", "阿梅", "2", "302", 31.3, 121.6), user("13800000004", "阿竹", "2", "302", 31.3, 121.6)};
        loginAs(me);
        MainActivity main = startMain(31.23, 121.47);
        int[] tabs = {R.id.dateLayout, R.id.womenLayout, R.id.monthLayout};
        List<Class<? extends BaseFragment>> pages = Arrays.asList(NearbyFragment.class, WomenFragment.class,
                NewRegistFragment.class);
        for (int i = 0; i < tabs.length; i++) {
            click(main.findViewById(tabs[i]));
            BaseFragment feed = page(main, pages.get(i));
            RecyclerView rv = feed.getView().findViewById(R.id.rvPeople);
            String name = women[i].getString("nickname");
            waitFor(name + " listed", () -> row(rv, name) != null);
            // her account is closed meanwhile: the server answers 用户不存在
            BackendServer.db.users.remove(women[i].getString("uid"));
            click(row(rv, name).findViewById(R.id.ivIsLike));
            waitFor("the dialog closed after the refused follow", () -> !feed.loadingDialog.isShowing());
        }

        // my own account is gone too: every first page is refused
        BackendServer.db.users.remove(me.getString("uid"));
        // The second loop walks the tabs backwards, so it starts on monthLayout, the tab left open
        // by the first loop. autoRefresh must start a refresh and show the dialog at once, and the
        // server's refusal must then close it.
        for (int i = tabs.length - 1; i >= 0; i--) {
            click(main.findViewById(tabs[i]));
            BaseFragment feed = page(main, pages.get(i));
            assertTrue(((SmartRefreshLayout) feed.getView().findViewById(R.id.refreshLayout)).autoRefresh());
            assertTrue(feed.loadingDialog.isShowing());
            waitFor("the dialog closed after the refused first page", () -> !feed.loadingDialog.isShowing());
        }
    }

    @Test
    public void rowsTappedWhileAFeedRefreshesOpenNothingAndFollowThePersonShown() throws Exception {
        JSONObject me = user("13800000001", "我", "1", "302", 31.23, 121.47);
        JSONObject local = user("13800000002", "老乡", "2", "302", 31.3, 121.6);
        String follows = me.getString("uid") + ">" + local.getString("uid");
        loginAs(me);
        MainActivity main = startMain(31.23, 121.47);
        int[] tabs = {R.id.dateLayout, R.id.weekLayout, R.id.womenLayout, R.id.monthLayout};
        List<Class<? extends BaseFragment>> pages = Arrays.asList(NearbyFragment.class, CityFragment.class,
                WomenFragment.class, NewRegistFragment.class);
        for (int i = 0; i < tabs.length; i++) {
            click(main.findViewById(tabs[i]));
            BaseFragment feed = page(main, pages.get(i));
            RecyclerView rv = feed.getView().findViewById(R.id.rvPeople);
            // Waits until the adapter holds exactly that one row, so the held view is the only
            // person shown before the refresh starts.
            waitFor("老乡 listed", () -> row(rv, "老乡") != null && rv.getAdapter().getItemCount() == 1);
            View shown = row(rv, "老乡");
            assertTrue(((SmartRefreshLayout) feed.getView().findViewById(R.id.refreshLayout)).autoRefresh());
            // before the new page arrives, the row still on screen is tapped, then its follow
            shown.performClick();
            shown.findViewById(R.id.ivIsLike).performClick();
            // Each tab taps follow once on the same person, so the follow flips state each time:
            // tabs 0 and 2 leave her followed, and tabs 1 and 3 unfollow her again.
            boolean followed = i % 2 == 0;
            waitFor("follow toggled", () -> BackendServer.db.likes.contains(follows) == followed);
            waitFor("the new page", () -> rv.getAdapter().getItemCount() == 1 && !feed.loadingDialog.isShowing());
        }
        idle();
        // Drains every intent the activity started during the loop; none may open
        // PeopleDetailsActivity, because rows tapped while a feed refreshes must open nothing.
        for (Intent started = shadowOf(main).getNextStartedActivity(); started != null;
                started = shadowOf(main).getNextStartedActivity()) {
            assertFalse(PeopleDetailsActivity.class.getName().equals(started.getComponent().getClassName()));
        }
    }
}
