/*
 * Intro screen for matching the phone's address book against the server. start opens it only while
 * the "first_match" preference is true, and otherwise goes straight to AddContactsFriendActivity.
 * Tapping match shows loading, loads contacts through the shared ContactsLoader with this activity
 * as listener, and passes the loaded list to FriendManager.matchContactsAndSyncToServer.
 * MatchContactsCallback then stores false under "first_match", so later calls to start skip this
 * screen.
 */
package com.belrebex.qoffice.biz.friends;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dragon.freeza.util.AppPrefs;
import com.belrebex.framework.service.ServiceManager;
import com.belrebex.framework.service.file.DataClick;
import com.belrebex.framework.service.friend.FriendManager;
import com.belrebex.qoffice.biz.BaseActivity;
import com.belrebex.qoffice.biz.contacts.addressbook.AddressBookManager;
import com.belrebex.qoffice.biz.contacts.addressbook.library.loader.ContactsLoadListener;
import com.belrebex.qoffice.biz.contacts.addressbook.library.loader.ContactsLoader;
import com.belrebex.uban.R;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class MatchContactsActivity extends BaseActivity implements ContactsLoadListener {

    @Bind(R.id.btn_match)
    Button      btnMatch;
    @Bind(R.id.back)
    View        back;
    private FriendManager friendManager;

    private ContactsLoader contactsLoader = null;

    public static void start(Activity context) {
        // On a fresh install the key is absent, so the default true applies and this screen opens.
        // Once MatchContactsCallback has stored false, this branch is skipped.
        if (AppPrefs.getInstance().getBoolean("first_match", true)) {
            Intent intent = new Intent(context, MatchContactsActivity.class);
            context.startActivity(intent);
        } else {
            AddContactsFriendActivity.start(context);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_match_contacts);
        ButterKnife.bind(this);

        friendManager = ServiceManager.getInstance().getFriendManager();

        // Must be set before the match button can be used, since loadContacts calls load on this
        // loader.
        contactsLoader = AddressBookManager.getContactsLoader();
    }

    @Override
    @OnClick({ R.id.back, R.id.btn_match })
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.btn_match:
                // Both analytics events fire before loading starts, so they are counted even if
                // loading or matching later fails.
                MobclickAgent.onEvent(this, "addphonecontact_matchphone_click");
                DataClick.onEvent(346);
                loadContacts();
                break;
        }
    }

    private void loadContacts() {
        showLoading();
        contactsLoader.load(this, this, ContactsLoader.LoadType.Normal);
    }

    @Override
    public void onContactsLoadSuccess(List list, ContactsLoader.LoadType type) {
        // If the activity is already finishing when contacts arrive, no match request is sent.
        if (!isFinishing()) {
            friendManager.matchContactsAndSyncToServer(list,
                    new MatchContactsCallback(this, this), false);
        }
    }

    @Override
    public void onContactsLoadFailed(ContactsLoader.LoadType type) {
        // A load failure ends the flow here: the progress is hidden, a toast is shown, and the
        // user may tap match again.
        dismissProgress();
        showToast(getString(R.string.cant_get_phones));
    }
}
