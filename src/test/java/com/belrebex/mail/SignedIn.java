package com.belrebex.mail;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.belrebex.aace.ChannelManager;
import com.belrebex.qoffice.biz.login.LoginActivity;
import com.belrebex.uban.R;
import com.dragon.freeza.util.AppPrefs;
import com.dragon.freeza.util.HttpHostRewriter;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import stubserver.HttpStub;
import stubserver.StubServer;
import stubserver.Store;

/** The stand-in RPC and HTTP servers, and user 13800000001 logged in on the login screen. */
public class SignedIn {
    public final Store store;
    private final StubServer server;
    private final HttpStub http;

    public SignedIn() throws Exception {
        store = Store.load("stubs/stubserver/data.json");
        server = new StubServer(store);
        int port = server.start(0);
        http = new HttpStub(store);
        AppPrefs.getInstance().putString(ChannelManager.KEY_HOST, "localhost");
        AppPrefs.getInstance().putInt(ChannelManager.KEY_PORT, port);
        AppPrefs.getInstance().putString(HttpHostRewriter.KEY_HOST, "localhost");
        AppPrefs.getInstance().putInt(HttpHostRewriter.KEY_PORT, http.start(0));
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.tvPhone)).setText("13800000001");
        ((EditText) screen.findViewById(R.id.tvPasswd)).setText("123456");
        screen.findViewById(R.id.ib_submit).performClick();
        if (await(null) == null) {
            throw new AssertionError("login failed");
        }
    }

    /** Idles the main looper until the app starts an activity (returned) or the condition holds. */
    public static Intent await(java.util.concurrent.Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 150; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null || done != null && done.call()) {
                return next;
            }
        }
        return null;
    }

    public void stop() throws Exception {
        http.stop();
        server.stop();
    }
}
