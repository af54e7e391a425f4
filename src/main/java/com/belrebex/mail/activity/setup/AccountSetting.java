/*
 * Builds an account from hand-typed server settings and runs the checks as a chain of tasks.
 * submit validates the fields, fills the shared account and starts the incoming check.
 * onIncomingCheckSucceeded starts the outgoing check. onOutgoingCheckFinished saves the account,
 * keeps the settings, binds the organisations and closes the screen with RESULT_OK. All steps work
 * on the one account field, so submit must fill it before anything else runs.
 */
package com.belrebex.mail.activity.setup;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.fsck.k9.mail.MessagingException;
import com.belrebex.mail.Account;
import com.belrebex.mail.activity.MailBaseActivity;
import com.belrebex.mail.manager.MailManager;
import com.belrebex.mail.util.EmailValidator;
import com.belrebex.mail.vo.MailConfig;
import com.belrebex.uban.R;

import java.util.ArrayList;

/**
 * The server settings of a mail account, typed by hand: the incoming IMAP or POP3 server and the
 * outgoing SMTP server, each with host, port and SSL. Opened for result (10002) when a login finds
 * no settings for the address's domain. The incoming server is checked (for a new account its
 * folders are read as well), then the outgoing one; the account is saved, the settings are kept for
 * the domain, and the address is bound to the chosen organisations.
 */
public class AccountSetting extends MailBaseActivity {
    private static final String EXTRA_ACCOUNT = "account";
    private static final String EXTRA_EMAIL = "email";
    private static final String EXTRA_PASSWORD = "password";
    private static final String EXTRA_ORG_IDS = "orgIds";
    /** A new account; an account passed in is set up again (1). */
    static final int SETUP_NEW = 3;
    static final int SETUP_EDIT = 1;

    MailManager mailManager;
    Account account;
    /**
     * Set once in onCreate, from whether an account came with the intent.
     */
    int setupMode;
    private ArrayList<Long> orgIds;
    private EditText emailEt;
    private EditText passwordEt;
    private RadioButton pop3Rb;
    private EditText incomingHostEt;
    private EditText incomingPortEt;
    private CheckBox incomingSslCb;
    private EditText outgoingHostEt;
    private EditText outgoingPortEt;
    private CheckBox outgoingSslCb;

    public static void start(Activity owner, Account account, String email, String password, ArrayList<Long> orgIds) {
        Intent intent = new Intent(owner, AccountSetting.class);
        intent.putExtra(EXTRA_ACCOUNT, account);
        intent.putExtra(EXTRA_EMAIL, email);
        intent.putExtra(EXTRA_PASSWORD, password);
        intent.putExtra(EXTRA_ORG_IDS, orgIds);
        // The opener receives the result under request code 10002.
        owner.startActivityForResult(intent, 10002);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mail_account_setting);
        initBackButton();
        ((TextView) findViewById(R.id.title)).setText(R.string.mail_setup_title);
        mailManager = MailManager.getInstance();
        account = (Account) getIntent().getSerializableExtra(EXTRA_ACCOUNT);
        // Decided before the fallback below, so the fresh Account still counts as SETUP_NEW.
        setupMode = account == null ? SETUP_NEW : SETUP_EDIT;
        if (account == null) {
            account = new Account();
        }
        // Unchecked cast of the serialized list. It is null when the opener passed none, which
        // onOutgoingCheckFinished allows.
        orgIds = (ArrayList<Long>) getIntent().getSerializableExtra(EXTRA_ORG_IDS);
        emailEt = (EditText) findViewById(R.id.setting_email);
        passwordEt = (EditText) findViewById(R.id.setting_password);
        pop3Rb = (RadioButton) findViewById(R.id.setting_pop3);
        incomingHostEt = (EditText) findViewById(R.id.setting_incoming_host);
        incomingPortEt = (EditText) findViewById(R.id.setting_incoming_port);
        incomingSslCb = (CheckBox) findViewById(R.id.setting_incoming_ssl);
        outgoingHostEt = (EditText) findViewById(R.id.setting_outgoing_host);
        outgoingPortEt = (EditText) findViewById(R.id.setting_outgoing_port);
        outgoingSslCb = (CheckBox) findViewById(R.id.setting_outgoing_ssl);
        // Prefilled with what the opener passed; a null extra leaves the field empty.
        emailEt.setText(getIntent().getStringExtra(EXTRA_EMAIL));
        passwordEt.setText(getIntent().getStringExtra(EXTRA_PASSWORD));
        findViewById(R.id.setting_submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.setting_submit) {
            submit();
        } else {
            super.onClick(v);
        }
    }

    /** Builds the account's server URIs from the fields and checks the incoming server. */
    private void submit() {
        // Trimmed and lowercased before validation and before it becomes the account's address.
        String email = emailEt.getText().toString().trim().toLowerCase();
        String password = passwordEt.getText().toString();
        String incomingHost = incomingHostEt.getText().toString().trim();
        String outgoingHost = outgoingHostEt.getText().toString().trim();
        int incomingPort = parsePort(incomingPortEt);
        int outgoingPort = parsePort(outgoingPortEt);
        // A blank field or a port that isn't a positive number stops here with one toast, and the
        // account is left unchanged. Example: port text "abc" makes parsePort return 0, which is
        // rejected.
        if (!EmailValidator.isValid(email) || TextUtils.isEmpty(password) || TextUtils.isEmpty(incomingHost)
                || TextUtils.isEmpty(outgoingHost) || incomingPort <= 0 || outgoingPort <= 0) {
            showToast(R.string.mail_setup_incomplete);
            return;
        }
        MailConfig config = new MailConfig(pop3Rb.isChecked(), incomingHost, incomingPort, incomingSslCb.isChecked(),
                outgoingHost, outgoingPort, outgoingSslCb.isChecked());
        // The shared account is filled before the check task starts; each submit overwrites the
        // address, config and both URIs.
        account.setEmail(email);
        account.config = config;
        // The password goes into the server URIs; nothing here stores it on the account
        // separately.
        account.setStoreUri(config.getStoreUri(email, password));
        account.setTransportUri(config.getTransportUri(email, password));
        startTask("checkIncoming", new CheckIncomingTask(this));
    }

    private static int parsePort(EditText editText) {
        try {
            // Empty or non-numeric text gives 0, which submit treats as missing.
            return Integer.parseInt(editText.getText().toString().trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Runs on the worker right after a new account's incoming check: reads its folders. */
    void continueSetup() throws MessagingException {
        // syncFolders also saves the account, before the outgoing check has run.
        mailManager.syncFolders(account);
    }

    void onIncomingCheckSucceeded() {
        // The outgoing check starts only after the incoming one succeeded.
        startTask("checkOutgoing", new CheckOutgoingTask(this));
    }

    /** Saves the account whatever the outgoing check said, keeps the settings and binds the orgs. */
    void onOutgoingCheckFinished() {
        // The account is saved before the settings task starts and before the organisations are
        // bound.
        saveAccount(account);
        // Not tagged with this screen, so finishing it doesn't cancel the task.
        startTaskWithTag("saveServerConfig", "mailTask", new SaveServerConfigTask(this, account));
        if (orgIds != null && !orgIds.isEmpty()) {
            // Runs only when organisations were chosen; finish() follows without waiting for it.
            mailManager.bindOrgs(orgIds, account.getEmail(), new ContextTaskCallback(this, this));
        }
        // RESULT_OK is set even when the outgoing check failed.
        setResult(RESULT_OK);
        finish();
    }

    void saveAccount(Account account) {
        mailManager.saveAccount(account);
    }

    void showToast(int resId) {
        // Resolves the string resource and hands it to the inherited showToast(String).
        showToast(getString(resId));
    }
}
