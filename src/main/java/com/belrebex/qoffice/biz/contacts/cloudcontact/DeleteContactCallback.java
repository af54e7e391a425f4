/*
 * Server-success step of deleting one cloud contact: it drops the contact from the local table,
 * from the activity's full and selected lists, and then redraws the list.
 */
package com.belrebex.qoffice.biz.contacts.cloudcontact;

import android.content.Context;

import com.belrebex.framework.database.DatabaseManager;
import com.belrebex.framework.prefs.DataCallback;
import com.belrebex.framework.vo.contacts.CloudContactVo;
import com.belrebex.uban.R;

import java.util.ArrayList;

/**
 * Removes the contact at the adapter position once the server has deleted it.
 */
class DeleteContactCallback extends DataCallback<Void> {
    final CloudAddressBookActivity activity;
    final int position;
    final CloudContactVo contact;

    DeleteContactCallback(CloudAddressBookActivity activity, Context context, int position) {
        super(context);
        this.activity = activity;
        this.position = position;
        // The contact is fixed when the callback is built, so a filter change before the server
        // answers does not change which contact is removed.
        this.contact = (CloudContactVo) activity.contactsAdapter.getItemAt(position);
    }

    @Override
    protected void onDataSuccess(Void data) {
        CloudContactVo contact = this.contact;
        ArrayList<Long> ids = new ArrayList<>();
        ids.add(contact.contactId);
        // The local row is deleted by contactId only after the server confirmed, so a failed
        // request keeps both copies.
        DatabaseManager.getInstance().getCloudContactManager().delById(ids, null);
        activity.allContacts.remove(contact);
        // Removing it from the selection as well keeps a later batch action from acting on a
        // contact that no longer exists.
        activity.selectedContacts.remove(contact);
        activity.contactsAdapter.notifyDataSetChanged();
        activity.showToast(activity.getString(R.string.delete_success));
    }
}
