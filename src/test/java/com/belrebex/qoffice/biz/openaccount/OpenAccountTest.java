/*
 * Drives the open-account screens for a session that is signed in before each test and stopped
 * after it. followed() opens the followed list and waits for its adapter. The tests then act on
 * the detail, search and chat screens and wait, through SignedIn.await or until, for the server's
 * store or the views to change. The store's first open account, oa1001, is the one the tests mute,
 * pin and unfollow.
 */
package com.belrebex.qoffice.biz.openaccount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;

import com.belrebex.framework.service.ServiceManager;
import com.belrebex.framework.vo.openaccount.OpenAccountVo;
import com.belrebex.qoffice.biz.login.SignedIn;
import com.belrebex.qoffice.biz.im.ChatDetailActivity;
import com.belrebex.uban.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

/** The open accounts synced at login, and following a searched one from its detail screen; an
 * account's menu and its answers in its chat; unfollowing from the detail screen's menu, also after the
 * clear-messages dialog was closed by the back key; each detail
 * screen showing its own account's switches. */
@RunWith(RobolectricTestRunner.class)
public class OpenAccountTest {
    private SignedIn app;

    @Before
    public void start() throws Exception {
        app = new SignedIn("13800000001");
    }

    @After
    public void stop() throws Exception {
        app.stop();
    }

    private ListView followed() throws Exception {
        // Each call builds a new list screen, so the count read from it is current. The method
        // waits until the list has an adapter.
        OpenAccountMainActivity screen = Robolectric.buildActivity(OpenAccountMainActivity.class).setup().get();
        final ListView list = (ListView) screen.findViewById(R.id.asm_listview);
        SignedIn.await(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter() != null;
            }
        });
        return list;
    }

    @Test
    public void theSyncedAccountIsListedAndFollowingASearchedOneOpensItsChat() throws Exception {
        ListView list = followed();
        // Exactly one account is followed after login, the one synced at login.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("公司新闻", ((OpenAccountVo) list.getAdapter().getItem(0)).name);

        final OpenAccountDetailActivity followedDetail = Robolectric.buildActivity(OpenAccountDetailActivity.class,
                new Intent().putExtra("OpenAccountVo", (OpenAccountVo) list.getAdapter().getItem(0))).setup().get();
        SignedIn.await(new Callable<Boolean>() {
            public Boolean call() {
                // The clicks below must wait until the settings block is visible.
                return followedDetail.findViewById(R.id.as_setting).getVisibility() == View.VISIBLE;
            }
        });
        // Clicking the receive switch must make the store list uid 3001 as muted for the first
        // account.
        followedDetail.findViewById(R.id.as_recivemessage).performClick();
        SignedIn.await(new Callable<Boolean>() {
            public Boolean call() {
                return app.store.openAccounts.get(0).muted.contains(3001L);
            }
        });
        assertTrue(app.store.openAccounts.get(0).muted.contains(3001L));
        // The top switch is toggled too, so this account ends both muted and pinned, as checked at
        // the end.
        followedDetail.findViewById(R.id.as_topaccount).performClick();

        final AddOpenAccountActivity search = Robolectric.buildActivity(AddOpenAccountActivity.class).setup().get();
        EditText keyword = (EditText) search.findViewById(R.id.et_search);
        keyword.setText("行政");
        // The search runs from the keyboard's search action, and the test waits until results are
        // set.
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        SignedIn.await(new Callable<Boolean>() {
            public Boolean call() {
                return search.getSearchResults() != null;
            }
        });
        assertEquals(1, search.getSearchResults().size());

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OpenAccountDetailActivity.class)
                .putExtra("OpenAccountVo", search.getSearchResults().get(0));
        OpenAccountDetailActivity detail = Robolectric.buildActivity(OpenAccountDetailActivity.class, intent)
                .setup().get();
        SignedIn.await(null);
        // Following the searched account must open its chat, and the followed list then has two
        // entries.
        detail.findViewById(R.id.ib_submit).performClick();
        assertEquals(ChatDetailActivity.class.getName(), SignedIn.await(null).getComponent().getClassName());
        assertEquals(2, followed().getAdapter().getCount());

        // Each page shows its own account's switches: the first muted and pinned, the other not.
        assertSwitches(list.getAdapter().getItem(0), false, true);
        assertSwitches(search.getSearchResults().get(0), true, false);
    }

    @Test
    public void theAccountAnswersItsMenuItemAndATextInItsChatAndIsUnfollowed() throws Exception {
        followed();
        // Type 3 with cid oa1001 opens the chat of that open account, whose menu items are checked
        // next.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatDetailActivity.class)
                .putExtra("cid", "oa1001").putExtra("type", 3);
        final ChatDetailActivity chat = Robolectric.buildActivity(ChatDetailActivity.class, intent).setup().get();
        SignedIn.idle();
        assertNotNull(SignedIn.find(chat.getWindow().getDecorView(), "公司官网"));
        ((View) SignedIn.find(chat.getWindow().getDecorView(), "今日新闻").getParent()).performClick();
        assertTrue(SignedIn.until(() -> shown(chat, "今日新闻：年会定于本周五下午举行")));
        // The chat's input switch is toggled before the question is typed and sent.
        chat.findViewById(R.id.openaccount_switch1).performClick();
        ((EditText) chat.findViewById(R.id.chat_detail_text)).setText("年会几点开始");
        chat.findViewById(R.id.chat_detail_send).performClick();
        // The account's reply to the typed question must appear in the chat.
        assertTrue(SignedIn.until(() -> shown(chat, "下午三点，在一楼大厅")));

        OpenAccountDetailActivity detail = Robolectric.buildActivity(OpenAccountDetailActivity.class,
                new Intent().putExtra("OpenAccountVo", ServiceManager.getInstance().getOpenAccountManager().getDetail("oa1001")))
                .setup().get();
        SignedIn.idle();
        detail.findViewById(R.id.more).performClick();
        // The more menu is a popup, and its cancel-follow item must be visible for a followed
        // account.
        View cancel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_cancelcare);
        assertEquals(View.VISIBLE, cancel.getVisibility());
        cancel.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm).performClick();
        // Unfollowing must clear the account's followedAt in the store.
        assertTrue(SignedIn.until(() -> app.store.openAccounts.get(0).followedAt.isEmpty()));
    }

    @Test
    public void cancellingTheClearDialogByBackLeavesCancelFollowToUnfollow() throws Exception {
        followed();
        OpenAccountDetailActivity detail = Robolectric.buildActivity(OpenAccountDetailActivity.class,
                new Intent().putExtra("OpenAccountVo", ServiceManager.getInstance().getOpenAccountManager().getDetail("oa1001")))
                .setup().get();
        SignedIn.idle();
        detail.findViewById(R.id.more).performClick();
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        menu.findViewById(R.id.tv_clearcontent).performClick();
        // Back closes the clear-messages dialog without confirming. step lets that dismissal run
        // before the same popup is used again.
        ShadowDialog.getLatestDialog().onBackPressed();
        SignedIn.step();
        // The popup's cancel-follow item must still work after the clear dialog was closed.
        menu.findViewById(R.id.tv_cancelcare).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm).performClick();
        assertTrue(SignedIn.until(() -> app.store.openAccounts.get(0).followedAt.isEmpty()));
    }

    private static void assertSwitches(Object account, boolean receive, boolean top) throws Exception {
        final OpenAccountDetailActivity page = Robolectric.buildActivity(OpenAccountDetailActivity.class,
                new Intent().putExtra("OpenAccountVo", (OpenAccountVo) account)).setup().get();
        // The test waits for the settings block to show, as in the first test, then reads both
        // switches.
        assertTrue(SignedIn.until(() -> page.findViewById(R.id.as_setting).getVisibility() == View.VISIBLE));
        assertEquals(receive, ((CompoundButton) page.findViewById(R.id.as_recivemessage)).isChecked());
        assertEquals(top, ((CompoundButton) page.findViewById(R.id.as_topaccount)).isChecked());
    }

    private static boolean shown(ChatDetailActivity chat, String text) {
        return SignedIn.find(chat.getWindow().getDecorView(), text) != null;
    }
}
