/*
 * Gathers the outbox messages of every account into one list, newest first, and rebuilds it on
 * each resume and after every resend. A tap finds the message's account by matching its folder's
 * account UUID. It then resends the stored MIME part in a background task while a progress dialog
 * shows, posts a MailEvent and reloads. The menu drops the message from the list at once and
 * deletes it from its account in a background task. The other listener callbacks are empty.
 */
package com.belrebex.mail.activity.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.belrebex.framework.core.task.TaskCallback;
import com.belrebex.framework.event.MailEvent;
import com.belrebex.framework.task.Task;
import com.belrebex.mail.Account;
import com.belrebex.mail.activity.MailBaseActivity;
import com.belrebex.mail.activity.detail.adapter.MessageListAdapter;
import com.belrebex.mail.manager.MailManager;
import com.belrebex.mail.store.MailMessage;
import com.belrebex.qoffice.widget.dialog.ListDialog;
import com.belrebex.uban.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * The outbox of every account: mail that could not be sent. A tap sends a message again (it leaves
 * the outbox once sent); the menu deletes it.
 */
public class MailWaitSendListActivity extends MailBaseActivity implements MessageListAdapter.MessageSelectionListener {
    private MailManager mailManager;
    private MessageListAdapter adapter;
    private View emptyView;

    public static void start(Context context) {
        context.startActivity(new Intent(context, MailWaitSendListActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mail_wait_send_list);
        initBackButton();
        ((TextView) findViewById(R.id.title)).setText(R.string.mail_folder_outbox);
        mailManager = MailManager.getInstance();
        emptyView = findViewById(R.id.no_file);
        // The adapter gets no account, because this list spans every account.
        adapter = new MessageListAdapter(this, null, this, null, "Outbox");
        adapter.setShowHeader(false);
        ((ListView) findViewById(R.id.msg_list)).setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on resume picks up outbox changes made while this screen was not shown.
        reload();
    }

    private void reload() {
        List<MailMessage> messages = new ArrayList<MailMessage>();
        for (Account account : mailManager.getAccounts()) {
            messages.addAll(mailManager.getMessages(account, account.getOutboxFolderName()));
        }
        // Sorts by descending date because b is compared before a. For dates 200 and 100,
        // compare(older, newer) gives Long.compare(200, 100) = 1, so the newer message comes
        // first.
        Collections.sort(messages, new Comparator<MailMessage>() {
            @Override
            public int compare(MailMessage a, MailMessage b) {
                return Long.compare(b.getDate(), a.getDate());
            }
        });
        adapter.setMessages(messages);
        emptyView.setVisibility(messages.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private Account accountOf(MailMessage message) {
        for (Account account : mailManager.getAccounts()) {
            // The first account with a matching UUID wins; null is returned if none matches.
            if (account.getUuid().equals(message.getFolder().getAccountUuid())) {
                return account;
            }
        }
        return null;
    }

    @Override
    public void onClick(final MailMessage message) {
        final Account account = accountOf(message);
        // A message with no matching account can't be resent, so the tap is ignored.
        if (account == null) {
            return;
        }
        setProgressMessage(getString(R.string.mail_sending));
        showProgressDialog(this);
        startTask("resendMail", new TaskCallback<Void>() {
            @Override
            public void onTaskRunning(Task<Void> task) throws Exception {
                mailManager.sendMessage(account, message.getMimePart(), message);
            }

            @Override
            public void onTaskFinish(Task<Void> task) {
                hideProgressDialog();
                MailEvent event = new MailEvent();
                // State 7 means sent and 4 means not sent, the same codes the write screen posts,
                // so open mail lists react alike.
                event.state = task.getError() == null ? 7 : 4;
                event.uid = message.getUid();
                EventBus.getDefault().post(event);
                showToastResId(task.getError() == null ? R.string.mail_send_success : R.string.mail_send_error);
                // Reloads whatever the outcome, so the list shows the outbox as it stands after
                // the attempt.
                reload();
            }
        });
    }

    @Override
    public void onMessageMenu(final MailMessage message, View... views) {
        // A one-element array lets the click listener reach the dialog being built; the listener
        // could not refer to a local variable that is still being assigned.
        final ListDialog[] dialog = new ListDialog[1];
        dialog[0] = new ListDialog(this, new String[]{getString(R.string.mail_menu_del)}, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dialog[0].dismiss();
                final Account account = accountOf(message);
                // The row is removed before the delete runs, so it vanishes at once. If the delete
                // fails, the next reload shows the message again.
                adapter.removeMessages(Collections.singletonList(message));
                emptyView.setVisibility(adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
                // Without an account only the row is dropped; nothing is deleted from the account.
                if (account != null) {
                    startTaskWithTag("mailTask", "delMessages", new TaskCallback<Void>() {
                        @Override
                        public void onTaskRunning(Task<Void> task) throws Exception {
                            mailManager.deleteMessages(account, Collections.singletonList(message));
                        }
                    });
                }
            }
        });
        dialog[0].show();
    }

    @Override
    public void openEditMode() {
    }

    @Override
    public void onLoadMore() {
    }

    @Override
    public void markAllRead() {
    }

    @Override
    public void onSelectionUpdated(HashMap<String, MailMessage> map) {
    }
}
