/*
 * Walks a new phone through InputPhoneActivity and RegisterActivity. It fills in a name, the check
 * code the Store recorded for that phone and a matching password pair. It then expects the app to
 * open MainActivity and the Store to hold the new user under that phone. The second test waits out
 * the delay on the register screen and asks for a voice code through a clickable span. It then
 * registers with the code that replaced the SMS one.
 */
package com.belrebex.qoffice.biz.login;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belrebex.aace.ChannelManager;
import com.belrebex.qoffice.biz.main.MainActivity;
import com.belrebex.uban.R;
import com.dragon.freeza.util.AppPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import stubserver.StubServer;
import stubserver.Store;

/** Registering a new phone with the SMS or voice check code the stand-in server sent it. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {
    /**
     * Kept as a field so the tests can read the check codes the server issued and look up the
     * registered user.
     */
    private Store store;
    private StubServer server;

    @Before
    public void startServer() throws Exception {
        store = Store.load("stubs/stubserver/data.json");
        server = new StubServer(store);
        AppPrefs.getInstance().putString(ChannelManager.KEY_HOST, "localhost");
        AppPrefs.getInstance().putInt(ChannelManager.KEY_PORT, server.start(0));
    }

    @After
    public void stopServer() throws Exception {
        server.stop();
    }

    private static Intent nextScreen() throws Exception {
        Intent next = null;
        // Waits at most 300 passes, each 20 ms of real sleep plus 100 ms of looper time, for the
        // app to start an activity; it returns null if none starts.
        for (int i = 0; i < 300 && next == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        return next;
    }

    private static RegisterActivity openRegister(String phone) throws Exception {
        // InputPhoneActivity reads its flow from the type extra, so it is built with an explicit
        // intent rather than a default one.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InputPhoneActivity.class)
                .putExtra("type", LoginActivity.TYPE_MASHENG);
        InputPhoneActivity input = Robolectric.buildActivity(InputPhoneActivity.class, intent).setup().get();
        ((EditText) input.findViewById(R.id.tvPhone)).setText(phone);
        input.findViewById(R.id.next_step).performClick();
        // After the next-step click, the Store holds a check code for the phone, and
        // RegisterActivity is built from the intent the app then starts.
        return Robolectric.buildActivity(RegisterActivity.class, nextScreen()).setup().get();
    }

    private void register(RegisterActivity register, String phone) throws Exception {
        ((EditText) register.findViewById(R.id.register_username)).setText("Zhang");
        ((EditText) register.findViewById(R.id.register_checkcode)).setText(store.checkCode(phone));
        ((EditText) register.findViewById(R.id.register_passwod_1)).setText("abc12345");
        ((EditText) register.findViewById(R.id.register_passwod_2)).setText("abc12345");
        register.findViewById(R.id.next_step).performClick();
        // Registration must end on the main screen and leave the typed name in the Store under
        // that phone.
        assertEquals(MainActivity.class.getName(), nextScreen().getComponent().getClassName());
        assertEquals("Zhang", store.userByPhone(phone).name);
    }

    @Test
    public void aNewPhoneRegistersWithItsSmsCheckCodeAndLogsIn() throws Exception {
        register(openRegister("13900000009"), "13900000009");
    }

    @Test
    public void aVoiceCodeAskedForAfterTheWaitRegistersToo() throws Exception {
        RegisterActivity register = openRegister("13900000008");
        String sms = store.checkCode("13900000008");
        // Advancing 31 s of looper time with no real sleep lets the screen's wait run out, after
        // which the links text must be visible.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        TextView links = (TextView) register.findViewById(R.id.can_not_get_text);
        assertEquals(View.VISIBLE, links.getVisibility());
        ((Spanned) links.getText()).getSpans(12, 16, VoiceCodeSpan.class)[0].onClick(links);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm).performClick();
        // The voice request is answered on another thread, so the loop sleeps up to 300 times 20
        // ms until the Store's code differs from the SMS one; register() then reads the new code.
        for (int i = 0; i < 300 && sms.equals(store.checkCode("13900000008")); i++) {
            Thread.sleep(20);
        }
        register(register, "13900000008");
    }
}
