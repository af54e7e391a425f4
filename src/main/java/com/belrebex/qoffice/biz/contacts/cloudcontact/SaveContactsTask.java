/*
 * Runs off the main thread and copies cloud contacts into the phone's address book. Each contact
 * becomes one batch: a raw contact insert first, then data rows that point back to it. The flag
 * turns false if any batch fails, and the loop still goes on with the rest. The single result is
 * posted so the callback runs on the main thread.
 */
package com.belrebex.qoffice.biz.contacts.cloudcontact;

import android.content.ContentProviderOperation;
import android.content.Context;
import android.provider.ContactsContract;

import com.belrebex.framework.service.ApiCallback;
import com.belrebex.framework.thread.UiThreadPoster;
import com.belrebex.framework.vo.contacts.CloudContactVo;

import java.util.ArrayList;
import java.util.List;

/**
 * Background job: writes the contacts into the phone's address book, each as a new contact with
 * its name, numbers, mail addresses, company and job. The callback gets true when all were
 * written, on the main thread.
 */
class SaveContactsTask implements Runnable {
    final CloudContactLoader loader;
    final List<CloudContactVo> contacts;
    final Context context;
    final ApiCallback<Boolean> callback;

    SaveContactsTask(CloudContactLoader loader, List<CloudContactVo> contacts, Context context, ApiCallback<Boolean> callback) {
        this.loader = loader;
        this.contacts = contacts;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void run() {
        boolean saved = true;
        for (CloudContactVo contact : contacts) {
            // A separate batch per contact means one failure does not roll back contacts already
            // written.
            ArrayList<ContentProviderOperation> ops = new ArrayList<>();
            // Null account type and name insert the contact without a sync account; it must stay
            // the first operation because the data rows point back to index 0.
            ops.add(ContentProviderOperation.newInsert(CloudContactLoader.RAW_CONTACTS_URI)
                    .withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, null)
                    .withValue(ContactsContract.RawContacts.ACCOUNT_NAME, null).build());
            ops.add(data(ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
                    .withValue(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, contact.name).build());
            // A contact with two numbers, one mail address and no company builds five operations:
            // raw contact, name, two phones and one mail.
            if (contact.number != null) {
                for (String number : contact.number) {
                    ops.add(data(ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                            .withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, number)
                            .withValue(ContactsContract.CommonDataKinds.Phone.TYPE,
                                    ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE).build());
                }
            }
            if (contact.email != null) {
                for (String email : contact.email) {
                    ops.add(data(ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE)
                            .withValue(ContactsContract.CommonDataKinds.Email.DATA, email)
                            .withValue(ContactsContract.CommonDataKinds.Email.TYPE,
                                    ContactsContract.CommonDataKinds.Email.TYPE_HOME).build());
                }
            }
            // Organization is added when either field is set; the missing one is written as null.
            if (contact.company != null || contact.job != null) {
                ops.add(data(ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE)
                        .withValue(ContactsContract.CommonDataKinds.Organization.COMPANY, contact.company)
                        .withValue(ContactsContract.CommonDataKinds.Organization.TITLE, contact.job).build());
            }
            try {
                context.getContentResolver().applyBatch(ContactsContract.AUTHORITY, ops);
            } catch (Exception e) {
                // The failure is remembered and the loop continues, so the callback gets a single
                // false at the end.
                saved = false;
            }
        }
        // The flag is copied into a final so the posted Runnable can read it.
        final boolean result = saved;
        UiThreadPoster.post(new Runnable() {
            @Override
            public void run() {
                callback.onDataReceived(result);
            }
        });
    }

    /**
     * Back-reference 0 fills RAW_CONTACT_ID with the id produced by the first operation of the
     * same batch, the new raw contact.
     */
    private static ContentProviderOperation.Builder data(String mimeType) {
        return ContentProviderOperation.newInsert(CloudContactLoader.DATA_URI)
                .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
                .withValue(ContactsContract.Data.MIMETYPE, mimeType);
    }
}
