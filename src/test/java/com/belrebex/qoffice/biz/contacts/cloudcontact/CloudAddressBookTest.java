package com.belrebex.qoffice.biz.contacts.cloudcontact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.belrebex.framework.prefs.DataCallback;
import com.belrebex.framework.service.ServiceManager;
import com.belrebex.framework.vo.contacts.CloudContactVo;
import com.belrebex.qoffice.biz.login.SignedIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The cloud address book: phone contacts backed up (as the phone address book does it) come back from the server. */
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
    }
}
