/*
 * Replaces ContactsFragment's organization list with a loaded list of organizations and branches,
 * then asks the fragment to show it. A null or empty result leaves the list empty but still calls
 * showOrgs, so stale entries disappear.
 */
package com.belrebex.qoffice.biz.main.fragment;

import android.content.Context;

import com.belrebex.framework.prefs.DataCallback;
import com.belrebex.framework.vo.contacts.OrgAndBranchVO;

import java.util.List;

class ContactsLoadCallback extends DataCallback {

    final ContactsFragment fragment;

    ContactsLoadCallback(ContactsFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    public void onDataSuccess(Object data) {
        handleContactsLoaded((List<OrgAndBranchVO>) data);
    }

    public void handleContactsLoaded(List<OrgAndBranchVO> list) {
        fragment.myOrgs.clear();
        if (list != null && list.size() > 0) {
            fragment.myOrgs.addAll(list);
        }
        fragment.showOrgs(fragment.myOrgs);
    }
}
