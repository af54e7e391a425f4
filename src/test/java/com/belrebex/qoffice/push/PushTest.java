/*
 * Covers push and the background service for signed-in user 3001. MainActivity registers a push
 * token on the server, and logout removes it. A message sent through the session becomes a
 * notification that opens its chat. YoubanService logs in again after the server is stopped and a
 * new one is started on the same port. Each test signs in before it runs and stops the session
 * after; the third test also stops its own server in finally.
 */
package com.belrebex.qoffice.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.belrebex.aace.ChannelManager;
import com.belrebex.framework.service.login.AccountManager;
import com.belrebex.protocol.RpcBody;
import com.belrebex.qoffice.biz.main.MainActivity;
import com.belrebex.qoffice.biz.login.SignedIn;
import com.belrebex.uban.R;
import com.dragon.freeza.util.AppPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/**
 * Push and the background service: the push registration reaches the server, a message becomes a
 * notification, and the service logs in again after the connection dropped.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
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
    public void theMainScreenRegistersForPushUntilTheUserLogsOut() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        // The server-side token is awaited; it must equal the locally stored regid and be 32
        // characters long.
        SignedIn.until(() -> app.store.userById(3001).devToken != null);
        assertEquals(AppPrefs.getGlobal().getString("xiao_mi_push_regid"), app.store.userById(3001).devToken);
        assertEquals(32, app.store.userById(3001).devToken.length());
        AccountManager.getInstance().logout();
        // Checked right after logout, with no wait.
        assertEquals(null, app.store.userById(3001).devToken);
    }

    @Test
    public void aMessageWhileInTheBackgroundIsNotifiedAndOpensItsChat() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // create() and startCommand run the service's lifecycle directly.
        Robolectric.buildService(YoubanService.class).create().startCommand(0, 1);
        TextView badge = (TextView) main.findViewById(R.id.tab_message_dot);
        SignedIn.until(() -> false); // the syncs after login settle
        // The unread count before the message: the badge's number if it is visible, otherwise 0.
        // For example, a badge showing 2 gives 2, and the badge must read 3 afterwards.
        int unread = badge.getVisibility() == View.VISIBLE ? Integer.parseInt(badge.getText().toString()) : 0;
        // A text from user 3002 to user 3001.
        app.sendText(3002, "3001", false, "明天开会");
        final NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        final Notification[] shown = new Notification[1];
        // Scans every posted notification for one whose pending intent carries cid 3002; any other
        // notification is ignored.
        SignedIn.until(() -> {
            for (Notification notification : shadowOf(notifications).getAllNotifications()) {
                if (notification.contentIntent != null && "3002".equals(
                        shadowOf(notification.contentIntent).getSavedIntent().getStringExtra("cid"))) {
                    shown[0] = notification;
                }
            }
            return shown[0] != null;
        });
        assertEquals("李四", shadowOf(shown[0]).getContentTitle().toString());
        assertEquals("明天开会", shadowOf(shown[0]).getContentText().toString());
        Intent open = shadowOf(shown[0].contentIntent).getSavedIntent();
        // The intent opens MainActivity set to launch the chat, with 3002 as the chat's cid.
        assertEquals(MainActivity.LAUNCH_CHAT, open.getIntExtra(MainActivity.EXTRA_LAUNCH_TYPE, 0));
        assertEquals("3002", open.getStringExtra("cid"));
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals(unread + 1, Integer.parseInt(badge.getText().toString()));
    }

    @Test
    public void theStartedServiceLogsInAgainOnceTheServerIsBack() throws Exception {
        app.server.stop();
        // Stopping the server drops the app's connection, and this wait lets the drop be noticed.
        SignedIn.until(() -> false); // the connection drops
        StubServer back = new StubServer(app.store);
        // The new server listens on the port stored under ChannelManager.KEY_PORT, so the service
        // connects to the same address again.
        back.start(AppPrefs.getInstance().getInt(ChannelManager.KEY_PORT, 0));
        try {
            Robolectric.buildService(YoubanService.class).create().startCommand(0, 1);
            // Pushes reach a connection only once it is logged in as the user.
            assertTrue(SignedIn.until(() -> back.push(3001, "IosToken", "none", RpcBody.reply(0))));
        } finally {
            back.stop();
        }
    }
}
