/*
 * Shows one mail and runs the actions on it. onCreate reads the account, uid and folder from the
 * Intent that start built, then runs a loadMessage task that looks up the message, marks it read
 * and hands it to showMessage, closing the screen if nothing is found. Until that task finishes,
 * message stays null and onClick passes every click to the base class. Delete and flag changes run
 * as background mailTask tasks on the same account and message, and an unread change is posted as
 * a MailEvent before the screen closes.
 */
package com.belrebex.mail.activity.detail;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.belrebex.framework.core.task.TaskCallback;
import com.belrebex.framework.event.MailEvent;
import com.belrebex.framework.task.Task;
import com.belrebex.mail.Account;
import com.belrebex.mail.activity.MailBaseActivity;
import com.belrebex.mail.manager.MailManager;
import com.belrebex.mail.store.MailMessage;
import com.belrebex.mail.util.LoginErrorHandler;
import com.belrebex.mail.vo.EmailShareReq;
import com.belrebex.mail.vo.MailShareVO;
import com.belrebex.qoffice.biz.contacts.SelectPersonActivity;
import com.belrebex.qoffice.util.DateUtils;
import com.belrebex.qoffice.widget.dialog.ListDialog;
import com.belrebex.uban.R;
import com.fsck.k9.mail.Flag;

import de.greenrobot.event.EventBus;

import jakarta.mail.Part;
import jakarta.mail.internet.InternetAddress;

import java.util.Collections;
import java.util.List;

/**
 * One stored message: its headers, attachments' names and body, marked read on opening. It can be
 * replied to, forwarded, deleted (the caller gets its "uid" back, request 10000), flagged, marked
 * unread or shared into a chat.
 */
public class MailDetailActivity extends MailBaseActivity {
    private MailManager mailManager;
    private Account account;
    private String folderName;
    /**
     * Null until loadMessage finishes. When the listed copy was found, this is that same object,
     * so the actions change the copy the list holds.
     */
    private MailMessage message;

    public static void start(Activity activity, Account account, String uid, String folderName) {
        Intent intent = new Intent(activity, MailDetailActivity.class);
        intent.putExtra("Account", account);
        intent.putExtra("uid", uid);
        intent.putExtra("FolderName", folderName);
        activity.startActivityForResult(intent, 10000);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mail_detail);
        initBackButton();
        mailManager = MailManager.getInstance();
        account = (Account) getIntent().getSerializableExtra("Account");
        folderName = getIntent().getStringExtra("FolderName");
        LoginErrorHandler.setFolderName((TextView) findViewById(R.id.title), folderName);
        // All four buttons go to onClick, which ignores them until the message has loaded.
        for (int id : new int[]{R.id.detail_reply, R.id.detail_forward, R.id.detail_delete, R.id.detail_more}) {
            findViewById(id).setOnClickListener(this);
        }
        final String uid = getIntent().getStringExtra("uid");
        startTask("loadMessage", new TaskCallback<MailMessage>() {
            @Override
            public void onTaskRunning(Task<MailMessage> task) throws Exception {
                // The listed copy, if there is one, so the list shows what changes here.
                MailMessage found = null;
                // Scans the whole list and keeps the last entry with this uid, so a repeated uid
                // resolves to its later copy.
                for (MailMessage listed : mailManager.getMessages(account, folderName)) {
                    if (listed.getUid().equals(uid)) {
                        found = listed;
                    }
                }
                if (found == null) {
                    // Falls back to fetching the single message when the folder's list doesn't
                    // have it.
                    found = mailManager.getMessage(account, folderName, uid);
                }
                // The message is marked read on the worker thread, before the screen shows
                // anything.
                if (found != null) {
                    mailManager.setRead(account, found);
                }
                task.setResult(found);
            }

            @Override
            public void onTaskFinish(Task<MailMessage> task) {
                message = task.getResult();
                // A failed lookup shows a toast and closes the screen, so showMessage never gets a
                // null message.
                if (message == null) {
                    showToastResId(R.string.mail_updata_fail);
                    finish();
                } else {
                    showMessage();
                }
            }
        });
    }

    private void showMessage() {
        ((TextView) findViewById(R.id.detail_subject)).setText(TextUtils.isEmpty(message.getSubject())
                ? getString(R.string.mail_no_subject) : message.getSubject());
        // Each address line is hidden by setAddresses when its list is empty.
        setAddresses(R.id.detail_from, R.string.mail_from_label, message.getAddresses(null));
        setAddresses(R.id.detail_to, R.string.mail_to_label, message.getAddresses(jakarta.mail.Message.RecipientType.TO));
        setAddresses(R.id.detail_cc, R.string.mail_cc_label, message.getAddresses(jakarta.mail.Message.RecipientType.CC));
        ((TextView) findViewById(R.id.detail_date)).setText(DateUtils.formatMinute(message.getDate()));
        StringBuilder names = new StringBuilder();
        for (Part part : message.getAttachments()) {
            try {
                // Joins the names with newlines and puts none before the first, so attachments
                // a.pdf and b.png show as two lines.
                names.append(names.length() == 0 ? "" : "\n").append(part.getFileName());
            } catch (jakarta.mail.MessagingException e) {
                // nameless part: left out
            }
        }
        TextView attachments = (TextView) findViewById(R.id.detail_attachments);
        // Hidden when no attachment gave a name, which includes the case where every name lookup
        // threw.
        attachments.setVisibility(names.length() == 0 ? View.GONE : View.VISIBLE);
        attachments.setText(getString(R.string.mail_attachment_mark) + " " + names);
        ((WebView) findViewById(R.id.detail_body)).loadDataWithBaseURL(null, message.getHtmlBody(), "text/html", "UTF-8", null);
    }

    private void setAddresses(int viewId, int labelId, List<InternetAddress> addresses) {
        TextView view = (TextView) findViewById(viewId);
        view.setVisibility(addresses.isEmpty() ? View.GONE : View.VISIBLE);
        // MailMessage.join supplies the text after the label; an empty list hides the view instead
        // of leaving a bare label.
        view.setText(getString(labelId) + " " + MailMessage.join(addresses));
    }

    @Override
    public void onClick(View v) {
        // Before loading ends, every click, the action buttons included, goes to the base class,
        // so no action runs on a null message.
        if (message == null) {
            super.onClick(v);
            return;
        }
        switch (v.getId()) {
            case R.id.detail_reply:
                MailWriteActivity.startWithReply(this, account, message, false);
                break;
            case R.id.detail_forward:
                // Forward uses the same starter as reply, with true as the last argument instead
                // of false.
                MailWriteActivity.startWithReply(this, account, message, true);
                break;
            case R.id.detail_delete:
                delete();
                break;
            case R.id.detail_more:
                showMoreMenu();
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    private void delete() {
        // Runs in the background; the screen doesn't wait for it before it returns the uid and
        // closes.
        startTaskWithTagFlags("mailTask", "delMessages", 2, new TaskCallback<Void>() {
            @Override
            public void onTaskRunning(Task<Void> task) throws Exception {
                mailManager.deleteMessages(account, Collections.singletonList(message));
            }
        });
        // The result is set before the delete has finished, so the caller can drop the uid from
        // its list straight away.
        setResult(RESULT_OK, new Intent().putExtra("uid", message.getUid()));
        finish();
    }

    private void showMoreMenu() {
        // The first label follows the current flag, so position 0 either sets the flag or clears
        // it.
        final String[] actions = {
                getString(message.isSet(Flag.FLAGGED) ? R.string.mail_menu_cancle_flag : R.string.mail_menu_flag),
                getString(R.string.mail_menu_unread),
                getString(R.string.mail_share_to_chat)};
        // A one-element array lets the listener, which is created before the dialog exists,
        // dismiss the dialog it belongs to.
        final ListDialog[] dialog = new ListDialog[1];
        dialog[0] = new ListDialog(this, actions, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dialog[0].dismiss();
                if (position == 0) {
                    // Toggles the flag: a flagged message loses it and an unflagged one gets it.
                    setFlag(Flag.FLAGGED, !message.isSet(Flag.FLAGGED));
                } else if (position == 1) {
                    // Clearing SEEN marks the message unread.
                    setFlag(Flag.SEEN, false);
                } else {
                    // The share data reaches SelectPersonActivity through its static field rather
                    // than the Intent, so it has to be set before start.
                    SelectPersonActivity.forwardShareVo = new MailShareVO(new EmailShareReq(message.getSubject(),
                            message.getSender(), message.getHtmlBody()), message.getPreview(), message.getDate());
                    SelectPersonActivity.start(MailDetailActivity.this, 15);
                }
            }
        });
        dialog[0].show();
    }

    /** Marking it unread tells the open mail lists (MailEvent state 1) and closes the message. */
    private void setFlag(final Flag flag, final boolean state) {
        startTaskWithTagFlags("mailTask", "setFlag", 2, new TaskCallback<Void>() {
            @Override
            public void onTaskRunning(Task<Void> task) throws Exception {
                mailManager.setFlag(account, message, flag, state);
            }

            @Override
            public void onTaskFinish(Task<Void> task) {
                // Only an unread change that finished without error posts the event and closes;
                // setting or clearing FLAGGED leaves the screen open and posts nothing.
                if (flag == Flag.SEEN && task.getError() == null) {
                    MailEvent event = new MailEvent();
                    event.state = 1;
                    event.uid = message.getUid();
                    EventBus.getDefault().post(event);
                    finish();
                }
            }
        });
    }
}
