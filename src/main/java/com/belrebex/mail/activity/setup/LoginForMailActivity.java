/*
 * Screen for logging in to a mail account and choosing which organizations to bind it to. onCreate
 * reads the launch extras, and setupViews asks MailManager for the organizations' mail addresses.
 * OrgListCallback then prefills the username, and loadOrgBindings builds one checkbox row per
 * organization, tracked in checkedOrgs. attemptLogin leads to LoginCallback, then
 * bindAccountToOrgs, then NextPageCallback, then openNextPage, which picks the next screen and
 * finishes.
 */
package com.belrebex.mail.activity.setup;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dragon.freeza.util.AppPrefs;
import com.belrebex.framework.database.DatabaseManager;
import com.belrebex.framework.service.login.AccountManager;
import com.belrebex.framework.vo.contacts.OrgAndBranchVO;
import com.belrebex.mail.Account;
import com.belrebex.mail.activity.MailBaseActivity;
import com.belrebex.mail.activity.detail.MailWriteActivity;
import com.belrebex.mail.activity.setup.adapter.EditTextDropAdapter;
import com.belrebex.mail.util.EmailValidator;
import com.belrebex.mail.util.LoginErrorHandler;
import com.belrebex.mail.manager.MailManager;
import com.belrebex.qoffice.biz.common.CommonWebViewActivity;
import com.belrebex.qoffice.biz.guide.NewUserGuideActivity;
import com.belrebex.qoffice.widget.dialog.ConfirmDialog;
import com.belrebex.uban.AppConfig;
import com.belrebex.uban.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 邮箱未登录状态下登陆邮箱对应的  页面
 */
public class LoginForMailActivity extends MailBaseActivity {

    // 跳转到写邮件页面，并填充默认内容
    public static final String EXTRA_TO_USER_LIST = "toUserList";

    /**
     * Intent extra keys read in onCreate. Missing extras fall back to goToFolder true, loginType
     * 1, no address and no recipient list.
     */
    private static final String EXTRA_GO_TO_FOLDER = "goToFolder";

    private static final String EXTRA_LOGIN_TYPE = "loginType";

    private static final String EXTRA_ADDRESS = "address";

    /**
     * Passed unchanged to MailManager.login.
     */
    private int loginType;

    EditTextDropAdapter dropAdapter;


    private MailManager accountManager;

    private ArrayList<String> toUserList;
    private ArrayList<String> dropSuggestions = new ArrayList<String>();

    /**
     * Organization mail addresses not yet registered as accounts, set by OrgListCallback and
     * copied into the drop-down each time it opens.
     */
    List<String> orgAccounts = new ArrayList<String>();

    @Bind(R.id.ib_submit)
    Button loginBtn;

    /**
     * Set by showLoginError and read by FaqRedirectListener when the user confirms the error
     * dialog.
     */
    ConfirmDialog errorDialog;
    String errorMessage;
    String faqUrl;

    /**
     * Used only when there is no recipient list: true makes openNextPage open the folder list or
     * account list, false makes it just finish.
     */
    private boolean goToFolder = true;

    @Bind(R.id.bind_cb)
    CheckBox bindCb;

    @Bind(R.id.org_name_tv)
    TextView orgNameTv;

    @Bind(R.id.bind_layout)
    LinearLayout bindLayout;

    @Bind(R.id.username_et)
    EditText usernameEt;
    @Bind(R.id.bind_iv)
    ImageView bind_iv;
    @Bind(R.id.clear_btn)
    ImageView clearBtn;
    @Bind(R.id.clear_password_btn)
    ImageView clearPasswordBtn;
    @Bind(R.id.password_et)
    EditText passwordEt;
    @Bind(R.id.drop_list)
    ListView dropList;
    @Bind(R.id.root_layout)
    RelativeLayout rootLayout;

    /**
     * 选中的复选框与对应组织
     */
    private Map<CheckBox, OrgAndBranchVO> checkedOrgs = new HashMap<CheckBox, OrgAndBranchVO>();

    private String qqHelpUrl = "http://service.mail.qq.com/cgi-bin/help?subtype=1&&id=14&&no=1000898";
    private String neteaseHelpUrl = "http://help.mail.163.com/faqDetail.do?code=d7a5dc8471cd0c0e8b4b8f4f8e49998b374173cfe9171305fa1ce630d7f67ac22dc0e9af8168582a";
    private String qqHelpUrl2 = "http://service.mail.qq.com/cgi-bin/help?subtype=1&&no=1001256&&id=28";

    private TextWatcher passwordWatcher = new PasswordTextWatcher(this);

    private TextWatcher usernameWatcher = new UsernameTextWatcher(this);

    /**
     * A recipient list sends the user to the compose screen after login instead of the folders;
     * the list is copied into the intent.
     */
    public static void startWithUserList(Context context, List<String> toUserList) {
        Intent intent = new Intent(context, LoginForMailActivity.class);
        intent.putStringArrayListExtra(EXTRA_TO_USER_LIST, new ArrayList<String>(toUserList));
        context.startActivity(intent);
    }

    public static void startWithFolderFlag(Context context, boolean goToFolder) {
        Intent intent = new Intent(context, LoginForMailActivity.class);
        intent.putExtra(EXTRA_GO_TO_FOLDER, goToFolder);
        context.startActivity(intent);
    }

    /**
     * 手动登录
     */
    public static void startWithAddress(Context context, String address, int loginType) {
        Intent intent = new Intent(context, LoginForMailActivity.class);
        intent.putExtra(EXTRA_ADDRESS, address);
        intent.putExtra(EXTRA_LOGIN_TYPE, loginType);
        context.startActivity(intent);
    }

    /**
     * With isResume set, an existing setup is reused. No current user finishes the caller, which
     * must then be an Activity because of the cast. One mail account opens its folder list and
     * several open AccountList, each returning without starting this screen. With no accounts, or
     * isResume false, this login screen opens.
     */
    public static void startOrResume(Context context, boolean isResume, boolean goToFolder) {
        Intent intent;
        if (isResume) {
            if( AppPrefs.getInstance().getCurrentUser() == null ) {
                ((Activity)context).finish();
                return;
            }
            List<Account> accounts = MailManager.getInstance().getAccounts();
            if (accounts.size() == 1) {
                FolderListActivity.start(context, accounts.get(0), true);
                return;
            } else if (accounts.size() > 1) {
                AccountList.start(context);
                return;
            }
        }
        intent = new Intent(context, LoginForMailActivity.class);
        intent.putExtra(EXTRA_GO_TO_FOLDER, goToFolder);
        context.startActivity(intent);
    }

    /**
     * 引导流程
     */
    public static void startWithUserGuide(Context context, boolean isResume, boolean goToFolder) {
        // Makes the same choice as startOrResume, but when this screen is needed its intent goes
        // to NewUserGuideActivity.start instead of being started directly.
        Intent intent;
        if (isResume) {
            if( AppPrefs.getInstance().getCurrentUser() == null ) {
                ((Activity)context).finish();
                return;
            }

            List<Account> accounts = MailManager.getInstance().getAccounts();
            if (accounts.size() == 1) {
                FolderListActivity.start(context, accounts.get(0), true);
                return;
            } else if (accounts.size() > 1) {
                AccountList.start(context);
                return;
            }
        }
        intent = new Intent(context, LoginForMailActivity.class);
        intent.putExtra(EXTRA_GO_TO_FOLDER, goToFolder);
        NewUserGuideActivity.start(context, intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_for_mail_activity);
        // Must run right after setContentView: every @Bind field used below, including usernameEt
        // in fillUsername, stays null until it does.
        ButterKnife.bind(this);
        accountManager = MailManager.getInstance();
        goToFolder = getIntent().getBooleanExtra(EXTRA_GO_TO_FOLDER, true);
        loginType = getIntent().getIntExtra(EXTRA_LOGIN_TYPE, 1);
        toUserList = getIntent().getStringArrayListExtra(EXTRA_TO_USER_LIST);

        String username = getIntent().getStringExtra(EXTRA_ADDRESS);
        if(!TextUtils.isEmpty(username)) {
            fillUsername(usernameEt, username);
        }
        setupViews();
    }

    /**
     * Wires the watchers, the touch listener and the drop-down, and starts the asynchronous load
     * of organization addresses. It also sets the first login button state.
     */
    private void setupViews() {
        usernameEt.addTextChangedListener(usernameWatcher);
        passwordEt.addTextChangedListener(passwordWatcher);

        rootLayout.setOnTouchListener(new PasswordFieldTouchListener(this));

        passwordEt.setOnEditorActionListener(new EditorActionListener(this));
        dropAdapter = new EditTextDropAdapter(this, dropSuggestions);
        dropList.setAdapter(dropAdapter);
        dropList.setOnItemClickListener(new DropItemClickListener(this));

        // The result arrives later in OrgListCallback, which prefills the username and builds the
        // organization rows.
        accountManager.loadOrgEmails(new OrgListCallback(this, this));

        updateLoginButton();
    }

    /**
     * Removes every address MailManager already has an account for and returns the same list
     * object it was given, so the caller's list is shortened too. Example: [a, b] with an account
     * only for b returns that list, now [a].
     */
    List<String> filterRegisteredAccounts(List<String> accounts) {
        List<String> registeredAccounts = new ArrayList<String>();
        for( String account : accounts ) {
            Account acc = accountManager.getAccount(account);
            if( acc != null ) {
                registeredAccounts.add(account);
            }
        }
        accounts.removeAll(registeredAccounts);
        return accounts;
    }

    /**
     * Writes account with the cursor at its end and shows the clear button. usernameEt's watcher
     * is taken off around setText so a programmatic fill does not trigger it; this happens on
     * usernameEt whatever editText is passed.
     */
    void fillUsername(EditText editText, String account) {
        usernameEt.removeTextChangedListener(usernameWatcher);
        editText.setText(account);
        editText.setSelection(account.length());
        usernameEt.addTextChangedListener(usernameWatcher);
        clearBtn.setVisibility(View.VISIBLE);
    }

    ArrayList<String> buildDomainSuggestions(String input) {
        ArrayList<String> items = new ArrayList<String>();

        String[] res = getResources().getStringArray(R.array.auto_complete_domin);

        if (input.contains("@")) {
            String[] parts = input.split("@", -1);
            if (parts.length == 1) {
                for (int i = 0; i < res.length; i++) {
                    items.add(parts[0] + res[i]);
                }
            } else {
                for (String domain : res) {
                    if (domain.contains("@" + parts[1])) {
                        items.add(parts[0] + domain);
                    }
                }
            }

        } else {
            for (int i = 0; i < res.length; i++) {
                items.add(input + res[i]);
            }
        }
        return items;
    }

    /**
     * Rebuilds the rows from scratch, clearing bindLayout and replacing checkedOrgs. With exactly
     * one authorized organization it reuses the layout's bindCb and orgNameTv as a one-line
     * prompt. Otherwise it hides bindCb, shows a two-line prompt and inflates one row per
     * organization, so zero organizations leave bindLayout empty.
     */
    final void loadOrgBindings(String account) {
        bindLayout.removeAllViews();
        checkedOrgs = new HashMap<CheckBox, OrgAndBranchVO>();
        List<OrgAndBranchVO> orgList = AccountManager.getInstance().getAuthOrgs();
        if (orgList.size() == 1) {
            orgNameTv.setText(R.string.mail_sync_information);
            orgNameTv.setLines(1);
            bindCb.setVisibility(View.VISIBLE);
            bindOrgRow(orgList.get(0), account, bindCb, orgNameTv);
        } else {
            // More than three rows get the c_f5 background; three or fewer stay white.
            if (orgList.size() > 3) {
                bindLayout.setBackgroundColor(getResources().getColor(R.color.c_f5));
            } else {
                bindLayout.setBackgroundColor(getResources().getColor(R.color.s_white_color));
            }
            orgNameTv.setText(R.string.mail_sync_information_tip);
            orgNameTv.setLines(2);
            bindCb.setVisibility(View.GONE);
            for (OrgAndBranchVO vo : orgList) {
                View convertView = LayoutInflater.from(this).inflate(R.layout.login_bind_org_item, null);
                CheckBox cb = (CheckBox) convertView.findViewById(R.id.bind_cb);
                TextView nameTv = (TextView) convertView.findViewById(R.id.org_name_tv);
                nameTv.setText(vo.organizationVo.name);
                bindOrgRow(vo, account, cb, nameTv);
                bindLayout.addView(convertView);
            }
        }
    }

    /**
     * Keeps checkedOrgs in step with one checkbox, keyed by that box. It reads the outer field at
     * call time, so after loadOrgBindings replaces the map, changes go to the new one.
     */
    class OrgCheckChangeListener implements CompoundButton.OnCheckedChangeListener {
        private CheckBox checkBox;
        private OrgAndBranchVO orgInfo;

        OrgCheckChangeListener(CheckBox checkBox, OrgAndBranchVO orgInfo) {
            this.checkBox = checkBox;
            this.orgInfo = orgInfo;
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                checkedOrgs.put(checkBox, orgInfo);
            } else {
                checkedOrgs.remove(checkBox);
            }
        }
    }

    /**
     * An organization whose own mail address equals account gets a disabled box with the
     * checkbox_cant_cancle background and greyed text, and is not added here. Any other
     * organization is put into checkedOrgs at once, so it counts as selected until its box reports
     * unchecked.
     */
    private void bindOrgRow(OrgAndBranchVO vo, String account, CheckBox cb, TextView msg) {
        cb.setOnCheckedChangeListener(new OrgCheckChangeListener(cb, vo));
        if (isOrgEmail(vo.organizationVo.id, account)) {
            cb.setEnabled(false);
            cb.setBackgroundResource(R.drawable.checkbox_cant_cancle);
            msg.setTextColor(this.getResources().getColor(R.color.s_text_btn_un_click));
        } else {
            cb.setEnabled(true);
            cb.setBackgroundResource(R.drawable.login_remember_passwd_bg);
            checkedOrgs.put(cb, vo);
            msg.setOnClickListener(new OrgNameClickListener(this));
        }
    }

    /**
     * Called from setupViews and after a drop-down pick. Enabling needs an address that
     * EmailValidator accepts and a non-empty password.
     */
    final void updateLoginButton() {
        String username = usernameEt.getText().toString();
        String password = passwordEt.getText().toString();

        if (EmailValidator.isValid(username)
                && !TextUtils.isEmpty(password)) {
            loginBtn.setEnabled(true);
        } else {
            loginBtn.setEnabled(false);
            loginBtn.setTextColor(getResources().getColor(R.color.btn_enter_text));
        }
    }

    /**
     * 判断当前组织中是否为ua邮箱
     */
    private boolean isOrgEmail(long orgId, String account) {
        // Returns false when the organization has no stored address; otherwise it does an exact,
        // case-sensitive match with account.
        String email = DatabaseManager.getInstance().getContactManager().getMyOrgEmail(orgId);
        return !TextUtils.isEmpty(email) && email.equals(account);
    }

    final void attemptLogin() {
        // The username is lowercased for this lookup and for the login call, so "Bob@x" and
        // "bob@x" count as one account; the password is sent as typed.
        Account account = accountManager.getAccount(usernameEt.getText().toString().toLowerCase());
        if (account != null) {
            showToastResId(R.string.mail_have_login);
            return;
        }

        showLoadingMessage(getString(R.string.mail_login));
        accountManager.login(usernameEt.getText().toString().toLowerCase(), passwordEt.getText().toString(), loginType, this,
                new LoginCallback(this, this));
    }

    /**
     * The order follows HashMap iteration, not the row order on screen; an empty map gives an
     * empty list.
     */
    final ArrayList<Long> getSelectedOrgIds() {
        ArrayList<Long> selectedOrgIds = new ArrayList<Long>();
        for (OrgAndBranchVO vo : checkedOrgs.values()) {
            selectedOrgIds.add(vo.organizationVo.id);
        }
        return selectedOrgIds;
    }

    final void bindAccountToOrgs() {
        ArrayList<Long> selectedOrgIds = getSelectedOrgIds();
        // NextPageCallback moves on to openNextPage whether binding succeeds or fails, so a
        // binding error does not keep the user here.
        accountManager.bindOrgs(selectedOrgIds, usernameEt.getText().toString(), new NextPageCallback(this,this));
    }

    /**
     * A non-empty recipient list opens the compose screen. Otherwise, with goToFolder set, one
     * account opens its folder list and several open the account list. The screen always finishes,
     * so with no accounts it simply closes.
     */
    final void openNextPage() {
        if (toUserList != null && toUserList.size() > 0) {
            MailWriteActivity.start(this, toUserList);
        } else {
            if (goToFolder) {
                List<Account> accounts = MailManager.getInstance().getAccounts();
                if (accounts.size() == 1) {
                    FolderListActivity.start(this, accounts.get(0), true);
                } else if (accounts.size() > 1) {
                    AccountList.start(this);
                }
            }
        }
        finish();
    }

    @OnClick({R.id.ib_submit, R.id.back, R.id.bind_iv, R.id.clear_btn, R.id.clear_password_btn, R.id.help_iv,
            R.id.bind_cb, R.id.org_name_tv})
    @Override
    public void onClick(View v) {
        // bind_cb and org_name_tv are also routed here but fall to default, so clicking them does
        // nothing.
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.ib_submit:
                attemptLogin();
                break;
            case R.id.help_iv:
                CommonWebViewActivity.openWithTitle(this, AppConfig.umailFaqUrl, getString(R.string.chat_mail));
                break;
            case R.id.bind_iv:
                // Toggles the drop-down. On opening, the adapter gets a fresh copy of orgAccounts
                // and the current username as its selected text.
                if (dropList.getVisibility() == View.VISIBLE) {
                    dropList.setVisibility(View.GONE);
                } else {
                    dropAdapter.setItems(new ArrayList<String>(orgAccounts));
                    dropAdapter.setSelectedText(usernameEt.getText().toString());
                    dropList.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.clear_btn:
                usernameEt.setText("");
                break;
            case R.id.clear_password_btn:
                passwordEt.setText("");
                break;
            default:
                break;
        }
    }

    void showLoginError(int errorCode) {
        // The lowercased address is checked against three mail domains in order, and the first
        // match picks the message and help page. Any other address goes to LoginErrorHandler with
        // errorCode, and no dialog is built.
        String account = usernameEt.getText().toString().toLowerCase();
        faqUrl = "";
        if(account.contains("@qq.com")) {
            errorMessage = getString(R.string.mail_account_login_error);
            faqUrl = "http://faq.example/FAQ/help/umaiqq.html";
        } else if(account.contains("@163.com")) {
            errorMessage = getString(R.string.mail_account_login_error_for_wy);
            faqUrl = "http://faq.example/FAQ/help/umai163.html";
        } else if(account.contains("@126.com")) {
            errorMessage = getString(R.string.mail_account_login_error_for_wy);
            faqUrl = "http://faq.example/FAQ/help/umail126.html";
        } else {
            LoginErrorHandler.showError(this, errorCode);
            return;
        }
        // A new dialog is built for each error and kept in errorDialog so that FaqRedirectListener
        // can dismiss it.
        errorDialog = new ConfirmDialog(this, new FaqRedirectListener(this));
        errorDialog.setConfirmText(getString(R.string.mail_account_login_error_ok));
        errorDialog.setContent("", errorMessage);
        errorDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK result for request code 10002 is handled. It routes like openNextPage
        // without the goToFolder check, then finishes.
        if (resultCode == RESULT_OK && requestCode == 10002) {
            if (toUserList != null && toUserList.size() > 0) {
                MailWriteActivity.start(this, toUserList);
            } else {
                if( AppPrefs.getInstance().getCurrentUser() == null ) {
                    finish();
                }
                List<Account> accounts = MailManager.getInstance().getAccounts();
                if (accounts.size() == 1) {
                    FolderListActivity.start(this, accounts.get(0), true);
                } else if (accounts.size() > 1) {
                    AccountList.start(this);
                }
            }
            finish();
        }
    }

}
