/*
 * Logs in through LoginActivity before each test, then breaks the session in one of three ways. It
 * closes the input side of the app's socket, logs in the same account from another device id, or
 * makes the Store forget the user's tokens. LoginStateEvent posts are recorded through EventBus,
 * so a drop and its recovery can be told apart. nextScreen() both waits for the main screen after
 * login and catches the screens the app starts on logout. After each test the account is logged
 * out before the server stops.
 */
package com.belrebex.qoffice.biz.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.belrebex.aace.ChannelManager;
import com.belrebex.framework.event.LoginStateEvent;
import com.belrebex.framework.service.login.AccountManager;
import com.belrebex.protocol.login.LoginParams;
import com.belrebex.protocol.login.LoginService;
import com.belrebex.uban.AppConfig;
import com.belrebex.qoffice.biz.main.MainActivity;
import com.belrebex.uban.R;
import com.dragon.freeza.util.AppPrefs;
import com.dragon.freeza.util.ByteArrayUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.nio.channels.SocketChannel;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import de.greenrobot.event.EventBus;
import stubserver.StubServer;
import stubserver.Store;

/** The logged-in session: it logs in again after the connection drops; a login elsewhere or a refused token ends it. */
@RunWith(RobolectricTestRunner.class)
public class SessionTest {
    private Store store;
    private StubServer server;
    /**
     * Holds every isConnected value posted since registration, in order; it is a copy-on-write
     * list so events can be added off the test thread while reconnected() reads it.
     */
    private final List<Boolean> connected = new CopyOnWriteArrayList<Boolean>();

    @Before
    public void logIn() throws Exception {
        store = Store.load("stubs/stubserver/data.json");
        server = new StubServer(store);
        AppPrefs.getInstance().putString(ChannelManager.KEY_HOST, "localhost");
        AppPrefs.getInstance().putInt(ChannelManager.KEY_PORT, server.start(0));
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.tvPhone)).setText("13800000001");
        ((EditText) screen.findViewById(R.id.tvPasswd)).setText("pass1234");
        screen.findViewById(R.id.ib_submit).performClick();
        // The setup only clicks submit; each test waits for the main screen itself through
        // nextScreen().
        EventBus.getDefault().register(this);
    }

    @After
    public void stopServer() throws Exception {
        EventBus.getDefault().unregister(this);
        AccountManager.getInstance().logout();
        server.stop();
    }

    /**
     * EventBus calls this method by its onEvent name for every LoginStateEvent while the test is
     * registered.
     */
    public void onEvent(LoginStateEvent event) {
        connected.add(event.isConnected);
    }

    private boolean reconnected() {
        // True once a false has arrived and a true comes after it. For [true, false, true],
        // indexOf(false) is 1 and lastIndexOf(true) is 2, so true; for [true, false], the last
        // true is at 0, so false.
        return connected.indexOf(false) >= 0 && connected.lastIndexOf(true) > connected.indexOf(false);
    }

    private static Intent nextScreen() throws Exception {
        Intent next = null;
        for (int i = 0; i < 300 && next == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        return next;
    }

    @Test
    public void aDroppedConnectionLogsInAgainWithTheToken() throws Exception {
        // Waits for the login to finish, then clears its events so only the drop and its recovery
        // are counted.
        nextScreen();
        connected.clear();
        String token = AccountManager.getInstance().getToken();
        SocketChannel dropped = ChannelManager.getInstance().getChannel(false);
        // Closing the input side makes the app's reads on this channel end, which the app is
        // expected to treat as a dropped connection.
        dropped.shutdownInput();
        // Each pass sleeps 20 ms and runs 100 ms of looper time, for at most 300 passes.
        for (int i = 0; i < 300 && !reconnected(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(reconnected());
        assertTrue(AccountManager.getInstance().mIsLogin);
        // A new channel object with the token unchanged shows the app reconnected and logged in
        // again using the saved token.
        assertTrue(ChannelManager.getInstance().getChannel(false) != dropped);
        assertEquals(token, AccountManager.getInstance().getToken());
    }

    /** The main screen shows the logout dialog, and its button opens the login screen. */
    private static void assertLoggedOutToLogin(ActivityController<MainActivity> main) throws Exception {
        // The intent the app starts for the logout is delivered to the open main screen as a new
        // intent, which is what makes it show the dialog.
        main.newIntent(nextScreen());
        assertEquals("", AccountManager.getInstance().getToken());
        ViewGroup content = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_content);
        assertTrue(((TextView) content.getChildAt(0)).getText().toString()
                .startsWith(RuntimeEnvironment.getApplication().getString(R.string.your_device_in)));
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm).performClick();
        Intent login = nextScreen();
        // A refused re-login may post the logout twice; the second only shows the same dialog again.
        while (MainActivity.class.getName().equals(login.getComponent().getClassName())) {
            login = nextScreen();
        }
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
    }

    @Test
    public void aLoginOnAnotherDeviceEndsTheSessionAndSendsTheUserToLogin() throws Exception {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, nextScreen()).setup();
        String token = AccountManager.getInstance().getToken();
        LoginParams params = new LoginParams();
        params.setDeviceId("device-2");
        // callAs(0, ...) runs a password login for the same phone under another device id; the
        // server is expected to end the first device's session in answer.
        server.callAs(0, "Login", "loginByPassword", LoginService.packLoginByPassword("13800000001",
                ByteArrayUtils.encode("pass1234"), params, AppConfig.appType));
        assertLoggedOutToLogin(main);
        // The Store must no longer accept the first device's token.
        assertFalse(store.checkToken(store.userByPhone("13800000001"), token));
    }

    @Test
    public void aRefusedTokenWithAPushIdStoredLogsOut() throws Exception {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, nextScreen()).setup();
        // A push registration id in the global prefs is the case this test covers, so it is stored
        // before the token is refused.
        AppPrefs.getGlobal().putString("xiao_mi_push_regid", "regid-1");
        // With its tokens forgotten, the re-login that follows the drop below is refused by the
        // server.
        store.forgetTokens(store.userByPhone("13800000001"));
        ChannelManager.getInstance().getChannel(false).shutdownInput();
        assertLoggedOutToLogin(main);
    }
}
