/*
 * Receives the cloud contacts loaded for CloudAddressBookActivity and builds that screen's list by
 * writing straight into the activity's package-private fields. It replaces allContacts, and
 * creates the selection list on first use. It then builds a ContactsAdapter with a section index,
 * attaches the header, footer and empty view, and finally requests the user's phone data, whose
 * result goes to PhoneContactsCallback.
 */
package com.belrebex.qoffice.biz.contacts.cloudcontact;

import android.content.Context;
import android.view.View;

import com.belrebex.framework.prefs.DataCallback;
import com.belrebex.framework.service.ServiceManager;
import com.belrebex.framework.vo.contacts.CloudContactVo;
import com.belrebex.qoffice.biz.contacts.addressbook.library.index.SectionIndex;

import java.util.ArrayList;
import java.util.List;

class CloudContactDataCallback extends DataCallback {
    final CloudAddressBookActivity activity;

    CloudContactDataCallback(CloudAddressBookActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onDataSuccess(Object object) {
        // The result object is cast unchecked to a contact list. Anything else would fail inside
        // showContacts, not here.
        List<CloudContactVo> contactsVOs = (List<CloudContactVo>) object;
        showContacts(contactsVOs);
    }

    public void showContacts(List<CloudContactVo> resultList) {
        // Clearing first makes a reload replace rather than append. A null or empty result leaves
        // allContacts empty, so the empty view shows.
        activity.allContacts.clear();
        // Created only when still null, so a later reload keeps the same selection list.
        if (activity.selectedContacts == null) {
            activity.selectedContacts = new ArrayList<>();
        }
        if (resultList != null && resultList.size() > 0) {
            activity.allContacts.addAll(resultList);
        }
        activity.contactsAdapter = new ContactsAdapter(activity, activity.allContacts);

        final SectionIndex<CloudContactVo> sectionList = new SectionIndex<>(activity.allContacts, activity.buildSectionIndexes(activity.allContacts));
        activity.contactsAdapter.setSectionList(sectionList);
        activity.contactsAdapter.setSelectedList(activity.selectedContacts);

        // Header and footer are added before setAdapter, because older Android releases reject
        // addHeaderView after an adapter is set.
        activity.contactsListView.addHeaderView(activity.headerView);
        activity.contactsListView.addFooterView(activity.footerView);
        activity.headerLayout.setVisibility(View.GONE);
        activity.contactsListView.setAdapter(activity.contactsAdapter);
        activity.contactsListView.setEmptyView(activity.emptyView);
        // With no contacts, search and its divider are hidden, since there is nothing to filter.
        if (activity.allContacts.size() == 0) {
            activity.confirmButton.setVisibility(View.GONE);
            activity.searchLayout.setVisibility(View.GONE);
            activity.searchDivider.setVisibility(View.GONE);
        }
        activity.confirmButton.setVisibility(View.GONE);
        ServiceManager.getInstance().getPhoneContactsManager().getUserPhoneData(new PhoneContactsCallback(this,activity));

    }
}
