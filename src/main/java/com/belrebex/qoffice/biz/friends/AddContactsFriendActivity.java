/*
 * Lists phone contacts who match users. onCreate sets up the list. If the static matchedContacts
 * holds an earlier match, onCreate dedups it, writes it back and shows it at once. onCreate then
 * starts a contacts load with this activity as listener. When the load succeeds, the contact list
 * goes to the friend manager's matchContactsAndSyncToServer with an AddContactsFriendCallback.
 * showMatchedContacts renders whatever the static list holds at the time of the call.
 */
package com.belrebex.qoffice.biz.friends;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.belrebex.framework.service.ServiceManager;
import com.belrebex.framework.service.friend.SourceEnum;
import com.belrebex.framework.service.friend.Model.ContactsMatchedVo;
import com.belrebex.framework.service.login.AccountManager;
import com.belrebex.qoffice.biz.clouddisk.MBaseActivity;
import com.belrebex.qoffice.biz.contacts.addressbook.AddressBookManager;
import com.belrebex.qoffice.biz.contacts.addressbook.library.loader.ContactsLoadListener;
import com.belrebex.qoffice.biz.contacts.addressbook.library.loader.ContactsLoader;
import com.belrebex.uban.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The phone contacts who are users, each with the contact's name and an add button while not a
 * friend. It shows the last match at once and matches the phone's contacts again in the
 * background; the add button leads to the friend request screen.
 */
public class AddContactsFriendActivity extends MBaseActivity implements ContactsLoadListener {

    /** The last match; MatchContactsCallback sets it before starting this screen, FriendManager.refreshMatchedContacts after. */
    public static List<ContactsMatchedVo> matchedContacts;

    private ArrayAdapter<ContactsMatchedVo> adapter;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, AddContactsFriendActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friends_list);
        initBackButton();
        ((TextView) findViewById(R.id.title)).setText(R.string.friends_by_contacts);
        // The text view id lets super.getView write toString into the name view, which getView
        // then overwrites with contactName.
        adapter = new ArrayAdapter<ContactsMatchedVo>(this, R.layout.friends_item, R.id.friends_item_name) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                final ContactsMatchedVo vo = getItem(position);
                ((TextView) view.findViewById(R.id.friends_item_name)).setText(vo.contactName);
                ((TextView) view.findViewById(R.id.friends_item_info)).setText(vo.name + "  " + vo.mobile);
                Button action = (Button) view.findViewById(R.id.friends_item_action);
                // A contact who is already a friend gets a disabled button with the added label;
                // any other contact gets an active add button.
                action.setText(vo.isFriend ? R.string.friends_added : R.string.friends_add);
                action.setEnabled(!vo.isFriend);
                // The listener is set again on every bind, because a recycled row would otherwise
                // keep the previous contact's listener.
                action.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passes the matched user's uid and mobile with SOURCE_CONTACTS as the
                        // source and null as the last argument.
                        VerificationActivity.start(AddContactsFriendActivity.this, vo.uid, vo.mobile,
                                SourceEnum.SOURCE_CONTACTS, null);
                    }
                });
                return view;
            }
        };
        ListView listView = (ListView) findViewById(R.id.friends_list);
        TextView empty = (TextView) findViewById(R.id.friends_empty);
        empty.setText(R.string.friends_contacts_empty);
        listView.setEmptyView(empty);
        listView.setAdapter(adapter);
        // Null means there is no earlier match, so the list stays empty and the empty view shows.
        if (matchedContacts != null) {
            // The filtered list replaces the static field, so showMatchedContacts and any later
            // reader see the deduplicated list.
            matchedContacts = filterMatchedContacts(matchedContacts);
            showMatchedContacts();
        }
        // The load starts whether or not a cached match was shown.
        AddressBookManager.getContactsLoader().load(this, this, ContactsLoader.LoadType.Normal);
    }

    /**
     * Leaves out the user and repeated users, keeping the first contact of each.
     */
    List<ContactsMatchedVo> filterMatchedContacts(List<ContactsMatchedVo> matched) {
        // The uid list starts with the current user's id, so the user's own entries are dropped as
        // repeats. Example: [A(u1), B(u2), C(u1), Me] gives [A, B].
        List<ContactsMatchedVo> result = new ArrayList<ContactsMatchedVo>();
        List<String> uids = new ArrayList<String>();
        uids.add(AccountManager.getInstance().getUserId());
        // A null input gives an empty list.
        if (matched != null) {
            for (ContactsMatchedVo vo : matched) {
                // Only the first entry per uid passes, because later entries with that uid are
                // already in the list.
                if (!uids.contains(vo.uid)) {
                    uids.add(vo.uid);
                    result.add(vo);
                }
            }
        }
        return result;
    }

    /**
     * Clearing before addAll replaces the rows instead of appending. matchedContacts must be
     * non-null, since ArrayAdapter.addAll fails on null; onCreate checks this before calling.
     */
    void showMatchedContacts() {
        adapter.clear();
        adapter.addAll(matchedContacts);
    }

    @Override
    public void onContactsLoadSuccess(List list, ContactsLoader.LoadType type) {
        // If the load reports while the screen is finishing, no match is started.
        if (!isFinishing()) {
            ServiceManager.getInstance().getFriendManager().matchContactsAndSyncToServer(list,
                    new AddContactsFriendCallback(this, this), false);
        }
    }

    @Override
    public void onContactsLoadFailed(ContactsLoader.LoadType type) {
    }
}
