/*
 * Runs when the clear-backup confirmation is accepted. It shows loading, then asks the server to
 * delete all of the user's phone data. Only when the server succeeds are the local cloud-contact
 * table, the activity's list and the adapter emptied. On failure the local copy is left as it was
 * and only the progress indicator closes.
 */
package com.belrebex.qoffice.biz.contacts.cloudcontact;

import com.belrebex.framework.database.DatabaseManager;
import com.belrebex.framework.prefs.DataCallback;
import com.belrebex.framework.service.ServiceManager;
import com.belrebex.qoffice.widget.dialog.ConfirmDialog;
import com.belrebex.uban.R;

/**
 * Clears the whole cloud backup on the server and here, then empties the list.
 */
class ClearBackupConfirmListener implements ConfirmDialog.ConfirmListener {
    final CloudAddressBookActivity activity;

    ClearBackupConfirmListener(CloudAddressBookActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        activity.showLoading();
        ServiceManager.getInstance().getPhoneContactsManager().delAllUserPhoneData(new DataCallback<Void>(activity) {
            @Override
            protected void onDataSuccess(Void data) {
                // The local table is wiped only after the server succeeds, so a failed call leaves
                // what the screen shows in step with what is stored.
                DatabaseManager.getInstance().getCloudContactManager().delAll(null);
                activity.dismissProgress();
                activity.allContacts.clear();
                activity.contactsAdapter.notifyDataSetChanged();
                activity.showToast(activity.getString(R.string.delete_success));
            }

            @Override
            public void onException(int errorCode, String errorMsg) {
                // The base class handles the error first; dismissing the progress here keeps the
                // loading indicator from staying up after a failure.
                super.onException(errorCode, errorMsg);
                activity.dismissProgress();
            }
        });
    }
}
