/*
 * Handles the server's backup list. It refills the activity's contacts, rebuilds the section index
 * from them and redraws the list. It then shows or hides the download button, search box and
 * divider together, depending on whether any contact came back. On error only the progress
 * indicator closes and the stored list stays on screen.
 */
package com.belrebex.qoffice.biz.contacts.cloudcontact;

import android.view.View;

import com.belrebex.framework.prefs.DataCallback;
import com.belrebex.framework.vo.contacts.CloudContactVo;
import com.belrebex.qoffice.biz.contacts.addressbook.library.index.SectionIndex;

import java.util.List;

/**
 * The server's backup replaces the stored copy shown first; with contacts in it the search and
 * the download button show.
 */
class PhoneContactsCallback extends DataCallback<List<CloudContactVo>> {
    final CloudContactDataCallback callback;
    final CloudAddressBookActivity activity;

    PhoneContactsCallback(CloudContactDataCallback callback, CloudAddressBookActivity activity) {
        super(activity);
        this.callback = callback;
        this.activity = activity;
    }

    @Override
    protected void onDataSuccess(List<CloudContactVo> contacts) {
        activity.dismissProgress();
        // The list is refilled in place rather than replaced, so code holding this list object
        // sees the new contacts; a null answer leaves it empty.
        activity.allContacts.clear();
        if (contacts != null) {
            activity.allContacts.addAll(contacts);
        }
        // The section index is rebuilt before the notify, so headers and the fast-scroll index
        // match the new rows.
        activity.contactsAdapter.setSectionList(new SectionIndex<>(activity.allContacts,
                activity.buildSectionIndexes(activity.allContacts)));
        activity.contactsAdapter.notifyDataSetChanged();
        // An empty backup hides the download button, search box and divider, since there is
        // nothing to save or search.
        int visibility = activity.allContacts.isEmpty() ? View.GONE : View.VISIBLE;
        activity.confirmButton.setVisibility(visibility);
        activity.searchLayout.setVisibility(visibility);
        activity.searchDivider.setVisibility(visibility);
    }

    @Override
    public void onException(int errorCode, String errorMsg) {
        super.onException(errorCode, errorMsg);
        activity.dismissProgress();
    }
}
