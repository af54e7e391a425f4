/*
 * Robolectric tests of the business-card list, each run against its own signed-in session that is
 * stopped in a finally block. Most waits go through idle, a step of real sleep plus main-looper
 * time, repeated until an adapter count or a shown text reaches the expected value. The first test
 * lists, deletes and adds cards. The second imports a photo and follows its recognition row. The
 * last two have a card's owner send it in a chat with openSharedCard and open it from the chat
 * bubble. rowText reads one view of the upload list's single row once it shows a final label.
 */
package com.belrebex.qoffice.biz.rolodex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.view.ContextMenu;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.belrebex.framework.vo.im.CardMessageVo;
import com.belrebex.framework.vo.im.CardVo;
import com.belrebex.qoffice.biz.im.ChatDetailActivity;
import com.belrebex.qoffice.biz.login.SignedIn;
import com.belrebex.uban.R;
import com.facebook.drawee.view.SimpleDraweeView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/** The business card list: the user's cards load from the card server on the first visit, a long-press delete removes one there, and a card saved
 * from the editor joins the open list; a card shared in a chat opens, with its picture when it has one. */
@RunWith(RobolectricTestRunner.class)
public class RolodexTest {
    /**
     * One polling step: 20 ms of real time for background threads, then 100 ms of main-looper time
     * for posted callbacks.
     */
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
            // The adapter can still be null before the first load, so both cases keep the wait
            // going, for up to 100 steps.
            for (int i = 0; i < 100 && (list.getAdapter() == null || list.getAdapter().getCount() < 2); i++) idle();
            assertEquals(2, list.getAdapter().getCount());

            // Points at position 0, so the first listed card is deleted; the view is null and the
            // id is 0.
            final ContextMenu.ContextMenuInfo row = new AdapterView.AdapterContextMenuInfo(null, 0, 0);
            // The overridden getMenuInfo hands the screen the row built above, as a real
            // long-press would.
            screen.onContextItemSelected(new RoboMenuItem(R.id.menu_delete) {
                @Override
                public ContextMenu.ContextMenuInfo getMenuInfo() {
                    return row;
                }
            });
            // The deletion has to round-trip before the count drops from 2 to 1.
            for (int i = 0; i < 100 && list.getAdapter().getCount() > 1; i++) idle();
            assertEquals(1, list.getAdapter().getCount());

            // A card entered by hand shows in the open list once saved.
            screen.findViewById(R.id.rela_rolodex_manual_input).performClick();
            // The editor is built from the intent the list screen started, so it carries whatever
            // that screen passed.
            ActCardEditActivity editor = Robolectric.buildActivity(ActCardEditActivity.class,
                    shadowOf(screen).getNextStartedActivity()).setup().get();
            ((EditText) editor.findViewById(R.id.card_name)).setText("王总");
            editor.findViewById(R.id.save).performClick();
            // The list is not rebuilt; the saved card must reach the still-open list, taking the
            // count back to 2.
            for (int i = 0; i < 100 && list.getAdapter().getCount() < 2; i++) idle();
            assertEquals(2, list.getAdapter().getCount());
        } finally {
            session.stop();
        }
    }

    @Test
    public void anImportedPictureIsListedUntilItsRecognitionFails() throws Exception {
        SignedIn session = new SignedIn("13800000001");
        try {
            RolodexMainActivity screen = Robolectric.buildActivity(RolodexMainActivity.class).setup().get();
            // A real 90×54 PNG in the cache directory gives the import an actual file to read.
            File photo = new File(screen.getCacheDir(), "card.png");
            FileOutputStream out = new FileOutputStream(photo);
            Bitmap.createBitmap(90, 54, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            screen.findViewById(R.id.rela_rolodex_import_photos).performClick();
            // Delivers the picker's result with a bitmapUrls array holding the one photo path.
            shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), Activity.RESULT_OK,
                    new Intent().putExtra("bitmapUrls", new String[] {photo.getPath()}));
            ActUploadList uploads = Robolectric.buildActivity(ActUploadList.class,
                    shadowOf(screen).getNextStartedActivity()).setup().get();
            // The row first shows the in-progress recognition label.
            assertEquals("识别中…", rowText(uploads, R.id.loading));

            // The stand-in reads no name from the picture: back on the list it is no card, and its row failed.
            uploads.onBackPressed();
            // Going back starts a fresh list screen, built here from the intent that back press
            // started.
            RolodexMainActivity list = Robolectric.buildActivity(RolodexMainActivity.class,
                    shadowOf(uploads).getNextStartedActivity()).setup().get();
            // A fixed 50 steps, not a condition, because the count is expected to stay at 2;
            // waiting gives a wrongly added card time to show up.
            for (int i = 0; i < 50; i++) idle();
            assertEquals(2, ((ListView) list.findViewById(R.id.card_list)).getAdapter().getCount());
            // Tapping this layout reopens the upload list, which still holds the failed row.
            list.findViewById(R.id.list_layout).performClick();
            ActUploadList failed = Robolectric.buildActivity(ActUploadList.class,
                    shadowOf(list).getNextStartedActivity()).setup().get();
            // The single row now shows the recognition-failed label.
            assertEquals("识别失败", rowText(failed, R.id.field_text));
        } finally {
            session.stop();
        }
    }

    @Test
    public void aCardSentInAChatOpens() throws Exception {
        SignedIn session = new SignedIn("13800000002");
        try {
            // Owner 3001 shares card 9001, which must resolve to a card whose name text can be
            // found.
            RolodexInfoActivity info = openSharedCard(session, 3001, "9001");
            // The wait ends either when the name appears or when the screen finishes, and
            // finishing fails the next assertion.
            for (int i = 0; i < 50 && !info.isFinishing() && SignedIn.find(info.getWindow().getDecorView(), "陈经理") == null; i++) idle();
            assertFalse(info.isFinishing());
            assertNotNull(SignedIn.find(info.getWindow().getDecorView(), "陈经理"));
        } finally {
            session.stop();
        }
    }

    @Test
    public void aSharedCardWithAPictureShowsItOnceLoaded() throws Exception {
        SignedIn session = new SignedIn("13800000002");
        try {
            RolodexInfoActivity info = openSharedCard(session, 3003, "9003");
            SimpleDraweeView picture = (SimpleDraweeView) info.findViewById(R.id.iv);
            for (int i = 0; i < 50 && SignedIn.find(info.getWindow().getDecorView(), "周主任") == null; i++) idle();
            // The picture view must not be hidden, and having a controller shows an image request
            // was attached to it.
            assertNotEquals(View.GONE, picture.getVisibility());
            assertTrue(picture.hasController());
        } finally {
            session.stop();
        }
    }

    /** The card's owner sends it to the session's user in a chat, who opens it there. */
    static RolodexInfoActivity openSharedCard(SignedIn session, long owner, String cardId) throws Exception {
        CardMessageVo card = new CardMessageVo();
        // Type 7 is the value this test uses for a card message; the card id goes into both the
        // content and the card object.
        card.type = 7;
        card.content = cardId;
        card.cardVo = new CardVo();
        card.cardVo.setCardId(cardId);
        session.send(owner, "3002", false, card);
        ChatDetailActivity chat = Robolectric.buildActivity(ChatDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                ChatDetailActivity.class).putExtra("cid", String.valueOf(owner)).putExtra("type", 1)).setup().get();
        // Lets the sent message reach the chat before its card bubble is clicked.
        SignedIn.idle();
        chat.findViewById(R.id.message_receive_card).performClick();
        return Robolectric.buildActivity(RolodexInfoActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
    }

    /** The shown text of the upload list's only row's view with this id, once the row is there and shows it. */
    static String rowText(ActUploadList screen, int id) throws Exception {
        // Each step rebuilds row 0 with a null convertView, so the text read is always current.
        // Anything other than exactly one row counts as not there yet. Hidden text, or text still
        // starting with the upload label, keeps the wait going for up to 100 steps. The result is
        // null if the view never became visible.
        ListView rows = (ListView) screen.findViewById(R.id.upload_list);
        TextView text = null;
        for (int i = 0; i < 100 && (text == null || text.getVisibility() != View.VISIBLE
                || text.getText().toString().startsWith("上传")); i++) {
            idle();
            text = rows.getAdapter() == null || rows.getAdapter().getCount() != 1 ? null
                    : (TextView) rows.getAdapter().getView(0, null, rows).findViewById(id);
        }
        return text == null || text.getVisibility() != View.VISIBLE ? null : text.getText().toString();
    }
}
