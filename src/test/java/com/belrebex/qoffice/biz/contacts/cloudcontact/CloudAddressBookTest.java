/*
 * Registers PhoneBook as the contacts provider, so AddressBookActivity reads one contact, 周八, who
 * has two phone rows. Its right button backs the contact up. CloudAddressBookActivity must then
 * show it once, carrying both numbers in provider order. The test then registers 13900000008 on
 * the server with a check code the store issued. Once AddContactsFriendActivity's static
 * matchedContacts is filled, that screen must list the number as matched.
 */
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

import com.belrebex.framework.service.friend.Model.ContactsMatchedVo;
import com.belrebex.protocol.RpcBody;
import com.belrebex.qoffice.biz.contacts.addressbook.AddressBookActivity;
import com.belrebex.qoffice.biz.friends.AddContactsFriendActivity;
import com.belrebex.qoffice.biz.login.SignedIn;
import com.belrebex.uban.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/**
 * The cloud address book: phone contacts backed up from the phone address book come back from the server,
 * once each with all their numbers; one who registers shows as matched.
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
    public void aBackedUpContactIsListedOnceWithBothNumbers() throws Exception {
        // Installed before the address book is built, so its first query already reaches
        // PhoneBook.
        Robolectric.setupContentProvider(PhoneBook.class, ContactsContract.AUTHORITY);
        AddressBookActivity book = Robolectric.buildActivity(AddressBookActivity.class).setup().get();
        ListView phones = (ListView) book.findViewById(R.id.list_view);
        // Two phone rows share one contact, so exactly one row beyond the headers shows they were
        // grouped.
        assertTrue(SignedIn.until(() -> phones.getAdapter().getCount() == phones.getHeaderViewsCount() + 1));
        book.findViewById(R.id.btnRight).performClick();
        // The backup's success is known only by its toast text.
        assertTrue(SignedIn.until(() -> book.getString(R.string.contacts_backup_success).equals(ShadowToast.getTextOfLatestToast())));

        CloudAddressBookActivity screen = Robolectric.buildActivity(CloudAddressBookActivity.class).setup().get();
        assertTrue(SignedIn.until(() -> screen.allContacts.size() == 1));
        assertEquals("周八", screen.allContacts.get(0).name);
        // The numbers keep the order of PhoneBook's rows.
        assertEquals(Arrays.asList("13900000008", "13900000009"), screen.allContacts.get(0).number);

        // 周八 registers: the server's push matches the phone again, and the contacts-friends
        // screen lists him at once.
        String code = session.store.issueCheckCode("13900000008");
        // The register call is made on the server directly; its packed arguments are mobile, name,
        // an empty string and the code.
        session.server.callAs(0, "Login", "register", RpcBody.pack("13900000008", "周八", "", code));
        // matchedContacts is a static field, so it can be filled before any friends screen exists;
        // the screen is built only after it is set.
        assertTrue(SignedIn.until(() -> AddContactsFriendActivity.matchedContacts != null));
        AddContactsFriendActivity friends = Robolectric.buildActivity(AddContactsFriendActivity.class).setup().get();
        ListView list = (ListView) friends.findViewById(R.id.friends_list);
        assertEquals("13900000008", ((ContactsMatchedVo) list.getAdapter().getItem(0)).mobile);
    }

    /** The phone's address book: 周八 alone, with two numbers (a phone row each). */
    public static class PhoneBook extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // With no projection, three default columns are used; values are then filled by column
            // name, so any projection order works.
            String[] columns = projection != null ? projection : new String[]{Phone.DISPLAY_NAME, Phone.CONTACT_ID, Phone.NUMBER};
            MatrixCursor cursor = new MatrixCursor(columns);
            // Only Phone.CONTENT_URI gets rows; any other URI gets an empty cursor with the same
            // columns.
            for (String number : uri.equals(Phone.CONTENT_URI) ? new String[]{"13900000008", "13900000009"} : new String[0]) {
                Object[] row = new Object[columns.length];
                for (int i = 0; i < row.length; i++) {
                    // Every column other than number and name gets 1, so CONTACT_ID is 1 on both
                    // rows, which makes them one contact.
                    row[i] = Phone.NUMBER.equals(columns[i]) ? number : Phone.DISPLAY_NAME.equals(columns[i]) ? "周八" : 1;
                }
                cursor.addRow(row);
            }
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
