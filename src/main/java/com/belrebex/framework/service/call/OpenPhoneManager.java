/*
 * syncOpenPhones and reportPhone hand their work to Task.executeNow as SyncOpenPhonesTask and
 * ReportPhoneTask, and the sync task calls back into delete and insertPhones on this manager.
 * insertPhones and delete reach the contacts provider through the application context. Both log
 * failures instead of throwing, so callers are never told. The contact is found by its display
 * name, the app_name string, so delete removes every raw contact with that name, including any the
 * user created.
 */
package com.belrebex.framework.service.call;

import android.content.ContentProviderOperation;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.ContactsContract;

import com.belrebex.framework.task.Task;
import com.belrebex.uban.R;
import com.dragon.freeza.BaseApplication;
import com.dragon.freeza.util.AppLogger;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

/**
 * Keeps the organisation's public phone numbers in the phone's address book, as one contact named
 * after the app, so the phone shows who calls.
 */
public class OpenPhoneManager {

    /** Replaces the contact's numbers with the server's list when that list changed. */
    public void syncOpenPhones() {
        Task.executeNow(new SyncOpenPhonesTask(this));
    }

    /** Reports a number to the server. */
    public void reportPhone(String phone) {
        Task.executeNow(new ReportPhoneTask(this, phone));
    }

    public void insertPhones(ArrayList<String> phones) {
        // Uses the app logo as the contact's photo.
        insertPhones(phones, R.mipmap.logo);
    }

    /**
     * Adds a contact named after the app with these numbers and, when photo is a bitmap resource,
     * that picture.
     */
    public void insertPhones(ArrayList<String> phones, int photo) {
        Context context = BaseApplication.getInstance();
        ArrayList<ContentProviderOperation> ops = new ArrayList<>();
        // Operation 0 creates a raw contact with no account type or name, so it is not tied to any
        // sync account. Every later operation points at it through
        // withValueBackReference(RAW_CONTACT_ID, 0), which reads the id returned by this first
        // insert. This insert must therefore stay at index 0.
        ops.add(ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI)
                .withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, null)
                .withValue(ContactsContract.RawContacts.ACCOUNT_NAME, null).build());
        // The name row gives the contact the app's name, which delete later matches on.
        ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
                .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
                .withValue(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, context.getString(R.string.app_name))
                .build());
        // Each number becomes its own work-type phone row. An empty list still creates the named
        // contact, just with no numbers.
        for (String phone : phones) {
            ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                    .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
                    .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                    .withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, phone)
                    .withValue(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_WORK)
                    .build());
        }
        // decodeResource returns null for a resource that is not a bitmap, such as a vector
        // drawable. In that case no photo row is added.
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), photo);
        if (bitmap != null) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // PNG is lossless, so the quality argument is ignored and the whole bitmap is stored
            // as bytes.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                    .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
                    .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE)
                    .withValue(ContactsContract.CommonDataKinds.Photo.PHOTO, out.toByteArray()).build());
        }
        try {
            // All rows go to the provider in one applyBatch call. A failure, such as a missing
            // WRITE_CONTACTS permission, is only logged.
            context.getContentResolver().applyBatch(ContactsContract.AUTHORITY, ops);
        } catch (Exception e) {
            AppLogger.e("OpenPhoneManager", String.valueOf(e));
        }
    }

    /** Removes the contacts named after the app. */
    public void delete() {
        Context context = BaseApplication.getInstance();
        try {
            // Matches on the display name alone, not on the account or the numbers.
            context.getContentResolver().delete(ContactsContract.RawContacts.CONTENT_URI,
                    ContactsContract.RawContacts.DISPLAY_NAME_PRIMARY + "=?", new String[]{context.getString(R.string.app_name)});
        } catch (Exception e) {
            AppLogger.e("OpenPhoneManager", String.valueOf(e));
        }
    }
}
