/*
 * One test that opens the About page, my moments and Settings from the Mine tab in turn. Each
 * screen is entered with open and left with finish plus close, so the hub is back in front before
 * the next tap. Settings is only checked by the class of the intent the hub started.
 */
package com.lanbenex.yueliao.mine;

import static com.lanbenex.yueliao.mine.MineSupport.close;
import static com.lanbenex.yueliao.mine.MineSupport.open;
import static com.lanbenex.yueliao.mine.MineSupport.openMine;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.lanbenex.yueliao.AppTest;
import com.lanbenex.yueliao.R;
import com.lanbenex.yueliao.activity.AboutUsActivity;
import com.lanbenex.yueliao.activity.DynamicListActivity;
import com.lanbenex.yueliao.activity.MainActivity;
import com.lanbenex.yueliao.activity.SettingActivity;
import com.lanbenex.yueliao.plaza.PlazaTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** J24 about us, J20 my moments (topic/myList), and Settings, from the Mine tab. */
@RunWith(RobolectricTestRunner.class)
public class MineEntriesTest extends AppTest {

    @Test
    public void mineOpensAboutUsMyMomentsAndSettings() throws Exception {
        com.alibaba.fastjson.JSONObject me = newUser("13800000001", "小明", "1", "302");
        ActivityController<MainActivity> main = openMine(me);
        // The moment is posted after the Mine tab is up; the moments list is loaded only when that
        // screen opens, so it has to include this moment.
        PlazaTestSupport.moment(me, "爬山", "周末去爬山", 22.5, 114.0);

        click(main.get().findViewById(R.id.aboutUsLayout));
        AboutUsActivity about = open(main, AboutUsActivity.class);
        // The list of visible texts is passed as the failure message, so a failure shows what the
        // page did show.
        assertTrue(visibleTexts(about).toString(), visibleTexts(about).contains(about.getString(R.string.app_name)));
        about.finish();
        close(main, about);

        click(main.get().findViewById(R.id.my_plaza_layout));
        DynamicListActivity moments = open(main, DynamicListActivity.class);
        assertEquals("我的动态", ((android.widget.TextView) moments.findViewById(R.id.tv_action_title)).getText().toString());
        // The list row joins topic and text as "#爬山#周末去爬山".
        waitFor("topic/myList", () -> PlazaTestSupport.contents(moments.getWindow().getDecorView(), R.id.recycler_view).contains("#爬山#周末去爬山"));
        moments.finish();
        close(main, moments);

        click(main.get().findViewById(R.id.personDataLayout));
        // Settings is not built; only the started intent's class is compared.
        assertEquals(SettingActivity.class.getName(), shadowOf(main.get()).getNextStartedActivity().getComponent().getClassName());
    }
}
