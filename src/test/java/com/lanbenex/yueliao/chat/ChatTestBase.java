/*
 * Support for the Chat-tab, call and greeting tests: empties the IM stand-in before each
 * test, and opens the profile and the Chat tab as the app does.
 */
package com.lanbenex.yueliao.chat;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.lanbenex.yueliao.AppTest;
import com.lanbenex.yueliao.R;
import com.lanbenex.yueliao.activity.MainActivity;
import com.lanbenex.yueliao.activity.PeopleDetailsActivity;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationLayout;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationManagerKit;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

public abstract class ChatTestBase extends AppTest {

    @Before
    public void resetChat() {
        ConversationManagerKit.getInstance().clearConversation(false);
        ConversationManagerKit.getInstance().clearConversation(true);
        TUIKit.unInit();
    }

    /** The profile of the user, with the permissions it asks for granted. */
    static PeopleDetailsActivity profile(JSONObject user) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_PHONE_STATE);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PeopleDetailsActivity.class);
        intent.putExtra("oid", user.getString("uid"));
        PeopleDetailsActivity profile = Robolectric.buildActivity(PeopleDetailsActivity.class, intent).setup().get();
        waitFor("profile", () -> profile.personDetailsModel != null);
        return profile;
    }

    /** MainActivity on the Chat tab, after the IM login and MessageFragment's 1 s list check. */
    static MainActivity chatTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.navigation_chat));
        waitFor("IM login", () -> V2TIMManager.getInstance().getLoginStatus() == V2TIMManager.V2TIM_STATUS_LOGINED);
        later(1);
        return main;
    }

    static void later(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    static ListView conversations(MainActivity main) {
        return ((ConversationLayout) main.findViewById(R.id.conversation_layout)).getConversationList();
    }
}
