package com.belrebex.qoffice.biz.contacts.cloudcontact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.widget.ListView;

import com.belrebex.framework.prefs.DataCallback;
import com.belrebex.framework.service.ServiceManager;
import com.belrebex.framework.service.friend.Model.ContactsMatchedVo;
import com.belrebex.framework.vo.contacts.CloudContactVo;
import com.belrebex.protocol.RpcBody;
import com.belrebex.qoffice.biz.friends.AddContactsFriendActivity;
import com.belrebex.qoffice.biz.login.SignedIn;
import com.belrebex.uban.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The cloud address book: phone contacts backed up (as the phone address book does it) come back from the server;
 * one who registers shows as matched.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudAddressBookTest {
    private SignedIn session;

    @Before
    public void signIn() throws Exception {
        session = new SignedIn("13800000001");
        session.openMain();
    }

    @After
    public void stopServer() throws Exception {
        session.server.stop();
    }

    @Test
    public void aBackedUpContactIsListed() throws Exception {
        CloudContactVo contact = new CloudContactVo();
        contact.contactId = 7;
        contact.name = "周八";
        contact.number = new ArrayList<>(Arrays.asList("13900000008"));
        List<CloudContactVo> contacts = new ArrayList<>(Arrays.asList(contact));
        boolean[] saved = new boolean[1];
        ServiceManager.getInstance().getPhoneContactsManager().setUserPhoneData(contacts,
                new DataCallback<Void>(session.main) {
                    @Override
                    protected void onDataSuccess(Void data) {
                        saved[0] = true;
                    }
                });
        assertTrue(SignedIn.until(() -> saved[0]));

        CloudAddressBookActivity screen = Robolectric.buildActivity(CloudAddressBookActivity.class).setup().get();
        assertTrue(SignedIn.until(() -> screen.allContacts.size() == 1));
        assertEquals("周八", screen.allContacts.get(0).name);
        assertEquals("13900000008", screen.allContacts.get(0).number.get(0));

        // 周八, on the phone too, registers: the server's push matches the phone again, and the
        // contacts-friends screen lists him at once.
        Robolectric.setupContentProvider(PhoneBook.class, ContactsContract.AUTHORITY);
        String code = session.store.issueCheckCode("13900000008");
        session.server.callAs(0, "Login", "register", RpcBody.pack("13900000008", "周八", "", code));
        assertTrue(SignedIn.until(() -> AddContactsFriendActivity.matchedContacts != null));
        AddContactsFriendActivity friends = Robolectric.buildActivity(AddContactsFriendActivity.class).setup().get();
        ListView list = (ListView) friends.findViewById(R.id.friends_list);
        assertEquals("13900000008", ((ContactsMatchedVo) list.getAdapter().getItem(0)).mobile);
    }

    /** The phone's address book: 周八 alone. */
    public static class PhoneBook extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            Object[] row = new Object[projection.length];
            for (int i = 0; i < row.length; i++) {
                row[i] = Phone.NUMBER.equals(projection[i]) ? "13900000008" : Phone.DISPLAY_NAME.equals(projection[i]) ? "周八" : 7;
            }
            cursor.addRow(row);
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
