package com.belrebex.qoffice.biz.rolodex;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.ContextMenu;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.belrebex.aace.ChannelManager;
import com.belrebex.qoffice.biz.login.LoginActivity;
import com.belrebex.uban.R;
import com.dragon.freeza.util.AppPrefs;
import com.dragon.freeza.util.HttpHostRewriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

import java.time.Duration;

import stubserver.HttpStub;
import stubserver.StubServer;
import stubserver.Store;

/** The business card list: the user's cards load from the card server, and a long-press delete removes one there. */
@RunWith(RobolectricTestRunner.class)
public class RolodexTest {
    static void idle() throws Exception {
        Thread.sleep(20);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    @Test
    public void theCardsListedCanBeDeleted() throws Exception {
        Store store = Store.load("stubs/stubserver/data.json");
        StubServer server = new StubServer(store);
        int port = server.start(0);
        HttpStub http = new HttpStub(store);
        AppPrefs.getInstance().putString(ChannelManager.KEY_HOST, "localhost");
        AppPrefs.getInstance().putInt(ChannelManager.KEY_PORT, port);
        AppPrefs.getInstance().putString(HttpHostRewriter.KEY_HOST, "localhost");
        AppPrefs.getInstance().putInt(HttpHostRewriter.KEY_PORT, http.start(port + 1));
        try {
            Application app = RuntimeEnvironment.getApplication();
            LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
            ((EditText) login.findViewById(R.id.tvPhone)).setText("13800000001");
            ((EditText) login.findViewById(R.id.tvPasswd)).setText("123456");
            login.findViewById(R.id.ib_submit).performClick();
            for (int i = 0; i < 100 && shadowOf(app).getNextStartedActivity() == null; i++) idle();

            // The first visit fetches the cards into the phone's store; only the scanned ones ("1") refresh it.
            Robolectric.buildActivity(RolodexMainActivity.class).setup().pause().stop().destroy();
            for (int i = 0; i < 20; i++) idle();
            RolodexMainActivity screen = Robolectric.buildActivity(RolodexMainActivity.class).setup().get();
            ListView list = (ListView) screen.findViewById(R.id.card_list);
            for (int i = 0; i < 100 && (list.getAdapter() == null || list.getAdapter().getCount() < 2); i++) idle();
            assertEquals(2, list.getAdapter().getCount());

            final ContextMenu.ContextMenuInfo row = new AdapterView.AdapterContextMenuInfo(null, 0, 0);
            screen.onContextItemSelected(new RoboMenuItem(R.id.menu_delete) {
                @Override
                public ContextMenu.ContextMenuInfo getMenuInfo() {
                    return row;
                }
            });
            for (int i = 0; i < 100 && list.getAdapter().getCount() > 1; i++) idle();
            assertEquals(1, list.getAdapter().getCount());
        } finally {
            server.stop();
            http.stop();
        }
    }
}
