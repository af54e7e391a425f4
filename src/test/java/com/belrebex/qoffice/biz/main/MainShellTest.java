/*
 * Covers the main screen after login: switching its tabs and reopening on the last one, and what
 * taps on push notifications open. Notifications are found through notified, which polls the
 * notification manager until one carries a matching int extra, and opened builds a MainActivity
 * from that intent and returns the screen it started next. as3002 sends HTTP calls on behalf of
 * user 3002 to the local port stored in AppPrefs, so that user's notes, shares and votes reach the
 * logged-in user. Each test gets its own SignedIn session, stopped afterwards.
 */
package com.belrebex.qoffice.biz.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TabHost;

import com.belrebex.protocol.task.RetransmitTarget;
import com.belrebex.protocol.task.TaskClient;
import com.belrebex.protocol.task.TaskUser;
import com.belrebex.qoffice.biz.clouddisk.DiskHomeActivity;
import com.belrebex.qoffice.biz.im.ChatDetailActivity;
import com.belrebex.qoffice.biz.login.SignedIn;
import com.belrebex.qoffice.biz.note.NoteFromOthersDetailsActivity;
import com.belrebex.qoffice.biz.vote.ActVoteDetail;
import com.belrebex.qoffice.push.MiMessageReceiver;
import com.belrebex.qoffice.push.YoubanService;
import com.belrebex.uban.R;
import com.dragon.freeza.util.AppPrefs;
import com.dragon.freeza.util.ByteArrayUtils;
import com.dragon.freeza.util.HttpHostRewriter;
import com.xiaomi.mipush.sdk.MiPushMessage;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;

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
        // A fresh login opens on the message tab; each click after that must move the current tab
        // tag.
        assertEquals("message", tabs.getCurrentTabTag());
        first.get().findViewById(R.id.tab_youban).performClick();
        assertEquals("youban", tabs.getCurrentTabTag());
        first.get().findViewById(R.id.tab_contacts).performClick();
        assertEquals("contacts", tabs.getCurrentTabTag());
        first.get().findViewById(R.id.tab_center).performClick();
        assertEquals("center", tabs.getCurrentTabTag());
        first.get().findViewById(R.id.tab_youban).performClick();
        // Back on the youban tab, the fragment's view is awaited until it is shown and lists the
        // note text, because its data arrives asynchronously.
        SignedIn.step();
        View work = first.get().getSupportFragmentManager().findFragmentByTag("youban").getView();
        assertEquals(true, SignedIn.until(() -> work.isShown() && SignedIn.find(work, "明天上午10点评审设计稿") != null));
        // Tearing the first activity down fully before building a second one checks that the
        // chosen tab outlives the activity, and that its tab button shows as selected.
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
        // The push receiver only starts a launch intent; the chat itself is opened by MainActivity
        // when built from that intent, so both steps are needed before ChatDetailActivity can be
        // read.
        new MiMessageReceiver().onNotificationMessageClicked(context, message);
        Intent launch = shadowOf(context).getNextStartedActivity();
        Robolectric.buildActivity(MainActivity.class, launch).setup();
        Intent chat = shadowOf(context).getNextStartedActivity();
        assertEquals(ChatDetailActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("3002", chat.getStringExtra("cid"));
        assertEquals("李四", chat.getStringExtra("chatname"));
    }

    @Test
    public void theSummaryOfSeveralChatsOpensTheMessageTab() throws Exception {
        // NewMsgDetail is set false before the main screen starts; the test then waits for a
        // notification whose intent carries LAUNCH_NOTIFY_MESSAGE.
        AppPrefs.getInstance().putBoolean("NewMsgDetail", false);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        Robolectric.buildService(YoubanService.class).create().startCommand(0, 1);
        main.get().findViewById(R.id.tab_contacts).performClick();
        // Moving to the contacts tab and then pausing and stopping the screen means the final
        // assertion proves the notification intent switched the tab back to message.
        main.pause().stop();
        app.sendText(3002, "3001", false, "周五聚餐");
        // newIntent hands the notification's intent to the stopped activity, which is then
        // restarted and resumed as a tap would.
        main.newIntent(notified(MainActivity.EXTRA_LAUNCH_TYPE, MainActivity.LAUNCH_NOTIFY_MESSAGE)).restart().resume();
        assertEquals("message", ((TabHost) main.get().findViewById(android.R.id.tabhost)).getCurrentTabTag());
    }

    @Test
    public void aNoteADiskShareAndAVoteFromAnotherUserAreNotifiedAndOpenTheirScreens() throws Exception {
        Robolectric.buildService(YoubanService.class).create().startCommand(0, 1);
        RetransmitTarget me = new RetransmitTarget();
        me.setUid(3001);
        me.setName("张三");
        // User 3002 creates a task for the single target 3001 through the server's call path,
        // giving the note whose notification carries note_type 1.
        app.server.callAs(3002, "Task", "createTask", TaskClient.packCreateTask(new TaskUser(), "周报请今天交",
                "", new ArrayList<>(Collections.singletonList(me)), false, "", 0, 0, "", new ArrayList<>()));
        // The directory name is URL-encoded for the form body; the id from the JSON answer is then
        // used to share it with user 3001.
        String dir = as3002("PUT", "udisk/directories", "namespace=ns-3002&path=/" + URLEncoder.encode("方案", "UTF-8"));
        as3002("POST", "udisk/directories/" + new JSONObject(dir).getString("id") + "/share", "sharedToUser=3001");
        String vote = as3002("POST", "vote/api/new", "subject=lunch&options=[{\"name\":\"a\"},{\"name\":\"b\"}]"
                + "&optCanSelect=1&seeResult=true&seeName=true&publicResultTime=true&endTime=2099-01-01 10:00&attenders=[{\"u\":\"3001\",\"n\":\"张三\"}]");

        Intent[] tapped = {notified("note_type", 1), notified(MainActivity.EXTRA_LAUNCH_TYPE, MainActivity.LAUNCH_DISK),
                notified(MainActivity.EXTRA_LAUNCH_TYPE, MainActivity.LAUNCH_VOTE)}; // the main screen clears the notifications it shows
        assertEquals(NoteFromOthersDetailsActivity.class.getName(), opened(tapped[0]).getComponent().getClassName());
        Intent share = opened(tapped[1]);
        assertEquals(DiskHomeActivity.class.getName(), share.getComponent().getClassName());
        assertEquals(true, share.getBooleanExtra("file_share", false));
        Intent detail = opened(tapped[2]);
        assertEquals(ActVoteDetail.class.getName(), detail.getComponent().getClassName());
        // The vote id handed to the detail screen must equal the voteId from the create call's
        // JSON answer.
        assertEquals(new JSONObject(vote).getString("voteId"), detail.getStringExtra("voteId"));
    }

    /** The screen the main screen opens for a tapped notification. */
    private static Intent opened(Intent tapped) {
        // getNextStartedActivity returns the oldest unread start, so a start left unread before
        // this call would be returned instead; callers read each result right after opening.
        Robolectric.buildActivity(MainActivity.class, tapped).setup();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** An HTTP call of user 3002's app to the stand-in; the answer. */
    private String as3002(String method, String path, String form) throws Exception {
        // The port is read from AppPrefs under HttpHostRewriter.KEY_PORT, with 0 when none is
        // stored.
        HttpURLConnection http = (HttpURLConnection) new URL("http://localhost:"
                + AppPrefs.getInstance().getInt(HttpHostRewriter.KEY_PORT, 0) + "/" + path).openConnection();
        http.setRequestMethod(method);
        // The header carries uid 3002 and ts 1 as JSON, and its token field is the hash of a
        // freshly issued token for user 3002 followed by those same two values, 3002 and 1,
        // written together.
        String token = app.store.issueToken(app.store.userById(3002));
        http.setRequestProperty("token", "{\"uid\":\"3002\",\"ts\":\"1\",\"token\":\""
                + ByteArrayUtils.hashString(token + "30021") + "\"}");
        http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        // setDoOutput lets the form be written as the body; reading the input stream sends the
        // request and returns the whole answer as UTF-8 text.
        http.setDoOutput(true);
        http.getOutputStream().write(form.getBytes("UTF-8"));
        return new String(http.getInputStream().readAllBytes(), "UTF-8");
    }

    private static NotificationManager notifications() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** What the shown notification whose intent has this int extra opens. */
    static Intent notified(String extra, int value) throws Exception {
        Intent[] open = new Intent[1];
        // Polls until some shown notification has a content intent whose int extra equals value;
        // notifications without a content intent are skipped. An absent extra reads as 0, so a
        // value of 0 would also match intents lacking it, and when several match the last one in
        // the list is returned.
        SignedIn.until(() -> {
            for (Notification notification : shadowOf(notifications()).getAllNotifications()) {
                Intent intent = notification.contentIntent == null ? null : shadowOf(notification.contentIntent).getSavedIntent();
                if (intent != null && intent.getIntExtra(extra, 0) == value) {
                    open[0] = intent;
                }
            }
            return open[0] != null;
        });
        return open[0];
    }
}
