package com.belrebex.qoffice.biz.contacts;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.belrebex.aace.ChannelManager;
import com.belrebex.qoffice.biz.login.LoginActivity;
import com.belrebex.qoffice.biz.main.MainActivity;
import com.belrebex.uban.R;
import com.dragon.freeza.util.AppPrefs;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.concurrent.Callable;

import stubserver.StubServer;
import stubserver.Store;

/** Test support: the stand-in server, a user signed in through the login screen, and waiting on the main looper. */
public class SignedIn {
    public final Store store;
    public final StubServer server;
    /** The main screen that the login opened. */
    public final MainActivity main;

    public SignedIn(String phone) throws Exception {
        store = Store.load("stubs/stubserver/data.json");
        server = new StubServer(store);
        AppPrefs.getInstance().putString(ChannelManager.KEY_HOST, "localhost");
        AppPrefs.getInstance().putInt(ChannelManager.KEY_PORT, server.start(0));
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.tvPhone)).setText(phone);
        ((EditText) screen.findViewById(R.id.tvPasswd)).setText("123456");
        screen.findViewById(R.id.ib_submit).performClick();
        until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        main = Robolectric.buildActivity(MainActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Runs the main looper until the condition holds (or about ten seconds pass); returns whether it holds. */
    public static boolean until(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 100; i++) {
            if (condition.call()) {
                return true;
            }
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        return condition.call();
    }
}
