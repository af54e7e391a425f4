package com.belrebex.qoffice.biz.im;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.belrebex.aace.ChannelManager;
import com.belrebex.aace.itfpacker.StructPacker;
import com.belrebex.framework.vo.im.MessageVo;
import com.belrebex.protocol.RpcBody;
import com.belrebex.qoffice.biz.login.LoginActivity;
import com.belrebex.uban.R;
import com.dragon.freeza.util.AppPrefs;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import stubserver.Store;
import stubserver.StubServer;

/** The stand-in server and a user logged in through the login screen, for the IM tests. */
public class ImSession {
    public final Store store;
    public final StubServer server;

    public ImSession() throws Exception {
        store = Store.load("stubs/stubserver/data.json");
        server = new StubServer(store);
        AppPrefs.getInstance().putString(ChannelManager.KEY_HOST, "localhost");
        AppPrefs.getInstance().putInt(ChannelManager.KEY_PORT, server.start(0));
    }

    /** Logs in as the phone's user on the login screen; the main screen's intent. */
    public Intent login(String phone) throws Exception {
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.tvPhone)).setText(phone);
        ((EditText) screen.findViewById(R.id.tvPasswd)).setText("123456");
        screen.findViewById(R.id.ib_submit).performClick();
        Intent next = null;
        for (int i = 0; i < 100 && next == null; i++) {
            idle();
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        idle();
        return next;
    }

    /** Lets the RPC threads and the main looper run a while. */
    public static void idle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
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
        msg.name = store.user(String.valueOf(from)).name;
        msg.seqId = MessageVo.getSeqId();
        msg.sendTime = System.currentTimeMillis();
        byte[] data = StructPacker.pack(msg.toInbound());
        server.callAs(from, "Message", group ? "sendGroupMessage" : "sendMessage",
                group ? RpcBody.pack(Long.parseLong(to), 1, data, false) : RpcBody.pack(to, 1, data, false));
        idle();
    }
}
