/*
 * Each test loads the data store from stubs/stubserver/data.json, serves it with StubServer and
 * points the app's channel prefs at that server. Afterwards it logs out and stops the server. The
 * login helper types the phone and password on a fresh LoginActivity, submits, and polls until the
 * screen reacts. Each test then checks what was started, the toast, or the dialog.
 */
package com.belrebex.qoffice.biz.login;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.belrebex.aace.ChannelManager;
import com.belrebex.framework.service.login.AccountManager;
import com.belrebex.qoffice.biz.main.MainActivity;
import com.belrebex.qoffice.util.CommonUtils;
import com.belrebex.qoffice.widget.dialog.ConfirmDialog;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stubserver.StubServer;
import stubserver.Store;

/** Password login on the login screen, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private StubServer server;
    private Store store;

    @Before
    public void startServer() throws Exception {
        store = Store.load("stubs/stubserver/data.json");
        server = new StubServer(store);
        AppPrefs.getInstance().putString(ChannelManager.KEY_HOST, "localhost");
        // The app connects to the port returned by start(0).
        AppPrefs.getInstance().putInt(ChannelManager.KEY_PORT, server.start(0));
    }

    @After
    public void stopServer() throws Exception {
        AccountManager.getInstance().logout();
        server.stop();
    }

    private Intent login(String phone, String password) throws Exception {
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.tvPhone)).setText(phone);
        ((EditText) screen.findViewById(R.id.tvPasswd)).setText(password);
        screen.findViewById(R.id.ib_submit).performClick();
        Intent next = null;
        // The loop runs up to 100 rounds, each a 20 ms sleep for the server's thread plus 100 ms
        // of main-looper time. It ends early on a started activity, a toast or a ConfirmDialog,
        // and the helper returns null when no activity was started.
        for (int i = 0; i < 100 && next == null && ShadowToast.getTextOfLatestToast() == null
                && !(ShadowDialog.getLatestDialog() instanceof ConfirmDialog); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        return next;
    }

    @Test
    public void theRightPasswordOpensTheMainScreen() throws Exception {
        // This is the right password for the phone, so the first started activity must be
        // MainActivity.
        assertEquals(MainActivity.class.getName(), login("13800000001", "pass1234").getComponent().getClassName());
    }

    @Test
    public void aWrongPasswordShowsTheServersReason() throws Exception {
        login("13800000001", "654321");
        // A wrong password must show the text of R.string.RET_302 as a toast.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.RET_302),
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anAccountWithoutPermissionIsOfferedItsOwnScreen() throws Exception {
        login("13800000005", "pass1234");
        // This account gets a confirm dialog, and confirming it must start
        // LoginnopremissonActivity.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm).performClick();
        assertEquals(LoginnopremissonActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aGuardedLoginRemembersThePasswordOfAnAccountSavedWithout() throws Exception {
        login("13800000001", "pass1234");
        AccountManager.getInstance().logout();
        // Marking another device as guarded makes the next login go through the device check.
        store.userByPhone("13800000001").guardedDevice = "another-device";
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.tvPasswd)).setText("pass1234");
        screen.findViewById(R.id.remember_passwd).performClick();
        screen.findViewById(R.id.ib_submit).performClick();
        // await(null) gives the next started intent, which builds each screen of the device check
        // in turn.
        Robolectric.buildActivity(AttentionGuardDevicesActivity.class, SignedIn.await(null)).setup().get()
                .findViewById(R.id.next_step).performClick();
        GuardDevicesCheckCodeActivity check = Robolectric.buildActivity(GuardDevicesCheckCodeActivity.class,
                SignedIn.await(null)).setup().get();
        // The test waits until the store has issued a check code for the phone, then types that
        // code.
        SignedIn.until(() -> store.checkCode("13800000001") != null);
        ((EditText) check.findViewById(R.id.register_checkcode)).setText(store.checkCode("13800000001"));
        check.findViewById(R.id.next_step).performClick();
        SignedIn.await(null);
        // The remembered entry for the phone must hold the password passed through
        // ByteArrayUtils.encode.
        assertEquals(ByteArrayUtils.encode("pass1234"), CommonUtils.loadRememberedAccount().get("13800000001"));
    }
}
