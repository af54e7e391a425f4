package com.belrebex.qoffice.biz.rolodex;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ContextMenu;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.belrebex.qoffice.biz.login.SignedIn;
import com.belrebex.uban.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import java.time.Duration;

/** The business card list: the user's cards load from the card server on the first visit, a long-press delete removes one there, and a card saved
 * from the editor joins the open list. */
@RunWith(RobolectricTestRunner.class)
public class RolodexTest {
    static void idle() throws Exception {
        Thread.sleep(20);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    @Test
    public void theCardsListedCanBeDeleted() throws Exception {
        SignedIn session = new SignedIn("13800000001");
        try {
            // The first visit lists the cards it fetches.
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

            // A card entered by hand shows in the open list once saved.
            screen.findViewById(R.id.rela_rolodex_manual_input).performClick();
            ActCardEditActivity editor = Robolectric.buildActivity(ActCardEditActivity.class,
                    shadowOf(screen).getNextStartedActivity()).setup().get();
            ((EditText) editor.findViewById(R.id.card_name)).setText("王总");
            editor.findViewById(R.id.save).performClick();
            for (int i = 0; i < 100 && list.getAdapter().getCount() < 2; i++) idle();
            assertEquals(2, list.getAdapter().getCount());
        } finally {
            session.stop();
        }
    }
}
