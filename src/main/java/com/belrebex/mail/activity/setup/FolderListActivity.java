/*
 * Shows a mail account's folders in a pull-to-refresh list and opens the matching message screen
 * when a folder is tapped. onCreate reads the Account extra and finishes at once without it.
 * Otherwise it builds the adapter from the local store via loadFolders, registers on the EventBus,
 * and starts folder and inbox sync tasks; selected MailEvents then redraw the list. The addFooter
 * extra, kept as showFooter, both adds an account setup footer and keeps the Outbox folder in the
 * list. onResume sends the user back to login when the footer is shown but there isn't exactly one
 * account.
 */
package com.belrebex.mail.activity.setup;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fsck.k9.mail.MessagingException;
import com.belrebex.framework.event.MailEvent;
import com.belrebex.mail.Account;
import com.belrebex.mail.activity.MailBaseActivity;
import com.belrebex.mail.activity.detail.MailFlagListActivity;
import com.belrebex.mail.activity.detail.MailListActivity;
import com.belrebex.mail.activity.detail.MailWaitSendListActivity;
import com.belrebex.mail.activity.detail.MailWriteActivity;
import com.belrebex.mail.activity.setup.adapter.FolderListAdapter;
import com.belrebex.mail.manager.MailManager;
import com.belrebex.mail.store.LocalFolder;
import com.belrebex.mail.store.LocalStore;
import com.belrebex.qoffice.biz.common.CommonWebViewActivity;
import com.belrebex.qoffice.util.NotificationHelper;
import com.belrebex.uban.AppConfig;
import com.belrebex.uban.R;

import de.greenrobot.event.EventBus;

import java.util.List;

public class FolderListActivity extends MailBaseActivity implements SwipeRefreshLayout.OnRefreshListener, FolderListAdapter.OnFolderClickListener {
    @Bind(R.id.folder_list)
    ListView folderList;
    @Bind(R.id.title)
    TextView title;
    @Bind(R.id.action_new_email)
    View createEmail;
    @Bind(R.id.help_iv)
    View helpIv;
    @Bind(R.id.refreshable_view)
    SwipeRefreshLayout refreshableView;
    FolderListAdapter adapter;
    Account account;
    MailManager accountManager;
    private boolean showFooter;

    /**
     * Both extras are read back in onCreate, and a null account makes the new screen finish
     * immediately.
     */
    public static void start(Context context, Account account, boolean addFooter) {
        Intent intent = new Intent(context, FolderListActivity.class);
        intent.putExtra("Account", account);
        intent.putExtra("addFooter", addFooter);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NotificationHelper.cancelNotification(10000, this);
        setContentView(R.layout.activity_mail_folder_list);
        ButterKnife.bind(this);
        initBackButton();
        refreshableView.setOnRefreshListener(this);
        refreshableView.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);

        accountManager = MailManager.getInstance();
        if (getIntent().getSerializableExtra("Account") != null) {
            account = (Account) getIntent().getSerializableExtra("Account");
            showFooter = getIntent().getBooleanExtra("addFooter", false);
            title.setText(account.getEmail());
            if (showFooter)
                folderList.addFooterView(new AccountSetupHolder(this, this));
            // The adapter gets this activity as its folder click listener, so taps arrive in
            // onFolderClick.
            adapter = new FolderListAdapter(this, loadFolders(), this, account);
            folderList.setAdapter(adapter);
            // Registers for MailEvents, delivered to onEventMainThread, before the sync tasks are
            // started.
            EventBus.getDefault().register(this);
            fetchFolders();
            fetchInboxMessages();
        } else
            finish();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        // Fetches the account again from MailManager by its email address each time the screen
        // resumes.
        account = accountManager.getAccount(account.getEmail());
        List<Account> accounts = MailManager.getInstance().getAccounts();
        // Example: with the footer shown, zero or two accounts both send the user to login and
        // close this screen, while exactly one account keeps it open.
        if (showFooter && (accounts.size() == 0 || accounts.size() > 1)) {
            LoginForMailActivity.startOrResume(this, true, true);
            finish();
        }
        if (adapter != null)
            adapter.notifyDataSetChanged();
        super.onResume();
    }

    final List<LocalFolder> loadFolders() {
        List<LocalFolder> folders = null;
        try {
            LocalStore store = account.getLocalStore();
            folders = store.getPersonalNamespaces(false);
            // Without the footer, only the first folder named exactly Outbox is removed; with the
            // footer, Outbox stays in the list.
            if (!showFooter)
                for (int i = 0; i < folders.size(); i++)
                    if (folders.get(i).getName().equals("Outbox")) {
                        folders.remove(i);
                        break;
                    }
            // The flag box is inserted at index 1, or at index 0 when the list is empty.
            folders.add(Math.min(1, folders.size()), store.getFolder(getString(R.string.mail_flag_box))); //添加标记邮箱
        } catch (MessagingException e) {
            // On failure the exception is only printed, and the returned list is null if
            // getPersonalNamespaces itself threw.
            e.printStackTrace();
        }
        return folders;
    }

    private void fetchFolders() {
        startTask("getFolders", new FolderSyncTask(this));
    }

    /**
     * Outbox opens the pending-send list, and the flag box, matched by its localized name, opens
     * the flagged list with that name. Every other folder opens a normal message list by its name.
     */
    @Override
    public void onFolderClick(LocalFolder folder) {
        if (folder.getName().equals("Outbox"))
            MailWaitSendListActivity.start(this);
        else if (folder.getName().equals(getString(R.string.mail_flag_box))) {
            MailFlagListActivity.start(this, account, getString(R.string.mail_flag_box));
        } else
            MailListActivity.start(this, account, folder.getName());
    }

    public void onEventMainThread(MailEvent event) {
        // Only event states 4, 7 and 9 redraw the list. All other states are ignored.
        switch (event.state) {
            case 4:
            case 7:
            case 9:
                adapter.notifyDataSetChanged();
                break;
        }
    }

    @OnClick(R.id.help_iv)
    void goHelpWeb() {
        CommonWebViewActivity.openWithTitle(this, AppConfig.umailFaqUrl, getString(R.string.chat_mail));
    }

    @OnClick(R.id.action_new_email)
    void createMail() {
        MailWriteActivity.start(this, account);
    }

    final void fetchInboxMessages() {
        // The tag has the form mailTask_<inbox folder name>_<account email>, so each account's
        // inbox load gets its own tag.
        startTaskWithTagFlags("mailTask_" + account.getInboxFolderName() + "_" + account.getEmail(),
                "getMessages", 0, new FolderLoadTask(this));
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh starts no task in this method; it only posts a StopRefreshRunnable built
        // with this activity to run 400 ms later.
        refreshableView.postDelayed(new StopRefreshRunnable(this), 400);
    }
}
