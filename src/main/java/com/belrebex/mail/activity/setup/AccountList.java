/*
 * Shows the mail accounts and opens an account's folders. onCreate builds the list, adds the
 * add-account footer, may jump on to a pushed account and starts one sync task per account.
 * onResume follows onCreate and every return to the screen: it rereads the accounts from
 * MailManager and closes the screen when there are none. Each row's unread count is read from the
 * local store every time it is bound.
 */
package com.belrebex.mail.activity.setup;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.dragon.freeza.widget.adapter.BaseListAdapter;
import com.fsck.k9.mail.MessagingException;
import com.belrebex.mail.Account;
import com.belrebex.mail.activity.MailBaseActivity;
import com.belrebex.mail.manager.MailManager;
import com.belrebex.uban.R;

import java.util.List;

/**
 * The user's mail accounts with their unread inbox mail; a tap opens the account's folders. Each
 * inbox is synchronised when the list opens. Opened from a new-mail notification (extras
 * "pushAccount" and "type" 1), it goes on to that account's folders.
 */
public class AccountList extends MailBaseActivity implements AdapterView.OnItemClickListener {
    MailManager mailController;
    AccountAdapter adapter;

    public static void start(Context context) {
        context.startActivity(new Intent(context, AccountList.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mail_account_list);
        initBackButton();
        ((TextView) findViewById(R.id.title)).setText(R.string.mail_accounts);
        mailController = MailManager.getInstance();
        ListView listView = (ListView) findViewById(R.id.account_list);
        // The footer is added before setAdapter; its position equals adapter.getCount(), which
        // onItemClick uses to tell it apart.
        listView.addFooterView(new AccountSetupHolder(this, this));
        adapter = new AccountAdapter(this, mailController.getAccounts());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        // This screen isn't finished here, so it stays beneath the folder screen.
        Account pushAccount = (Account) getIntent().getSerializableExtra("pushAccount");
        if (pushAccount != null && getIntent().getIntExtra("type", 0) == 1) {
            FolderListActivity.start(this, pushAccount, false);
        }
        // The tag joins the inbox name and the address, so each account's sync runs under its own
        // tag.
        for (Account account : mailController.getAccounts()) {
            startTaskWithTag("syncAccount", "mailTask_" + account.getInboxFolderName() + "_" + account.getEmail(),
                    new AccountSyncTask(this, account));
        }
    }

    /** Rereads the accounts; without any, the mail login opens instead. */
    @Override
    protected void onResume() {
        super.onResume();
        List<Account> accounts = mailController.getAccounts();
        // When no account is stored, the login screen replaces this one.
        if (accounts.isEmpty()) {
            LoginForMailActivity.startOrResume(this, false, true);
            finish();
            return;
        }
        adapter.setAccounts(accounts);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions from getCount() on belong to the footer, which has its own click listener.
        if (position < adapter.getCount()) {
            FolderListActivity.start(this, (Account) adapter.getItem(position), false);
        }
    }

    static class AccountAdapter extends BaseListAdapter<Account> {

        AccountAdapter(Context context, List<Account> accounts) {
            super(context, accounts);
        }

        void setAccounts(List<Account> accounts) {
            // The given list is used as it is. MailManager.getAccounts already hands out a fresh
            // copy.
            dataList = accounts;
            notifyDataSetChanged();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.mail_account_list_item, null);
            }
            Account account = dataList.get(position);
            ((TextView) convertView.findViewById(R.id.account_email)).setText(account.getEmail());
            int unread = 0;
            try {
                // Read on the main thread at every bind. A failure is printed, and the count shows
                // empty, as it does for zero.
                unread = account.getLocalStore().getFolder(account.getInboxFolderName()).getUnreadMessageCount();
            } catch (MessagingException e) {
                e.printStackTrace();
            }
            ((TextView) convertView.findViewById(R.id.unread_count)).setText(unread == 0 ? "" : String.valueOf(unread));
            return convertView;
        }
    }
}
