/*
 * Drives the mail screens under Robolectric against an in-process GreenMail server that serves
 * IMAP and SMTP on free ports, and checks what reaches that server. Before each test there is a
 * signed-in app session, one mailbox user holding one received text mail with subject Plan, and a
 * server config in MailManager that points the account's domain at the local ports. login() fills
 * the mail login form and returns the next started Intent, which tests use to build
 * FolderListActivity. Background work is waited for with SignedIn.await polls. stop() shuts down
 * the server and the session and recycles the MailManager singleton, so no account carries into
 * the next test.
 */
package com.belrebex.mail.activity.setup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.belrebex.qoffice.biz.login.SignedIn;
import com.belrebex.mail.activity.detail.MailDetailActivity;
import com.belrebex.mail.activity.detail.MailListActivity;
import com.belrebex.mail.activity.detail.MailWriteActivity;
import com.belrebex.mail.manager.MailManager;
import com.belrebex.mail.manager.MailPullScheduler;
import com.belrebex.mail.manager.MaillPullReceiver;
import com.belrebex.mail.store.LocalFolder;
import com.belrebex.mail.store.MailMessage;
import com.belrebex.mail.vo.MailConfig;
import com.belrebex.qoffice.push.YoubanService;
import com.belrebex.qoffice.widget.refreshlist.PullToRefreshListView;
import com.belrebex.uban.R;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;

import jakarta.mail.Flags;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

/** A mail account added on the mail login screen and used, against GreenMail. */
@RunWith(RobolectricTestRunner.class)
public class MailTest {
    private SignedIn app;
    private GreenMail mail;

    @Before
    public void start() throws Exception {
        app = new SignedIn("13800000001");
        // Port 0 lets GreenMail choose free ports; the bound ports are read back from getImap and
        // getSmtp when the config is saved.
        mail = new GreenMail(new ServerSetup[]{new ServerSetup(0, "localhost", ServerSetup.PROTOCOL_IMAP),
                new ServerSetup(0, "localhost", ServerSetup.PROTOCOL_SMTP)});
        mail.start();
        // The login name equals the mail address, so an IMAP login with the address typed on the
        // login screen matches this user.
        mail.setUser("zhang@corp.test", "zhang@corp.test", "secret");
        // Puts the single Plan mail into the inbox; the inbox, notification and delete tests all
        // rely on it being the only message.
        GreenMailUtil.sendTextEmail("zhang@corp.test", "boss@corp.test", "Plan", "Monday at nine", mail.getSmtp().getServerSetup());
        // Saved after start(), because the real ports are only known once the servers are bound.
        MailManager.getInstance().saveServerConfig("corp.test_imap", new MailConfig(false, "localhost",
                mail.getImap().getPort(), false, "localhost", mail.getSmtp().getPort(), false));
    }

    @After
    public void stop() throws Exception {
        mail.stop();
        app.stop();
        // Recycling the singleton drops accounts added by this test, so getAccounts().get(0) in
        // the next test sees only its own account.
        MailManager.recycle();
    }

    /**
     * Submits the form and returns what SignedIn.await(null) yields, which the tests use as the
     * Intent of the activity started after login.
     */
    private Intent login() throws Exception {
        LoginForMailActivity screen = Robolectric.buildActivity(LoginForMailActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.username_et)).setText("zhang@corp.test");
        ((EditText) screen.findViewById(R.id.password_et)).setText("secret");
        screen.findViewById(R.id.ib_submit).performClick();
        return SignedIn.await(null);
    }

    @Test
    public void thePullAlarmNotifiesOfNewMailAndListsTheMailConversation() throws Exception {
        login();
        // The conversation list is taken from the main screen before the pull, and its rows are
        // read once the notification has appeared.
        final ListView conversations = (ListView) app.openMain().findViewById(android.R.id.list);
        Robolectric.buildService(YoubanService.class).create();
        // Delivers the pull alarm directly, so the mail check starts without waiting for a
        // scheduled alarm.
        new MaillPullReceiver().onReceive(RuntimeEnvironment.getApplication(), new Intent("ALARM_SLEEP_ACTION"));
        final NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // The pull runs in the background; this polls until a notification with the default mail
        // id is posted.
        SignedIn.await(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(notifications).getNotification(MailPullScheduler.DEFAULT_NOTIFY_ID) != null;
            }
        });
        // With exactly one new mail, the notification text is R.string.new_mail_size formatted
        // with 1.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.new_mail_size, 1), shadowOf(
                shadowOf(notifications).getNotification(MailPullScheduler.DEFAULT_NOTIFY_ID)).getContentText());
        // The Message tab lists the fixed mail conversation with the unread count.
        String unread = null;
        for (int i = 0; i < conversations.getChildCount(); i++) {
            View row = conversations.getChildAt(i);
            // Rows are matched by the R.string.mail label text, not by position, because other
            // conversations may come first.
            if (SignedIn.find(row, RuntimeEnvironment.getApplication().getString(R.string.mail)) != null) {
                unread = ((TextView) row.findViewById(R.id.conversation_unread)).getText().toString();
            }
        }
        // unread stays null when no row matched, so this fails both when the mail conversation is
        // missing and when its count is wrong.
        assertEquals("1", unread);
    }

    @Test
    public void aMailWrittenFromTheFolderListIsSent() throws Exception {
        FolderListActivity folders = Robolectric.buildActivity(FolderListActivity.class,
                login()).setup().get();
        folders.findViewById(R.id.action_new_email).performClick();
        // The new-mail button starts MailWriteActivity; the started Intent is taken from the
        // shadow application to build the composer.
        MailWriteActivity write = Robolectric.buildActivity(MailWriteActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        ((EditText) write.findViewById(R.id.write_to)).setText("boss@corp.test");
        ((EditText) write.findViewById(R.id.write_subject)).setText("Re: Plan");
        ((EditText) write.findViewById(R.id.write_body)).setText("Fine");
        write.findViewById(R.id.write_send).performClick();
        // Sending happens off the test thread, so this polls until GreenMail holds a message for
        // the recipient.
        SignedIn.await(new Callable<Boolean>() {
            public Boolean call() {
                return mail.getReceivedMessagesForDomain("boss@corp.test").length > 0;
            }
        });
        assertEquals("Re: Plan", mail.getReceivedMessagesForDomain("boss@corp.test")[0].getSubject());
    }

    @Test
    public void aLoneAtSignTypedAsTheAddressOffersTheDomainsAndTheLoginGoesOn() throws Exception {
        LoginForMailActivity screen = Robolectric.buildActivity(LoginForMailActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.username_et)).setText("@");
        // A lone @ fills the drop list with domain suggestions, @qq.com first.
        assertEquals("@qq.com", ((ListView) screen.findViewById(R.id.drop_list)).getAdapter().getItem(0));
        ((EditText) screen.findViewById(R.id.username_et)).setText("zhang@corp.test");
        ((EditText) screen.findViewById(R.id.password_et)).setText("secret");
        screen.findViewById(R.id.ib_submit).performClick();
        // After the suggestions were shown, typing a full address still logs in and leads to
        // FolderListActivity.
        assertEquals(FolderListActivity.class.getName(), SignedIn.await(null).getComponent().getClassName());
    }

    @Test
    public void aDraftKeepsTheValidRecipientOfAFieldThatAlsoHoldsAnInvalidOne() throws Exception {
        // Creates a Drafts mailbox on the server; the wait below holds until the account has found
        // it, so that saving has a target folder.
        mail.getManagers().getImapHostManager().createMailbox(
                mail.getManagers().getUserManager().getUser("zhang@corp.test"), "Drafts");
        FolderListActivity folders = Robolectric.buildActivity(FolderListActivity.class, login()).setup().get();
        SignedIn.await(new Callable<Boolean>() {
            public Boolean call() {
                return MailManager.getInstance().getAccounts().get(0).getDraftsFolderName() != null;
            }
        });
        folders.findViewById(R.id.action_new_email).performClick();
        MailWriteActivity write = Robolectric.buildActivity(MailWriteActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        ((EditText) write.findViewById(R.id.write_to)).setText("boss@corp.test, foo");
        ((EditText) write.findViewById(R.id.write_subject)).setText("Lunch");
        // Backing out of the composer shows a confirm dialog; confirming saves the draft to the
        // server's Drafts folder.
        write.findViewById(R.id.back).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm).performClick();
        SignedIn.await(new Callable<Boolean>() {
            public Boolean call() {
                return mail.getManagers().getImapHostManager().getFolder(
                        mail.getManagers().getUserManager().getUser("zhang@corp.test"), "Drafts").getMessageCount() > 0;
            }
        });
        // getHeader joins all To values with a comma. Only the valid address is left, so the
        // invalid token was dropped and the rest of the field was kept.
        assertEquals("boss@corp.test", mail.getManagers().getImapHostManager().getFolder(
                mail.getManagers().getUserManager().getUser("zhang@corp.test"), "Drafts")
                .getMessages().get(0).getMimeMessage().getHeader("To", ", "));
    }

    @Test
    public void theAccountOpensItsFoldersAndInboxAndAReadMailIsDeleted() throws Exception {
        Intent next = login();
        assertEquals(FolderListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("zhang@corp.test", MailManager.getInstance().getAccounts().get(0).getEmail());

        final FolderListActivity folders = Robolectric.buildActivity(FolderListActivity.class, next).setup().get();
        final ListView folderList = (ListView) folders.findViewById(R.id.folder_list);
        // Folders load in the background; this waits until adapter item 0 is INBOX.
        SignedIn.await(new Callable<Boolean>() {
            public Boolean call() {
                return "INBOX".equals(((LocalFolder) folderList.getAdapter().getItem(0)).getName());
            }
        });
        // getView builds a fresh row for position 0 and clicks its item_layout, so the click does
        // not depend on the list having laid out its children.
        folderList.getAdapter().getView(0, null, folderList).findViewById(R.id.item_layout).performClick();
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("INBOX", open.getStringExtra("FolderName"));
        final MailListActivity inbox = Robolectric.buildActivity(MailListActivity.class, open).setup().get();
        final ListAdapter rows = ((PullToRefreshListView) inbox.findViewById(R.id.msg_list)).getRefreshableView().getAdapter();
        // Waits until the last row is a MailMessage, since before that the list may hold a
        // different kind of item there.
        SignedIn.await(new Callable<Boolean>() {
            public Boolean call() {
                return rows.getCount() > 0 && rows.getItem(rows.getCount() - 1) instanceof MailMessage;
            }
        });
        assertEquals("Plan", ((MailMessage) rows.getItem(rows.getCount() - 1)).getSubject());

        ListView msgs = ((PullToRefreshListView) inbox.findViewById(R.id.msg_list)).getRefreshableView();
        rows.getView(rows.getCount() - 1, null, msgs).findViewById(R.id.item_layout).performClick();
        final MailDetailActivity detail = Robolectric.buildActivity(MailDetailActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        SignedIn.await(new Callable<Boolean>() {
            public Boolean call() {
                return ((TextView) detail.findViewById(R.id.detail_subject)).getText().length() > 0;
            }
        });
        assertEquals("Plan", ((TextView) detail.findViewById(R.id.detail_subject)).getText().toString());
        // Opening the mail marks it read on the server; this waits for the IMAP SEEN flag.
        SignedIn.await(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return mail.getReceivedMessages()[0].getFlags().contains(Flags.Flag.SEEN);
            }
        });
        assertTrue(mail.getReceivedMessages()[0].getFlags().contains(Flags.Flag.SEEN));

        // Deleting from the detail screen removes the only message on the server, so the received
        // count falls to 0.
        detail.findViewById(R.id.detail_delete).performClick();
        SignedIn.await(new Callable<Boolean>() {
            public Boolean call() {
                return mail.getReceivedMessages().length == 0;
            }
        });
        assertEquals(0, mail.getReceivedMessages().length);
    }
}
