/*
 * Loads the device's phone contacts without blocking the caller. load hands query to
 * Task.executeNow, and query reads every phone row and groups the rows by contact. The result is
 * then posted back through UiThreadPoster, so the listener always runs on the main thread. A null
 * result is the single failure signal, so an empty address book still counts as success.
 */
package com.belrebex.qoffice.biz.contacts.addressbook.library.loader;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import com.belrebex.framework.task.Task;
import com.belrebex.framework.thread.UiThreadPoster;
import com.belrebex.framework.vo.contacts.CloudContactVo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the phone's contacts with their numbers in the background, one CloudContactVo per
 * contact. Failing to read them (no permission) is reported as a failed load.
 */
public class ContactsLoader {

    public enum LoadType {
        Normal
    }

    public void load(final Context context, final ContactsLoadListener listener, final LoadType type) {
        // The application context is captured instead of the caller's, so the background job holds
        // no reference to a short-lived activity.
        final Context appContext = context.getApplicationContext();
        Task.executeNow(new Runnable() {
            @Override
            public void run() {
                final List<CloudContactVo> contacts = query(appContext);
                UiThreadPoster.post(new Runnable() {
                    @Override
                    public void run() {
                        if (contacts == null) {
                            listener.onContactsLoadFailed(type);
                        } else {
                            listener.onContactsLoadSuccess(contacts, type);
                        }
                    }
                });
            }
        });
    }

    /** The contacts, or null when they can't be read. */
    private List<CloudContactVo> query(Context context) {
        // Keyed by contact id, so a contact's several phone rows merge into one entry; insertion
        // order keeps the cursor's first-seen order. Rows (7, A), (7, B) give one contact 7 with
        // numbers [A, B].
        Map<Long, CloudContactVo> contacts = new LinkedHashMap<Long, CloudContactVo>();
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(Phone.CONTENT_URI,
                    new String[]{Phone.CONTACT_ID, Phone.DISPLAY_NAME, Phone.NUMBER}, null, null, null);
            // A null cursor means the provider gave nothing back, and it is reported the same way
            // as an exception.
            if (cursor == null) {
                return null;
            }
            while (cursor.moveToNext()) {
                CloudContactVo contact = contacts.get(cursor.getLong(0));
                if (contact == null) {
                    contact = new CloudContactVo();
                    contact.contactId = cursor.getLong(0);
                    contact.name = cursor.getString(1);
                    contact.number = new ArrayList<String>();
                    contacts.put(contact.contactId, contact);
                }
                // A row with no number still creates its contact, so a contact whose rows all lack
                // numbers appears with an empty number list.
                if (cursor.getString(2) != null) {
                    contact.number.add(cursor.getString(2));
                }
            }
        } catch (Exception e) {
            // Any exception, such as a SecurityException when the contacts permission is missing,
            // becomes null and so onContactsLoadFailed; the finally block still closes the cursor.
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // The merged contacts are copied into a list in first-seen order; no rows give an empty
        // list, which is reported as a success.
        return new ArrayList<CloudContactVo>(contacts.values());
    }
}
