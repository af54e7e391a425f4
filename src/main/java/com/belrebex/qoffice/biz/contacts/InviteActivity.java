/*
 * Builds an invite list from the local contact database. onCreate restores the chosen
 * organisation, wires up the adapter and letter bar, and calls reloadContacts, which filters,
 * deduplicates and indexes the users. A row's button calls invite, which asks for confirmation and
 * then chains two requests: fetching the SMS text and sending it. The title button lists the
 * user's organisations in a ListDialog, and CompanySelectListener handles the choice.
 */
package com.belrebex.qoffice.biz.contacts;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.belrebex.framework.database.DatabaseManager;
import com.belrebex.framework.prefs.DataCallback;
import com.belrebex.framework.service.ServiceManager;
import com.belrebex.framework.service.contacts.IContactManager;
import com.belrebex.framework.service.login.AccountManager;
import com.belrebex.framework.vo.common.CompanyVo;
import com.belrebex.framework.vo.contacts.OrgAndBranchVO;
import com.belrebex.framework.vo.contacts.UserVo;
import com.belrebex.qoffice.biz.clouddisk.MBaseActivity;
import com.belrebex.qoffice.widget.dialog.ConfirmDialog;
import com.belrebex.qoffice.widget.dialog.ListDialog;
import com.belrebex.qoffice.widget.letter.LetterSectionList;
import com.belrebex.qoffice.widget.letter.LetterView;
import com.belrebex.uban.R;
import com.dragon.freeza.util.AppPrefs;

import net.sourceforge.pinyin4j.PinyinHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The colleagues of one organisation who have not logged in to the app yet, by letter; each can
 * be sent the organisation's invitation by SMS. The title button switches the organisation, which
 * is kept under "invite_orgid".
 */
public class InviteActivity extends MBaseActivity {

    InviteAdapter adapter;
    /**
     * Rebuilt on every reload, with the letter bar pointed at the new one.
     */
    LetterSectionList<UserVo> sectionIndexer;
    ListView mListView;
    /**
     * The organisation shown. reloadContacts and invite both read it, so changing it and reloading
     * switches both the list and the invitation.
     */
    long orgId;
    private LetterView letterView;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, InviteActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite);
        initBackButton();
        ((TextView) findViewById(R.id.title)).setText(R.string.friends_invite_title);
        TextView company = (TextView) findViewById(R.id.btnRight);
        company.setText(R.string.friends_switch_company);
        company.setOnClickListener(this);
        // A saved choice wins; without one, the account's current organisation is shown.
        orgId = AppPrefs.getInstance().getLong("invite_orgid", AccountManager.getInstance().getCurrentOrgId());
        adapter = new InviteAdapter(this);
        // The adapter is given the organisation once, here; reloadContacts does not update it.
        adapter.setOrgId(orgId);
        mListView = (ListView) findViewById(R.id.invite_list);
        // The empty view shows when no one in the organisation is left to invite.
        mListView.setEmptyView(findViewById(R.id.invite_empty));
        mListView.setAdapter(adapter);
        letterView = (LetterView) findViewById(R.id.invite_letter);
        letterView.setOnTouchingLetterChangedListener(new LetterSelectListener(this));
        reloadContacts();
    }

    /** Lists the organisation's members who have not logged in, one row per person. */
    void reloadContacts() {
        // uids tracks who has already been added, so a user stored twice for the organisation
        // appears once, and the first row wins.
        List<UserVo> users = new ArrayList<UserVo>();
        List<Long> uids = new ArrayList<Long>();
        for (UserVo user : DatabaseManager.getInstance().getContactManager().queryUsersByOrg(orgId)) {
            if (!user.isLogin && !uids.contains(user.uid)) {
                uids.add(user.uid);
                users.add(user);
            }
        }
        sectionIndexer = new LetterSectionList<UserVo>(users) {
            @Override
            protected String getSectionLetter(int position) {
                // Sections and sorting both use firstLetter, so a row's section always matches
                // where sorting placed it.
                return firstLetter(list.get(position).name);
            }

            @Override
            public void sort() {
                Collections.sort(list, new Comparator<UserVo>() {
                    @Override
                    public int compare(UserVo a, UserVo b) {
                        // Comparing only first letters leaves the order within a letter as the
                        // database gave it, because Collections.sort is stable.
                        return firstLetter(a.name).compareTo(firstLetter(b.name));
                    }
                });
            }
        };
        letterView.setLetterIndex(sectionIndexer);
        // clear followed by addAll replaces the rows, so a reload after switching organisation
        // shows no leftovers.
        adapter.clear();
        adapter.addAll(users);
    }

    /** The upper-case first letter of the name's pinyin, or "#". */
    static String firstLetter(String name) {
        if (name == null || name.isEmpty()) {
            return "#";
        }
        // A Chinese first character gives its pinyin readings, so 张 gives "zhang1" and then "Z".
        // Other characters give null and are used as they are, so "alice" gives "A" and "7up"
        // gives "#".
        String[] readings = PinyinHelper.toHanyuPinyinStringArray(name.charAt(0));
        // A character with several readings is filed under its first one.
        char c = Character.toUpperCase(readings != null && readings.length > 0 ? readings[0].charAt(0) : name.charAt(0));
        return c >= 'A' && c <= 'Z' ? String.valueOf(c) : "#";
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnRight) {
            // companies and names are filled together, so index i in the dialog's list is
            // companies.get(i).
            List<CompanyVo> companies = new ArrayList<CompanyVo>();
            List<String> names = new ArrayList<String>();
            for (OrgAndBranchVO org : ServiceManager.getInstance().getContactManager().getMyOrg()) {
                // Entries without an organisation are skipped in both lists, which keeps them
                // aligned.
                if (org.organizationVo != null) {
                    CompanyVo company = new CompanyVo();
                    company.setOrgId(org.organizationVo.id);
                    company.setOrgName(org.organizationVo.name);
                    companies.add(company);
                    names.add(org.organizationVo.name);
                }
            }
            ListDialog dialog = new ListDialog(this, names);
            dialog.setItemClickListener(new CompanySelectListener(this, dialog, companies));
            dialog.show();
        }
        super.onClick(v);
    }

    /** Asks first, then sends the organisation's invitation text to the user's phone. */
    void invite(final UserVo user) {
        ConfirmDialog dialog = new ConfirmDialog(this, new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                // Progress is shown once here and hidden by whichever of the three outcomes ends
                // the chain.
                showLoading();
                final IContactManager manager = ServiceManager.getInstance().getContactManager();
                // The SMS text is requested by organisation name, while the send itself goes out
                // with the organisation id and the user's mobile.
                manager.getInstallSms(AccountManager.getInstance().getOrgNameByOid(orgId), new DataCallback<String>(InviteActivity.this) {
                    @Override
                    protected void onDataSuccess(String text) {
                        // The send starts only after the text has arrived, inside the first
                        // callback.
                        manager.sendInstallSms(orgId, text, user.mobile, new DataCallback<Void>(InviteActivity.this) {
                            @Override
                            protected void onDataSuccess(Void data) {
                                dismissProgress();
                                showToastResId(R.string.send_sms_success);
                            }

                            @Override
                            public void onException(int errorCode, String errorMsg) {
                                // Each failure hides the progress before the base handling runs.
                                dismissProgress();
                                super.onException(errorCode, errorMsg);
                            }
                        });
                    }

                    @Override
                    public void onException(int errorCode, String errorMsg) {
                        dismissProgress();
                        super.onException(errorCode, errorMsg);
                    }
                });
            }
        });
        dialog.setContent(getString(R.string.friends_invite_confirm, user.name));
        dialog.show();
    }

    /** The rows: name, phone and an invite button. orgId is the organisation being shown. */
    static class InviteAdapter extends ArrayAdapter<UserVo> {
        private final InviteActivity activity;
        private long orgId;

        InviteAdapter(InviteActivity activity) {
            // Passing the name view's id lets ArrayAdapter inflate or recycle friends_item and set
            // its default text, which getView then overwrites.
            super(activity, R.layout.friends_item, R.id.friends_item_name);
            this.activity = activity;
        }

        void setOrgId(long orgId) {
            this.orgId = orgId;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = super.getView(position, convertView, parent);
            final UserVo user = getItem(position);
            ((TextView) view.findViewById(R.id.friends_item_name)).setText(user.name);
            ((TextView) view.findViewById(R.id.friends_item_info)).setText(user.mobile);
            Button action = (Button) view.findViewById(R.id.friends_item_action);
            action.setText(R.string.umeeting_phone_tip);
            // Rows are recycled, so a new listener is set on every bind. It invites the user now
            // in this row, not the one the row was first built for.
            action.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.invite(user);
                }
            });
            return view;
        }
    }
}
