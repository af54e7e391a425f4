package com.belrebex.mail.activity.detail;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belrebex.framework.core.task.TaskCallback;
import com.belrebex.framework.database.DatabaseManager;
import com.belrebex.framework.event.MailEvent;
import com.belrebex.framework.task.Task;
import com.belrebex.framework.vo.contacts.UserVo;
import com.belrebex.mail.Account;
import com.belrebex.mail.activity.MailBaseActivity;
import com.belrebex.mail.activity.MessageReference;
import com.belrebex.mail.activity.setup.LoginForMailActivity;
import com.belrebex.mail.manager.MailManager;
import com.belrebex.mail.store.MailMessage;
import com.belrebex.mail.util.EmailValidator;
import com.belrebex.qoffice.util.DateUtils;
import com.belrebex.qoffice.widget.dialog.ConfirmDialog;
import com.belrebex.uban.R;
import com.fsck.k9.mail.Flag;

import de.greenrobot.event.EventBus;

import jakarta.mail.Message.RecipientType;
import jakarta.mail.Part;
import jakarta.mail.Session;
import jakarta.mail.internet.AddressException;
import jakarta.mail.internet.InternetAddress;
import jakarta.mail.internet.MimeBodyPart;
import jakarta.mail.internet.MimeMessage;
import jakarta.mail.internet.MimeMultipart;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Properties;

/**
 * Writes a mail from one of the user's mail accounts (the one given, else the default or first; with
 * none, the mail login opens first, keeping the recipients): new, to given recipients or with given
 * text, a reply, a forward (with the original's attachments) or a draft written on. Sending runs
 * while the screen waits; mail that can't be sent stays in the outbox. Leaving with text written
 * offers to keep it as a draft. Open mail lists hear of it by MailEvent: 7 sent, 4 not sent, 6 draft
 * kept, with the UID of the draft written on.
 */
public class MailWriteActivity extends MailBaseActivity {
    private static final int MODE_NEW = 0;
    private static final int MODE_REPLY = 1;
    private static final int MODE_FORWARD = 2;
    private static final int MODE_DRAFT = 3;

    private MailManager mailManager;
    private Account account;
    private int mode;
    /** The draft written on, or null. */
    private MailMessage stored;
    private List<Part> forwardedParts = new ArrayList<Part>();
    private EditText toEt;
    private EditText ccEt;
    private EditText subjectEt;
    private EditText bodyEt;
    private String initialText;

    public static void start(Activity activity, Account account) {
        open(activity, account, null, null, null, MODE_NEW);
    }

    public static void start(Activity activity, List<String> toUserList) {
        open(activity, null, toUserList, null, null, MODE_NEW);
    }

    public static void start(Activity activity, String content) {
        open(activity, null, null, content, null, MODE_NEW);
    }

    public static void start(Activity activity, String name, String address) {
        List<String> to = new ArrayList<String>();
        try {
            to.add(new InternetAddress(address, name, "UTF-8").toUnicodeString());
        } catch (java.io.UnsupportedEncodingException e) {
            to.add(address);
        }
        open(activity, null, to, null, null, MODE_NEW);
    }

    /** To the users with these ids that have a mail address. */
    public static void startWithRecipients(Activity activity, List<String> uids) {
        List<String> to = new ArrayList<String>();
        for (String uid : uids) {
            UserVo user = DatabaseManager.getInstance().getContactManager().getUserByUid(Long.parseLong(uid));
            if (user != null && !TextUtils.isEmpty(user.email)) {
                to.add(user.email);
            }
        }
        open(activity, null, to, null, null, MODE_NEW);
    }

    public static void startWithDraft(Activity activity, Account account, MessageReference reference) {
        open(activity, account, null, null, reference, MODE_DRAFT);
    }

    /** A reply to the message's sender, or (forward) the message forwarded. */
    static void startWithReply(Activity activity, Account account, MailMessage message, boolean forward) {
        open(activity, account, null, null, new MessageReference(account.getUuid(), message.getFolder().getName(),
                message.getUid(), null), forward ? MODE_FORWARD : MODE_REPLY);
    }

    private static void open(Activity activity, Account account, List<String> to, String content,
                             MessageReference reference, int mode) {
        if (account == null) {
            for (Account each : MailManager.getInstance().getAccounts()) {
                if (account == null || each.isDefault() && !account.isDefault()) {
                    account = each;
                }
            }
        }
        if (account == null) {
            LoginForMailActivity.startWithUserList(activity, to == null ? new ArrayList<String>() : to);
            return;
        }
        Intent intent = new Intent(activity, MailWriteActivity.class);
        intent.putExtra("Account", account);
        intent.putStringArrayListExtra("to", to == null ? null : new ArrayList<String>(to));
        intent.putExtra("content", content);
        intent.putExtra("reference", reference);
        intent.putExtra("mode", mode);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mail_write);
        initBackButton();
        mailManager = MailManager.getInstance();
        account = (Account) getIntent().getSerializableExtra("Account");
        mode = getIntent().getIntExtra("mode", MODE_NEW);
        ((TextView) findViewById(R.id.write_from)).setText(account.getEmail());
        toEt = (EditText) findViewById(R.id.write_to);
        ccEt = (EditText) findViewById(R.id.write_cc);
        subjectEt = (EditText) findViewById(R.id.write_subject);
        bodyEt = (EditText) findViewById(R.id.write_body);
        findViewById(R.id.write_send).setOnClickListener(this);
        List<String> to = getIntent().getStringArrayListExtra("to");
        if (to != null) {
            toEt.setText(TextUtils.join(", ", to));
        }
        String content = getIntent().getStringExtra("content");
        if (mode != MODE_DRAFT) {
            bodyEt.setText((content == null ? "" : content) + "\n\n" + account.getSignature(true));
        }
        initialText = allText();
        final MessageReference reference = (MessageReference) getIntent().getSerializableExtra("reference");
        if (reference != null) {
            startTask("loadMessage", new TaskCallback<MailMessage>() {
                @Override
                public void onTaskRunning(Task<MailMessage> task) throws Exception {
                    task.setResult(mailManager.getMessage(account, reference.folderName, reference.uid));
                }

                @Override
                public void onTaskFinish(Task<MailMessage> task) {
                    if (task.getResult() != null) {
                        fill(task.getResult());
                    }
                }
            });
        }
    }

    private void fill(MailMessage message) {
        String subject = message.getSubject();
        if (mode == MODE_DRAFT) {
            stored = message;
            toEt.setText(MailMessage.join(message.getAddresses(RecipientType.TO)));
            ccEt.setText(MailMessage.join(message.getAddresses(RecipientType.CC)));
            subjectEt.setText(subject);
            bodyEt.setText(message.getText());
        } else {
            if (mode == MODE_REPLY) {
                toEt.setText(MailMessage.join(message.getAddresses(null)));
                subjectEt.setText(subject.toLowerCase().startsWith("re:") ? subject : "Re: " + subject);
            } else {
                forwardedParts = message.getAttachments();
                subjectEt.setText(subject.toLowerCase().startsWith("fw:") ? subject : "Fw: " + subject);
            }
            bodyEt.append("\n\n" + getString(R.string.mail_quote_header) + "\n"
                    + getString(R.string.mail_from_label) + " " + MailMessage.join(message.getAddresses(null)) + "\n"
                    + DateUtils.formatMinute(message.getDate()) + "\n" + subject + "\n\n" + message.getText());
        }
        initialText = allText();
    }

    private String allText() {
        return toEt.getText() + "\u0000" + ccEt.getText() + "\u0000" + subjectEt.getText() + "\u0000" + bodyEt.getText();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.write_send) {
            send();
        } else if (v.getId() == R.id.back) {
            onBackPressed();
        } else {
            super.onClick(v);
        }
    }

    /** The addresses typed, comma separated, each with an optional name; null if one is no address. */
    private static InternetAddress[] parse(EditText editText) {
        try {
            InternetAddress[] addresses = InternetAddress.parse(editText.getText().toString(), false);
            for (int i = 0; i < addresses.length; i++) {
                if (!EmailValidator.isValid(addresses[i].getAddress())) {
                    return null;
                }
                // Names typed are encoded for the header.
                addresses[i] = new InternetAddress(addresses[i].getAddress(), addresses[i].getPersonal(), "UTF-8");
            }
            return addresses;
        } catch (AddressException | java.io.UnsupportedEncodingException e) {
            return null;
        }
    }

    private MimeMessage buildMessage(InternetAddress[] to, InternetAddress[] cc) throws jakarta.mail.MessagingException {
        MimeMessage mime = new MimeMessage(Session.getInstance(new Properties()));
        mime.setFrom(new InternetAddress(account.getEmail()));
        mime.setRecipients(RecipientType.TO, to);
        mime.setRecipients(RecipientType.CC, cc);
        mime.setSubject(subjectEt.getText().toString(), "UTF-8");
        mime.setSentDate(new Date());
        if (forwardedParts.isEmpty()) {
            mime.setText(bodyEt.getText().toString(), "UTF-8");
        } else {
            MimeMultipart multipart = new MimeMultipart();
            MimeBodyPart text = new MimeBodyPart();
            text.setText(bodyEt.getText().toString(), "UTF-8");
            multipart.addBodyPart(text);
            for (Part part : forwardedParts) {
                MimeBodyPart attachment = new MimeBodyPart();
                attachment.setDataHandler(part.getDataHandler());
                attachment.setFileName(part.getFileName());
                multipart.addBodyPart(attachment);
            }
            mime.setContent(multipart);
        }
        mime.saveChanges();
        return mime;
    }

    private void send() {
        final InternetAddress[] to = parse(toEt);
        final InternetAddress[] cc = parse(ccEt);
        if (to == null || to.length == 0 || cc == null) {
            showToastResId(R.string.mail_to_invalid);
            return;
        }
        setProgressMessage(getString(R.string.mail_sending));
        showProgressDialog(this);
        startTask("sendMail", new TaskCallback<Void>() {
            @Override
            public void onTaskRunning(Task<Void> task) throws Exception {
                mailManager.sendMessage(account, buildMessage(to, cc), stored);
            }

            @Override
            public void onTaskFinish(Task<Void> task) {
                hideProgressDialog();
                post(task.getError() == null ? 7 : 4);
                showToastResId(task.getError() == null ? R.string.mail_send_success : R.string.mail_send_error);
                finish();
            }
        });
    }

    private void post(int state) {
        MailEvent event = new MailEvent();
        event.state = state;
        event.uid = stored == null ? null : stored.getUid();
        EventBus.getDefault().post(event);
    }

    @Override
    public void onBackPressed() {
        if (allText().equals(initialText) || account.getDraftsFolderName() == null) {
            finish();
            return;
        }
        ConfirmDialog dialog = new ConfirmDialog(this, new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                saveDraft();
            }
        });
        dialog.setCancelListener(new ConfirmDialog.CancelListener() {
            @Override
            public void onCancel() {
                finish();
            }
        });
        dialog.setConfirmText(getString(R.string.save));
        dialog.setCancelText(getString(R.string.mail_not_save));
        dialog.setContent("", getString(R.string.mail_save_draft_tip));
        dialog.show();
    }

    /** The addresses typed that can be read, leaving out the others; null if the field can't be read at all. */
    private static InternetAddress[] parseReadable(EditText editText) {
        List<InternetAddress> readable = new ArrayList<InternetAddress>();
        try {
            for (InternetAddress address : InternetAddress.parse(editText.getText().toString(), false)) {
                if (EmailValidator.isValid(address.getAddress())) {
                    readable.add(new InternetAddress(address.getAddress(), address.getPersonal(), "UTF-8"));
                }
            }
        } catch (AddressException | java.io.UnsupportedEncodingException e) {
            return null;
        }
        return readable.toArray(new InternetAddress[0]);
    }

    /** Addresses that can't be read are left out of the draft. */
    private void saveDraft() {
        final InternetAddress[] to = parseReadable(toEt);
        final InternetAddress[] cc = parseReadable(ccEt);
        startTask("saveDraft", new TaskCallback<Void>() {
            @Override
            public void onTaskRunning(Task<Void> task) throws Exception {
                mailManager.saveDraft(account, buildMessage(to, cc), stored);
            }

            @Override
            public void onTaskFinish(Task<Void> task) {
                if (task.getError() == null) {
                    post(6);
                }
                showToastResId(task.getError() == null ? R.string.mail_draft_saved : R.string.mail_updata_fail);
                finish();
            }
        });
    }
}
