/*
 * Loads a Store from the data file and starts an RPC StubServer and an HttpStub that share it,
 * then saves their hosts and ports as the app's settings. login() drives LoginActivity and keeps
 * the intent it starts, and openMain() builds MainActivity from that intent, so it must come after
 * login(). The static step, idle, await and until helpers advance time in two ways at once. They
 * use a real sleep so the network threads can run, and a virtual looper advance so the callbacks
 * those threads post get executed. send() lets a test act as another user over RPC, and stop()
 * ends the session.
 */
package com.belrebex.qoffice.biz.login;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.belrebex.aace.ChannelManager;
import com.belrebex.aace.itfpacker.StructPacker;
import com.belrebex.framework.service.login.AccountManager;
import com.belrebex.framework.vo.im.MessageVo;
import com.belrebex.protocol.RpcBody;
import com.belrebex.qoffice.biz.main.MainActivity;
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

/** For tests: the stand-in RPC and HTTP servers, the settings pointed at them, and a user logged in through the login screen. */
public class SignedIn {
    public final Store store;
    public final StubServer server;
    private final HttpStub http;
    /** The main screen, once openMain() has opened it from the login's intent. */
    public MainActivity main;
    /**
     * This is the intent login() returned; it stays null until a login succeeds.
     */
    private Intent next;

    /** The servers only; login(phone) signs in. */
    public SignedIn() throws Exception {
        // Both servers share one Store, so data changed over RPC is also what the HTTP stub
        // serves.
        store = Store.load("stubs/stubserver/data.json");
        server = new StubServer(store);
        http = new HttpStub(store);
        AppPrefs.getInstance().putString(ChannelManager.KEY_HOST, "localhost");
        AppPrefs.getInstance().putInt(ChannelManager.KEY_PORT, server.start(0));
        AppPrefs.getInstance().putString(HttpHostRewriter.KEY_HOST, "localhost");
        AppPrefs.getInstance().putInt(HttpHostRewriter.KEY_PORT, http.start(0));
    }

    public SignedIn(String phone) throws Exception {
        this();
        login(phone);
    }

    /** Logs in as the phone's user on the login screen; the main screen's intent. */
    public Intent login(String phone) throws Exception {
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.tvPhone)).setText(phone);
        ((EditText) screen.findViewById(R.id.tvPasswd)).setText("pass1234");
        screen.findViewById(R.id.ib_submit).performClick();
        // With a null condition, await stops only when some activity starts, within 150 steps;
        // whatever screen starts is taken as the login's result.
        next = await(null);
        if (next == null) {
            throw new AssertionError("not logged in");
        }
        // The extra idling lets work posted after the login run before the test goes on.
        idle();
        return next;
    }

    /** Opens the main screen that the login started. */
    public MainActivity openMain() {
        main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // One second of looper time lets the main screen's startup callbacks run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return main;
    }

    /** Lets the RPC threads answer and the main looper run what they posted, once. */
    public static void step() throws InterruptedException {
        Thread.sleep(20);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Lets the RPC threads and the main looper run a while. */
    public static void idle() throws InterruptedException {
        // Ten steps add up to about 200 ms of real sleep and one second of looper time.
        for (int i = 0; i < 10; i++) {
            step();
        }
    }

    /** Idles the main looper until the app starts an activity (returned) or the condition holds. */
    public static Intent await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 150; i++) {
            step();
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // && binds tighter than ||, so a null condition is never called; when the condition
            // ends the wait with no started activity, null is returned.
            if (started != null || done != null && done.call()) {
                return started;
            }
        }
        return null;
    }

    /** Idles the main looper until the condition holds (at most some seconds); its last value. */
    public static boolean until(Callable<Boolean> done) throws Exception {
        // The condition is checked before each step, so one that already holds costs no waiting;
        // after 100 steps, a final check gives the result.
        for (int i = 0; i < 100; i++) {
            if (done.call()) {
                return true;
            }
            step();
        }
        return done.call();
    }

    /** The first view under root whose text is the given one, or null. */
    public static View find(View root, String text) {
        // A view is tested before its children, and the children in index order, so the first
        // match in that depth-first order is returned.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The user from sends a text to a user (or a group) as his app would. */
    public void sendText(long from, String to, boolean group, String text) throws Exception {
        MessageVo msg = new MessageVo();
        msg.type = 1;
        msg.content = text;
        send(from, to, group, msg);
    }

    /** The user from sends a message to a user (or a group) as his app would. */
    public void send(long from, String to, boolean group, MessageVo msg) throws Exception {
        // The sender's name comes from the Store, and seqId and sendTime are set here, so the
        // message carries them as one a client built itself.
        msg.name = store.user(String.valueOf(from)).name;
        msg.seqId = MessageVo.getSeqId();
        msg.sendTime = System.currentTimeMillis();
        byte[] data = StructPacker.pack(msg.toInbound());
        server.callAs(from, "Message", group ? "sendGroupMessage" : "sendMessage",
                group ? RpcBody.pack(Long.parseLong(to), 1, data, false) : RpcBody.pack(to, 1, data, false));
        idle();
    }

    /** Logs out (so that no re-login of this user meets the next test's server) and stops the servers. */
    public void stop() throws Exception {
        AccountManager.getInstance().logout();
        server.stop();
        http.stop();
    }
}
