/*
 * Shows a toast telling the user whether the save to the phone succeeded.
 */
package com.belrebex.qoffice.biz.contacts.cloudcontact;

import android.content.Context;

import com.belrebex.framework.prefs.DataCallback;
import com.belrebex.uban.R;

/**
 * Reports whether the picked contacts were saved to the phone.
 */
class SaveContactsCallback extends DataCallback<Boolean> {
    final CloudAddressBookActivity activity;

    SaveContactsCallback(CloudAddressBookActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    protected void onDataSuccess(Boolean saved) {
        // False means at least one contact failed to be written, even if others were saved.
        activity.showToast(activity.getString(saved ? R.string.save_success : R.string.save_failed));
    }
}
