package com.belrebex.qoffice.biz.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TabHost;

import com.belrebex.qoffice.biz.im.ChatDetailActivity;
import com.belrebex.qoffice.biz.login.SignedIn;
import com.belrebex.qoffice.push.MiMessageReceiver;
import com.belrebex.uban.R;
import com.xiaomi.mipush.sdk.MiPushMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The main screen of a logged-in user: its four tabs, and what a push notification opens. */
@RunWith(RobolectricTestRunner.class)
public class MainShellTest {
    private SignedIn app;

    @Before
    public void logIn() throws Exception {
        app = new SignedIn("13800000001");
    }

    @After
    public void stop() throws Exception {
        app.stop();
    }

    @Test
    public void theTabsSwitchAndTheLastOneOpensNextTime() throws Exception {
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
        TabHost tabs = (TabHost) first.get().findViewById(android.R.id.tabhost);
        assertEquals("message", tabs.getCurrentTabTag());
        first.get().findViewById(R.id.tab_youban).performClick();
        assertEquals("youban", tabs.getCurrentTabTag());
        first.get().findViewById(R.id.tab_contacts).performClick();
        assertEquals("contacts", tabs.getCurrentTabTag());
        first.get().findViewById(R.id.tab_center).performClick();
        assertEquals("center", tabs.getCurrentTabTag());
        first.get().findViewById(R.id.tab_youban).performClick();
        SignedIn.step();
        View work = first.get().getSupportFragmentManager().findFragmentByTag("youban").getView();
        assertEquals(true, SignedIn.until(() -> work.isShown() && SignedIn.find(work, "明天上午10点评审设计稿") != null));
        first.pause().stop().destroy();
        MainActivity next = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("youban", ((TabHost) next.findViewById(android.R.id.tabhost)).getCurrentTabTag());
        assertEquals(true, next.findViewById(R.id.tab_youban).isSelected());
    }

    @Test
    public void aClickedChatNotificationOpensThatChat() throws Exception {
        Application context = RuntimeEnvironment.getApplication();
        MiPushMessage message = new MiPushMessage();
        message.setContent("{\"type\":1,\"from\":\"3002\",\"name\":\"李四\"}");
        new MiMessageReceiver().onNotificationMessageClicked(context, message);
        Intent launch = shadowOf(context).getNextStartedActivity();
        Robolectric.buildActivity(MainActivity.class, launch).setup();
        Intent chat = shadowOf(context).getNextStartedActivity();
        assertEquals(ChatDetailActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("3002", chat.getStringExtra("cid"));
        assertEquals("李四", chat.getStringExtra("chatname"));
    }
}
