/*
 * Shows the manager's edit list in selection mode so the user can select messages and delete them.
 * The adapter reports each selection change back to onSelectionUpdated, which refreshes the
 * selected count in the title, the select-all label and the delete bar. Deleting removes the
 * chosen messages from the local list and the manager's edit list, refreshes the adapter, then
 * calls the manager's delete in a task. Callers open the screen through start, and the result is
 * set to RESULT_OK in onCreate.
 */
package com.belrebex.mail.activity.detail;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belrebex.framework.core.task.TaskCallback;
import com.belrebex.framework.task.Task;
import com.belrebex.mail.Account;
import com.belrebex.mail.util.LoginErrorHandler;
import com.belrebex.mail.activity.MailBaseActivity;
import com.belrebex.mail.activity.detail.adapter.MessageListAdapter;
import com.belrebex.mail.store.MailMessage;
import com.belrebex.mail.manager.MailManager;
import com.belrebex.qoffice.biz.BaseActivity;
import com.belrebex.uban.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MailListEditActivity extends MailBaseActivity implements MessageListAdapter.MessageSelectionListener, BaseActivity.CancelCallback{

    @Bind(R.id.msg_list)
    ListView msg_list;

    @Bind(R.id.tv_select)
    TextView selectTextView;

    @Bind(R.id.tip_layout)
    LinearLayout tipLayout;

    @Bind(R.id.tv_tip)
    TextView tipTextView;

    @Bind(R.id.title)
    TextView title;

    private Account account;

    private String folderName;

    private MessageListAdapter adapter;

    private List<MailMessage> messages;

    public static final int REQUEST_CODE_EDIT = 10001;

    MailManager mailManager;

    /**
     * The "Account" and "FolderName" keys must match the ones onCreate reads, and the account
     * travels as a Serializable extra.
     */
    public static void start(Activity activity, Account account, String folderName) {
        Intent intent = new Intent(activity, MailListEditActivity.class);
        intent.putExtra("Account", account);
        intent.putExtra("FolderName", folderName);
        activity.startActivityForResult(intent, REQUEST_CODE_EDIT);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mail_edit_list);
        ButterKnife.bind(this);
        mailManager = MailManager.getInstance();
        account = (Account) getIntent().getSerializableExtra("Account");
        folderName = getIntent().getStringExtra("FolderName");
        LoginErrorHandler.setFolderName(title, folderName);
        initViews();
        // Set before any user action, so the caller gets RESULT_OK even when the screen is closed
        // straight away.
        setResult(RESULT_OK);
    }

    @Override
    public void onBackPressed(){
        super.onBackPressed();
    }

    private void initViews() {
        // The activity is passed as the listener, so selection changes in the adapter come back to
        // onSelectionUpdated.
        adapter = new MessageListAdapter(this, null, this, account, folderName);
        adapter.setShowHeader(false);
        adapter.setEditMode(true);
        msg_list.setAdapter(adapter);
        messages = mailManager.getEditMessages();
        adapter.setMessages(messages);
        // Nothing is selected yet, so the title starts at a count of 0.
        title.setText(getString(R.string.mail_select_size, 0));
        // backView is declared in a base class, not in this activity.
        backView = findViewById(R.id.back);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * This screen needs none of these listener callbacks, so they are left empty.
     */
    @Override
    public void openEditMode() { }

    @Override
    public void onLoadMore() { }

    @Override
    public void onClick(MailMessage message) {
    }

    @Override
    public void onCancelled() {
    }

    @Override
    public void markAllRead() {
    }

    @Override
    public void onMessageMenu(MailMessage message, View... views) {

    }

    /**
     * Compares the map's size with the adapter's item count: with 5 messages and 5 selected the
     * label becomes "cancel all", and with 4 selected it stays "select all".
     */
    @Override
    public void onSelectionUpdated(HashMap<String, MailMessage> map) {
        if (map.size() == adapter.getCount()) {
            selectTextView.setText(R.string.mail_cancel_all_select);
        } else {
            selectTextView.setText(R.string.mail_all_select);
        }
        title.setText(getString(R.string.mail_select_size, adapter == null ? 0 : adapter.getSelectedMessages().size()));
        // A red tip marks the delete bar as active and makes it clickable; grey disables it when
        // nothing is selected.
        if (adapter.getSelectedMessages().size() > 0) {
            tipTextView.setTextColor(Color.parseColor("#F52D1E"));
            tipLayout.setClickable(true);
        } else {
            tipTextView.setTextColor(Color.parseColor("#8B8B8B"));
            tipLayout.setClickable(false);
        }
    }


    /**
     * Clears the adapter's selection and disables the delete bar, the same state as having no
     * selection.
     */
    private void resetSelection() {
        adapter.clearSelection();
        tipTextView.setTextColor(Color.parseColor("#8B8B8B"));
        tipLayout.setClickable(false);
    }

    @OnClick(R.id.layout_select)
    void selectAll() {
        // Toggles the selection: with 3 of 5 selected, all 5 are selected, and with 5 of 5 the
        // selection is cleared.
        int size = adapter == null ? 0 : adapter.getSelectedMessages().size();
        if (adapter != null) {
            if (size == adapter.getCount()) {
                adapter.clearSelection();
            } else {
                adapter.selectAll();
            }
        }
    }

    @OnClick(R.id.tip_layout)
    void delete() {
        HashMap<String, MailMessage> map = adapter.getSelectedMessages();
        List<MailMessage> messages = new ArrayList<>();
        // The selection map is keyed by uid, so only its values are collected for deletion.
        for (String uid : map.keySet()) {
            messages.add(map.get(uid));
        }
        deleteMessages(messages);
    }

    /**
     * The local list, the manager's edit list and the adapter are updated, and the selection is
     * reset, before the task starts. The task receives the removed messages through the final
     * parameter.
     */
    private void deleteMessages(final List<MailMessage> messages) {
        this.messages.removeAll(messages);
        mailManager.setEditMessages(this.messages);
        adapter.setMessages(this.messages);
        resetSelection();
        startTaskWithTagFlags("mailTask", "delMessages", 2, new TaskCallback() {
            @Override
            public void onTaskRunning(Task task) throws Exception {
                // Deletes the messages on the account; onTaskFinish does nothing further.
                mailManager.deleteMessages(account, messages);
            }

            @Override
            public void onTaskFinish(Task task) {
            }

        });
    }

}
