/*
 * Filters a folder's messages against the search box on every edit and shows the matches in a
 * message list without a header. The account and folder come from the intent extras written by
 * start. Each change rereads the folder's messages from MailManager and looks for the lowered key
 * in a lowered text built from the subject, sender, addresses and body. Tapping a match opens the
 * detail screen; the other listener callbacks do nothing here.
 */
package com.belrebex.mail.activity.detail;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.belrebex.mail.Account;
import com.belrebex.mail.activity.MailBaseActivity;
import com.belrebex.mail.activity.detail.adapter.MessageListAdapter;
import com.belrebex.mail.manager.MailManager;
import com.belrebex.mail.store.MailMessage;
import com.belrebex.uban.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Searches the loaded messages of a folder, as the text is typed, in their subjects, senders,
 * recipients and text, ignoring case. A result opens the message.
 */
public class MailSearchActivity extends MailBaseActivity implements MessageListAdapter.MessageSelectionListener, TextWatcher {
    private Account account;
    private String folderName;
    private MessageListAdapter adapter;
    private View emptyView;

    public static void start(Activity activity, Account account, String folderName) {
        Intent intent = new Intent(activity, MailSearchActivity.class);
        intent.putExtra("Account", account);
        intent.putExtra("FolderName", folderName);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mail_search);
        initBackButton();
        account = (Account) getIntent().getSerializableExtra("Account");
        folderName = getIntent().getStringExtra("FolderName");
        emptyView = findViewById(R.id.no_file);
        // No account for the adapter: the results have no load-more footer.
        adapter = new MessageListAdapter(this, null, this, null, folderName);
        adapter.setShowHeader(false);
        ((ListView) findViewById(R.id.msg_list)).setAdapter(adapter);
        ((EditText) findViewById(R.id.search_et)).addTextChangedListener(this);
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The key is trimmed and lowered with the same locale as the text it is matched against,
        // so typing "  Bob " gives "bob", which matches a sender "Bob Smith". Input made only of
        // spaces becomes an empty key.
        String key = s.toString().trim().toLowerCase(Locale.getDefault());
        List<MailMessage> found = new ArrayList<MailMessage>();
        // An empty key leaves the result list empty instead of matching every message.
        if (key.length() > 0) {
            for (MailMessage message : MailManager.getInstance().getMessages(account, folderName)) {
                // The fields are joined with line breaks, so a key without a line break can't
                // match across the end of one field and the start of the next.
                String text = message.getSubject() + "\n" + message.getSender() + "\n"
                        + MailMessage.join(message.getAddresses(null)) + "\n"
                        + MailMessage.join(message.getAddresses(jakarta.mail.Message.RecipientType.TO)) + "\n"
                        + MailMessage.join(message.getAddresses(jakarta.mail.Message.RecipientType.CC)) + "\n"
                        + message.getText();
                if (text.toLowerCase(Locale.getDefault()).contains(key)) {
                    found.add(message);
                }
            }
        }
        adapter.setMessages(found);
        // The empty view shows only when a real query found nothing; with no query the list is
        // simply blank.
        emptyView.setVisibility(key.length() > 0 && found.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void onClick(MailMessage message) {
        // The folder name the screen was opened with is passed on, so the UID is looked up in that
        // same folder.
        MailDetailActivity.start(this, account, message.getUid(), folderName);
    }

    @Override
    public void onMessageMenu(MailMessage message, View... views) {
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
