package com.belrebex.mail.activity.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fsck.k9.mail.Flag;
import com.fsck.k9.mail.MessagingException;
import com.belrebex.framework.event.MailEvent;
import com.belrebex.framework.service.file.DataClick;
import com.belrebex.framework.core.task.TaskCallback;
import com.belrebex.framework.task.Task;
import com.belrebex.mail.Account;
import com.belrebex.mail.util.LoginErrorHandler;
import com.belrebex.mail.activity.MailBaseActivity;
import com.belrebex.mail.activity.MessageReference;
import com.belrebex.mail.activity.setup.AccountSetting;
import com.belrebex.mail.activity.detail.adapter.MessageListAdapter;
import com.belrebex.mail.store.MailMessage;
import com.belrebex.mail.manager.MailManager;
import com.belrebex.qoffice.biz.BaseActivity;
import com.belrebex.qoffice.widget.dialog.ConfirmDialog;
import com.belrebex.qoffice.widget.dialog.ListDialog;
import com.belrebex.qoffice.widget.refreshlist.PullToRefreshBase;
import com.belrebex.qoffice.widget.refreshlist.PullToRefreshListView;
import com.belrebex.uban.R;
import com.dragon.freeza.util.NetworkUtils;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MailListActivity extends MailBaseActivity implements MessageListAdapter.MessageSelectionListener, MailManager.MailManagerCallback, BaseActivity.CancelCallback {

    @Bind(R.id.title)
    TextView title;

    @Bind(R.id.topBar)
    RelativeLayout topBar;

    @Bind(R.id.loading)
    LinearLayout loadingLayout;

    @Bind(R.id.no_file)
    LinearLayout noFileLayout;

    @Bind(R.id.switching_account)
    ToggleButton switchingAccount;

    @Bind(R.id.action_search)
    View actionSearch;

    @Bind(R.id.action_new_email)
    View actionNewEmail;

    PullToRefreshListView refreshListView;

    Account account;

    String folderName;

    MessageListAdapter adapter;

    ListView listView;

    List<MailMessage> messages;

    private TextView allTextView;

    private TextView unreadTextView;

    private TextView attachmentTextView;

    private View moreActionView;

    private PopupWindow moreActionPopup;

    private boolean reloading = false;

    boolean isLoading = false;

    private int currentFilter = 1;

    private static final int FILTER_ALL = 1;

    private static final int FILTER_UNREAD = 2;

    private static final int FILTER_ATTACHMENT = 3;

    MailManager mailManager;

    ConfirmDialog loginDialog;

    ConfirmDialog settingDialog;

    ListDialog actionDialog = null;

    // Result codes, see showSendResult
    private final int RESULT_DEFAULT = 1;

    private final int RESULT_IGNORED = 2;

    private final int RESULT_UPDATE_FAIL = 3;

    private final int RESULT_SEND_ERROR = 4;

    private final int RESULT_SEND_SUCCESS = 5;

    private final int RESULT_NETWORK_ERROR = 6;

    private final int RESULT_AUTH_ERROR = 7;

    private final int RESULT_CONNECTION_ERROR = 8;


    /**
     * Every path that does not start a fetch calls onRefreshComplete, so the header does not stay
     * in the refreshing state. While in edit mode, refresh is refused so the list under the
     * selection is not replaced.
     */
    private PullToRefreshBase.OnRefreshListener refreshListener = new PullToRefreshBase.OnRefreshListener() {
        @Override
        public void onRefresh() {
            if (NetworkUtils.isConnected(MailListActivity.this)) {
                if (!adapter.isEditMode()) {
                    adapter.setLoadingMore(false);
                    // Connectivity is read a second time here, so a server update is forced unless
                    // the connection dropped since the check above.
                    fetchMessages(NetworkUtils.isConnected(MailListActivity.this));
                } else {
                    refreshListView.onRefreshComplete();
                }
            } else {
                refreshListView.onRefreshComplete();
                showToastResId(R.string.mail_net_work_error);
            }
        }
    };

    /**
     * The extra keys must match what onCreate reads. Account travels as a Serializable.
     */
    public static void start(Context context, Account account, String folderName) {
        Intent mailList = new Intent(context, MailListActivity.class);
        mailList.putExtra("Account", account);
        mailList.putExtra("FolderName", folderName);
        context.startActivity(mailList);
    }

    /**
     * The title toggles the filter popup, except in drafts and outbox (compared
     * case-insensitively). In those folders the toggle is hidden and editing is disabled. This
     * needs adapter to exist.
     */
    private void configureTitle(String folderName) {
        if ((!folderName.toLowerCase().equals("drafts") && !folderName.toLowerCase().equals("Outbox".toLowerCase()))) {
            title.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!adapter.isEditMode()) {
                                if (moreActionPopup != null) {
                                    if (moreActionPopup.isShowing()) {
                                        hideMoreMenu();
                                    } else {
                                        showMoreMenu();
                                    }
                                }
                            }
                        }
                    }
            );
        } else {
            switchingAccount.setVisibility(View.GONE);
            adapter.setEditEnabled(false);
        }
    }

    /**
     * initListView must run before initAdapter, which attaches the adapter to listView. The extras
     * must be read before it too, because the adapter takes account and folderName.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mail_list);
        ButterKnife.bind(this);
        initListView();
        mailManager = MailManager.getInstance();
        account = (Account) getIntent().getSerializableExtra("Account");
        folderName = getIntent().getStringExtra("FolderName");
        LoginErrorHandler.setFolderName(title, folderName);
        initAdapter();
        fetchMessages(true);
        // The manager is told the inbox was opened only for folder type 1.
        if (LoginErrorHandler.getFolderType(folderName) == 1) mailManager.onInboxOpened();
        EventBus.getDefault().register(this);
    }

    private void initListView() {
        refreshListView = (PullToRefreshListView) findViewById(R.id.msg_list);
        refreshListView.setShowIndicator(false);
        refreshListView.setDisableScrollingWhileRefreshing(false);
        refreshListView.setNeedAutoSetSelection(false);
        refreshListView.setOnRefreshListener(refreshListener);
        listView = refreshListView.getRefreshableView();
    }

    /**
     * The placeholders show only while the adapter is empty or null: the loading view during a
     * load, the empty view after it. Any rows hide both.
     */
    private void updateEmptyView(boolean isLoading) {
        if (adapter == null || adapter.getCount() == 0) {
            if (isLoading) {
                loadingLayout.setVisibility(View.VISIBLE);
                noFileLayout.setVisibility(View.GONE);
            } else {
                loadingLayout.setVisibility(View.GONE);
                noFileLayout.setVisibility(View.VISIBLE);
            }
        } else {
            loadingLayout.setVisibility(View.GONE);
            noFileLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Reloads the cached list so changes made in screens opened from here show on return. The full
     * list is set regardless of currentFilter.
     */
    @Override
    protected void onResume() {
        if (adapter != null) {
            messages = mailManager.getMessages(account, folderName);
            adapter.setMessages(messages);
        }
        super.onResume();
    }

    @Override
    public void finish() {
        super.finish();
    }

    private void initAdapter() {
        adapter = new MessageListAdapter(this, null, this, account, folderName);
        listView.setAdapter(adapter);
        backView = findViewById(R.id.back);
        backView.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (adapter.isEditMode()) {
                            adapter.setEditMode(false);
                        } else {
                            finish();
                        }
                    }
                }
        );
        initMoreMenu();
        // Fetches only when a list exists and is empty; a null list skips this.
        if (messages != null && messages.size() == 0) fetchMessages(true);
        configureTitle(folderName);
    }

    @OnClick(R.id.action_search)
    void goSearch() {
        DataClick.onEvent(819);
        MobclickAgent.onEvent(MailListActivity.this, "email_listpage_searchbutton_click");
        MailSearchActivity.start(this, account, folderName);
    }

    @OnClick(R.id.action_new_email)
    void goSendEmail() {
        DataClick.onEvent(820);
        MobclickAgent.onEvent(MailListActivity.this, "email_writebutton_click");
        MailWriteActivity.start(this, account);
    }

    @OnClick(R.id.switching_account)
    void goShow() {
        showMoreMenu();
    }

    /**
     * Returns without fetching while a load is flagged, for the Outbox folder (exact case), and
     * for the drafts, sent and deleted folders of accounts whose store URI contains "pop". These
     * returns leave the empty view and the refresh header as they are.
     */
    private void fetchMessages(final boolean forceUpdate) {
        if (isLoading) {
            return;
        }
        if (folderName.equals("Outbox")) {
            return;
        }
        if (account.getStoreUri().contains("pop") && (folderName.equals(getString(R.string.special_mailbox_name_drafts)) || folderName.equals(getString(R.string.special_mailbox_name_sent)) || folderName.equals(getString(R.string.special_mailbox_name_deleted)))) {
            return;
        }
        updateEmptyView(true);
        // The tag combines folder and account email, so each folder of each account has its own
        // task. onDestroy cancels by the "getMessages" name instead.
        String tag = "mailTask_" + folderName + "_" + account.getEmail();
        startTaskWithTagFlags(tag, "getMessages", 0, new TaskCallback() {
            @Override
            public void onTaskRunning(Task task) throws Exception {
                task.setResult(mailManager.loadMessages(account, folderName, forceUpdate));
            }

            @Override
            public void onTaskFinish(Task task) {
                isLoading = false;
                // The loaded list is stored only briefly: reloadMessages replaces it with
                // mailManager.getMessages, so the list shown comes from the manager's cache and
                // goes through the current filter.
                messages = (List<MailMessage>) task.getResult();
                reloadMessages();
                updateEmptyView(false);
                refreshListView.onRefreshComplete();
            }
        });
    }

    /**
     * Read-all is disabled only when every row is selected. With no adapter it stays enabled.
     */
    @Override
    public void onSelectionCountChanged(int selectionCount) {
        if (adapter != null && adapter.getCount() == selectionCount) {
            adapter.setReadAllEnabled(false);
        } else {
            adapter.setReadAllEnabled(true);
        }
    }

    final void reloadMessages() {
        messages = mailManager.getMessages(account, folderName);
        refreshAdapter(messages);
    }

    /**
     * FILTER_ALL shows the list passed in. The other filters are built from the messages field,
     * not from the parameter.
     */
    private void refreshAdapter(List messages) {
        switch (currentFilter) {
            case FILTER_ALL:
                adapter.setMessages(messages);
                break;
            case FILTER_UNREAD:
                adapter.setMessages(getUnreadMessages());
                break;
            case FILTER_ATTACHMENT:
                adapter.setMessages(getAttachmentMessages());
                break;
            default:
                break;
        }
    }

    @Override
    public void openEditMode() {
        // The adapter's current list, which may be filtered, is handed over through MailManager.
        // MailListEditActivity reads it and writes the remaining messages back; onActivityResult
        // reads it again for code 10001.
        mailManager.setEditMessages(adapter.getMessages());
        MailListEditActivity.start(MailListActivity.this, account, folderName);
    }

    @Override
    public void markAllRead() {
        DataClick.onEvent(818);
        MobclickAgent.onEvent(MailListActivity.this, "email_listpage_readallbutton_click");
        // Loads without forcing an update, reloads from the cache, and only then marks rows read,
        // so the marking applies to the refreshed list.
        startTaskWithTag("mailTask", "getMessages", new TaskCallback() {

            @Override
            public void onTaskRunning(Task task) throws Exception {
                task.setResult(mailManager.loadMessages(account, folderName, false));
            }

            @Override
            public void onTaskFinish(Task task) {
                messages = (List<MailMessage>) task.getResult();
                reloadMessages();
                adapter.markAllRead();
            }
        });
    }

    private void initMoreMenu() {
        moreActionView = LayoutInflater.from(this).inflate(R.layout.mail_action_more, null);
        // Focusable, so the popup takes input while shown. Touches that the item views do not
        // consume reach the listener below, which closes the popup and consumes them.
        moreActionPopup = new PopupWindow(moreActionView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        moreActionPopup.setTouchable(true);
        moreActionPopup.setFocusable(true);
        allTextView = (TextView) moreActionView.findViewById(R.id.action_all);
        unreadTextView = (TextView) moreActionView.findViewById(R.id.action_unread);
        attachmentTextView = (TextView) moreActionView.findViewById(R.id.action_have_attchment);
        allTextView.setOnClickListener(this);
        unreadTextView.setOnClickListener(this);
        attachmentTextView.setOnClickListener(this);
        moreActionView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (moreActionPopup != null) {
                    if (moreActionPopup.isShowing()) {
                        hideMoreMenu();
                    }
                }
                return true;
            }
        });
    }

    private void showMoreMenu() {
        // The toggle's checked state follows the popup; hideMoreMenu unchecks it.
        switchingAccount.setChecked(true);
        if (moreActionPopup != null) {
            // Shifts the dropdown 42dp up over the title. At density 3.0 that is -126 px.
            moreActionPopup.showAsDropDown(title, 0, (int) (-42 * getResources().getDisplayMetrics().density));
            switch (currentFilter) {
                case FILTER_ALL:
                    allTextView.setTextColor(getResources().getColor(R.color.red));
                    unreadTextView.setTextColor(getResources().getColor(R.color.black));
                    attachmentTextView.setTextColor(getResources().getColor(R.color.black));
                    break;
                case FILTER_UNREAD:
                    allTextView.setTextColor(getResources().getColor(R.color.black));
                    unreadTextView.setTextColor(getResources().getColor(R.color.red));
                    attachmentTextView.setTextColor(getResources().getColor(R.color.black));
                    break;
                case FILTER_ATTACHMENT:
                    allTextView.setTextColor(getResources().getColor(R.color.black));
                    unreadTextView.setTextColor(getResources().getColor(R.color.black));
                    attachmentTextView.setTextColor(getResources().getColor(R.color.red));
                    break;
                default:
                    break;
            }
        }
    }

    final void hideMoreMenu() {
        if ((moreActionPopup != null) && moreActionPopup.isShowing()) {
            moreActionPopup.dismiss();
        }
        switchingAccount.setChecked(false);
    }

    /**
     * Filters the messages field, not what the adapter shows. Returns an empty list, never null,
     * when messages is null.
     */
    private List getUnreadMessages() {
        List<MailMessage> unreadMessages = new ArrayList<>();
        if (messages != null) {
            for (int i = 0; i < messages.size(); i++) {
                MailMessage message = messages.get(i);
                if (!message.isSet(Flag.SEEN)) {
                    unreadMessages.add(message);
                }
            }
        }
        return unreadMessages;
    }

    private List getAttachmentMessages() {
        List<MailMessage> attachmentMessages = new ArrayList<>();
        if (messages != null) {
            for (int i = 0; i < messages.size(); i++) {
                MailMessage message = messages.get(i);
                if (message.hasAttachments()) {
                    attachmentMessages.add(message);
                }
            }
        }
        return attachmentMessages;
    }

    /**
     * Filter items switch the adapter and record the choice so later reloads keep it. The popup
     * closes on any click.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.action_all:
                adapter.setMessages(messages);
                currentFilter = FILTER_ALL;
                break;
            case R.id.action_unread:
                adapter.setMessages(getUnreadMessages());
                currentFilter = FILTER_UNREAD;
                break;
            case R.id.action_have_attchment:
                adapter.setMessages(getAttachmentMessages());
                currentFilter = FILTER_ATTACHMENT;
                break;
            default:
                break;
        }
        hideMoreMenu();
        super.onClick(v);
    }

    @Override
    public void onLoadMore() {
        if (refreshListView.isRefreshing()) {
            showToastResId(R.string.mail_loading);
        } else {
            // Asks for 20 more than the adapter now holds. With 35 rows shown, the current size
            // becomes 55. The fetch does not force an update.
            account.setCurrentSize(20 + adapter.getCount());
            adapter.setLoadingMore(true);
            fetchMessages(false);
        }
    }

    @Override
    public void onClick(final MailMessage message) {
        // The read flag is set before either screen opens. Drafts open in the composer by uid;
        // others open the detail screen.
        setReadOnView(message);
        if (folderName.equals(account.getDraftsFolderName())) {
            MailWriteActivity.startWithDraft(this, account, new MessageReference(account.getUuid(), account.getDraftsFolderName(), message.getUid(), Flag.DRAFT));
        } else {
            MailDetailActivity.start(this, account, message.getUid(), folderName);
        }
    }

    @Override
    public void onCancelled() {
    }

    private void setReadOnView(final MailMessage message) {
        // A per-uid tag keeps tasks for different messages apart.
        startTaskWithTagFlags("setReadOnView_" + message.getUid(), "setReadOnView", 0, new TaskCallback() {
            @Override
            public void onTaskRunning(Task task) throws Exception {
                task.setResult(mailManager.setRead(account, message));
            }

            @Override
            public void onTaskFinish(Task task) {
            }
        });
    }

    @Override
    public void onMessageMenu(MailMessage message, View... views) {
        showMessageMenu(message, views);
    }

    @Override
    public void onSelectionUpdated(HashMap<String, MailMessage> map) {
    }

    /**
     * Which actions appear depends on the folder type from LoginErrorHandler. A click is matched
     * by comparing label text, so every label in one menu must be distinct, and the order of the
     * branches below decides which action a shared label gets.
     */
    private void showMessageMenu(final MailMessage message, final View[] views) {
        int typeNum = LoginErrorHandler.getFolderType(folderName);
        final String[] actions;
        if (typeNum == 6) {
            actions = new String[]{
                    getString(R.string.mail_menu_del)
            };
        } else if (typeNum == 5) {
            actions = new String[]{
                    getString(R.string.mail_menu_del)
            };
        } else if (typeNum == 3 || typeNum == 4) {
            actions = new String[]{
                    getString(R.string.mail_menu_real_del),
                    message.isSet(Flag.SEEN) ? getString(R.string.mail_menu_unread) : getString(R.string.mail_menu_read),
                    message.isSet(Flag.FLAGGED) ? getString(R.string.mail_menu_cancle_flag) : getString(R.string.mail_menu_flag)
            };
        } else {
            actions = new String[]{
                    getString(R.string.mail_menu_create_task),
                    message.isSet(Flag.SEEN) ? getString(R.string.mail_menu_unread) : getString(R.string.mail_menu_read),
                    message.isSet(Flag.FLAGGED) ? getString(R.string.mail_menu_cancle_flag) : getString(R.string.mail_menu_flag),
                    getString(R.string.mail_menu_del)
            };
        }
        // Connectivity is read once, when the menu opens, not when an item is tapped. Only task
        // creation and permanent delete check it. Plain delete and flag changes run offline.
        final boolean connected = NetworkUtils.isConnected(this);
        actionDialog = new ListDialog(this, actions, new android.widget.AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(android.widget.AdapterView<?> parent, View view, int m, long id) {
                actionDialog.dismiss();
                String action = actions[m];
                if (action.equals(getString(R.string.mail_menu_create_task))) {
                    if (connected) {
                        if (message != null) {
                            CreateTaskActivity.startForResult(MailListActivity.this, message, account, folderName, 1001, true);
                        }
                    } else {
                        showToastResId(R.string.mail_net_work_error);
                    }
                } else if (action.equals(getString(R.string.mail_menu_read))) {
                    setFlag(message, Flag.SEEN);
                } else if (action.equals(getString(R.string.mail_menu_unread))) {
                    setFlag(message, Flag.SEEN);
                } else if (action.equals(getString(R.string.mail_menu_flag))) {
                    setFlag(message, Flag.FLAGGED);
                } else if (action.equals(getString(R.string.mail_menu_cancle_flag))) {
                    setFlag(message, Flag.FLAGGED);
                } else if (action.equals(getString(R.string.mail_menu_del))) {
                    ArrayList arrayList = new ArrayList();
                    arrayList.add(message);
                    deleteMessages(arrayList);
                } else if (action.equals(getString(R.string.mail_menu_real_del))) {
                    ArrayList arrayList = new ArrayList();
                    arrayList.add(message);
                    if (connected) {
                        deleteMessages(arrayList);
                    } else {
                        showToastResId(R.string.mail_net_work_error);
                    }
                }
            }
        });
        if (!actionDialog.isShowing()) {
            actionDialog.show();
        }
    }

    /**
     * Toggles the flag: the manager gets the opposite of the message's current state for that
     * flag. The list is reloaded from the cache afterwards.
     */
    private void setFlag(final MailMessage message, final Flag flag) {
        startTaskWithTagFlags("mailTask", "setFlag", 2, new TaskCallback() {
            @Override
            public void onTaskRunning(Task task) throws Exception {
                mailManager.setFlag(account, message, flag, !message.isSet(flag));
            }

            @Override
            public void onTaskFinish(Task task) {
                reloadMessages();
            }
        });
    }

    /**
     * The rows leave the adapter at once, before the manager deletes them. Nothing is reloaded or
     * restored when the task ends.
     */
    private void deleteMessages(final List<MailMessage> messages) {
        adapter.removeMessages(messages);
        startTaskWithTagFlags("mailTask", "delMessages", 2, new TaskCallback() {
            @Override
            public void onTaskRunning(Task task) throws Exception {
                mailManager.deleteMessages(account, messages);
            }

            @Override
            public void onTaskFinish(Task task) {
            }
        });
    }

    /**
     * Request codes: 10001 matches MailListEditActivity.REQUEST_CODE_EDIT and 1001 is the
     * create-task request. 10000 removes the returned uid from the messages field only; the
     * adapter is not refreshed here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 10000) {
                String uId = data.getStringExtra("uid");
                MailMessage messageToRemove = this.adapter.findMessage(uId);
                messages.remove(messageToRemove);
            } else if (requestCode == 10001) {
                List<MailMessage> messageList = mailManager.getEditMessages();
                this.adapter.setMessages(messageList);
                // If the edit screen removed every message, a fetch without a forced update
                // refills the list.
                if (messageList.size() == 0) {
                    fetchMessages(false);
                }
            } else if (requestCode == 1001) {
                messages = mailManager.getMessages(account, folderName);
                this.adapter.setMessages(messages);
            }
        }
    }

    /**
     * Handles MailEvent states. The event's state numbers are not the RESULT_ codes: state 2
     * passes 2 (ignored, no toast), 4 passes 4 (send error) and 7 passes 5 (send success). States
     * not listed here do nothing.
     */
    public void onEventMainThread(MailEvent event) {
        switch(event.state) {
            case 1:
                adapter.updateMessageState(event.uid, false);
                break;
            case 2:
                showSendResult(2);
                break;
            case 4:
                // In the drafts folder the message with this uid is destroyed; elsewhere the rows
                // are only redrawn.
                if (folderName.equals(account.getDraftsFolderName())) {
                    destroyMessage(event.uid);
                } else {
                    adapter.notifyDataSetChanged();
                }
                showSendResult(4);
                break;
            case 6:
                if (folderName.equals(account.getDraftsFolderName())) {
                    messages = mailManager.getMessages(account, folderName);
                    adapter.setMessages(messages);
                }
                break;
            case 7:
                if (folderName.equals(account.getDraftsFolderName())) {
                    destroyMessage(event.uid);
                } else {
                    messages = mailManager.getMessages(account, folderName);
                    adapter.setMessages(messages);
                }
                showSendResult(5);
                break;
            case 11:
                if (!folderName.equals(account.getDraftsFolderName())){
                    messages = mailManager.getMessages(account, folderName);
                    // Goes to the server only when the cache is empty for this folder.
                    if (messages == null || messages.size() == 0) {
                        fetchMessages(false);
                    } else {
                        adapter.setMessages(messages);
                    }
                }
                break;
            case 12:
                adapter.updateMessagePreview(event.uid, event.data);
                break;
            case 13:
                messages = mailManager.getMessages(account, folderName);
                adapter.setMessages(messages);
                if (adapter != null && adapter.getCount() != 0) {
                    loadingLayout.setVisibility(View.GONE);
                    noFileLayout.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
    }

    /**
     * A uid not in the adapter is ignored. A MessagingException is printed and swallowed, and the
     * row stays in the adapter.
     */
    private void destroyMessage(String uid) {
        MailMessage message = adapter.findMessage(uid);
        if (message != null) {
            try {
                message.destroy();
            } catch (MessagingException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Codes follow the RESULT_ constants. 7 opens the relogin dialog; 1, 2 and unknown codes show
     * nothing.
     */
    private void showSendResult(int res) {
        if (res == 7) {
            showReloginDialog(account.getEmail());
        } else {
            switch (res) {
                case 4:
                    showToastResId(R.string.mail_send_error);
                    break;
                case 5:
                    showToastResId(R.string.mail_send_success);
                    break;
                case 3:
                    showToastResId(R.string.mail_updata_fail);
                    break;
                case 8:
                    showToastResId(R.string.mail_connection_error);
                    break;
                case 6:
                    showToastResId(R.string.mail_net_work_error);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * The parameter shadows the account field and holds an email. Confirming only closes the
     * dialog.
     */
    private void showReloginDialog(String account) {
        loginDialog = new ConfirmDialog(this, new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
            }
        });
        loginDialog.setConfirmText(getString(R.string.mail_re_login));
        loginDialog.setContent("", getString(R.string.mail_account_auth_error, account));
        loginDialog.show();
    }

    /**
     * Confirm opens the server settings (AccountSetting) once for each account whose email equals the argument.
     * If none matches, nothing opens.
     */
    final void showNeteaseSettingDialog(final String account) {
        MobclickAgent.onEvent(MailListActivity.this, "email_popuptosetneteasemail_click");
        DataClick.onEvent(839);
        settingDialog = new ConfirmDialog(this, new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                MobclickAgent.onEvent(MailListActivity.this, "email_popuptosetneteasemail_gotoset_click");
                ArrayList<Account> accountList = mailManager.getAccounts();
                for (Account account1 : accountList) {
                    if (account1.getEmail().equals(account)) {
                        AccountSetting.start(MailListActivity.this, account1, account1.getEmail(), null, null);
                    }
                }
            }
        });
        settingDialog.setConfirmText(getString(R.string.mail_dialog_setting));
        settingDialog.setCancelText(getString(R.string.mail_dialog_ignore));
        settingDialog.setContent("", getString(R.string.mail_account_auth_error_for_wy));
        settingDialog.show();
    }

    @Override
    protected void onDestroy() {
        // Cancels by name, which covers both the fetch and markAllRead tasks. Flag and delete
        // tasks are not cancelled.
        cancelTask("getMessages");
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

}
