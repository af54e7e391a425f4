package com.belrebex.qoffice.biz.setting.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.belrebex.aace.ChannelManager;
import com.belrebex.qoffice.biz.login.LoginActivity;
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
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stubserver.StubServer;
import stubserver.Store;

/** The settings hub: changing the login password. */
@RunWith(RobolectricTestRunner.class)
public class SettingTest {
    private Store store;
    private StubServer server;

    @Before
    public void logIn() throws Exception {
        store = Store.load("stubs/stubserver/data.json");
        store.userByPhone("13800000002").password = "abc12345";
        server = new StubServer(store);
        AppPrefs.getInstance().putString(ChannelManager.KEY_HOST, "localhost");
        AppPrefs.getInstance().putInt(ChannelManager.KEY_PORT, server.start(0));
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.tvPhone)).setText("13800000002");
        ((EditText) screen.findViewById(R.id.tvPasswd)).setText("abc12345");
        screen.findViewById(R.id.ib_submit).performClick();
        nextScreen();
    }

    @After
    public void stopServer() throws Exception {
        server.stop();
    }

    private static Intent nextScreen() throws Exception {
        Intent next = null;
        for (int i = 0; i < 300 && next == null && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        return next;
    }

    @Test
    public void theOldPasswordIsReplacedOnTheServer() throws Exception {
        SettingActivity hub = Robolectric.buildActivity(SettingActivity.class).setup().get();
        hub.findViewById(R.id.psw_setting_layout).performClick();
        SettingPswActivity screen = Robolectric.buildActivity(SettingPswActivity.class, nextScreen()).setup().get();
        ((EditText) screen.findViewById(R.id.etOldPsw)).setText("abc12345");
        ((EditText) screen.findViewById(R.id.etPsw)).setText("xyz98765");
        ((EditText) screen.findViewById(R.id.etConfirm)).setText("xyz98765");
        assertTrue(screen.btnFinish.isEnabled());
        screen.btnFinish.performClick();
        nextScreen();
        assertEquals(screen.getString(R.string.modify_password_success), ShadowToast.getTextOfLatestToast());
        assertEquals(ByteArrayUtils.encode("xyz98765"), store.userByPhone("13800000002").encodedPassword());
    }
}
