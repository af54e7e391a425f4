package com.belrebex.qoffice.biz.main;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.belrebex.aace.ChannelManager;
import com.belrebex.framework.service.login.AccountManager;
import com.belrebex.qoffice.biz.login.LoginActivity;
import com.belrebex.uban.R;
import com.dragon.freeza.util.AppPrefs;
import com.dragon.freeza.util.HttpHostRewriter;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.concurrent.Callable;

import stubserver.HttpStub;
import stubserver.StubServer;
import stubserver.Store;

/** For tests: the stand-in servers, and a user logged in through the login screen. */
public class SignedIn {
    public final Store store;
    public final StubServer server;
    private final HttpStub http;

    public SignedIn(String phone) throws Exception {
        store = Store.load("stubs/stubserver/data.json");
        server = new StubServer(store);
        http = new HttpStub(store);
        AppPrefs.getInstance().putString(ChannelManager.KEY_HOST, "localhost");
        AppPrefs.getInstance().putInt(ChannelManager.KEY_PORT, server.start(0));
        AppPrefs.getInstance().putString(HttpHostRewriter.KEY_HOST, "localhost");
        AppPrefs.getInstance().putInt(HttpHostRewriter.KEY_PORT, http.start(0));
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.tvPhone)).setText(phone);
        ((EditText) screen.findViewById(R.id.tvPasswd)).setText("123456");
        screen.findViewById(R.id.ib_submit).performClick();
        if (!until(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null)) {
            throw new AssertionError("not logged in");
        }
    }

    /** Idles the main looper until the condition holds (at most some seconds); its last value. */
    public static boolean until(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 100; i++) {
            if (done.call()) {
                return true;
            }
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        return done.call();
    }

    /** Logs out (so that no re-login of this user meets the next test's server) and stops the servers. */
    public void stop() throws Exception {
        AccountManager.getInstance().logout();
        server.stop();
        http.stop();
    }
}
