/*
 * Builds the picker's first page. It adds one entry per cached organisation, then friend, group,
 * phone-contact and card entries depending on selectType. Each entry is handed a SelectPersonEvent
 * holding either the organisation or the one flag that names it. Below them the frequent contacts
 * are shown as pickable people, each resolved against the local contact database.
 */
package com.belrebex.qoffice.biz.contacts.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.belrebex.framework.database.DatabaseManager;
import com.belrebex.framework.event.SelectPersonEvent;
import com.belrebex.framework.service.ServiceManager;
import com.belrebex.framework.vo.contacts.FrequentUserVo;
import com.belrebex.framework.vo.contacts.OrgAndBranchVO;
import com.belrebex.framework.vo.contacts.UserVo;
import com.belrebex.qoffice.biz.contacts.adapter.ContactSelectAdapter;
import com.belrebex.qoffice.util.CommonUtils;
import com.belrebex.uban.R;

import java.util.ArrayList;
import java.util.List;

/**
 * First page of the person picker: the user's organisations, his friends and groups, and for
 * phone types the phone's contacts and the business cards, then the frequent contacts to pick.
 */
public class SelectMainFragment extends SelectBaseFragment {
    /**
     * Final and given to the adapter; the fragment and this list can outlive one view, so
     * onCreateView clears and refills it.
     */
    private final List<UserVo> frequentUsers = new ArrayList<>();

    public static SelectMainFragment newInstance() {
        return new SelectMainFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflateList(inflater, container, 0);
        // Read from the cache only; a null result adds no organisation entries.
        List<OrgAndBranchVO> orgs = ServiceManager.getInstance().getContactManager().getMyOrgFromCache();
        if (orgs != null) {
            for (OrgAndBranchVO org : orgs) {
                SelectPersonEvent event = new SelectPersonEvent();
                event.organization = org.organizationVo;
                addEntry(inflater, org.organizationVo.name, event);
            }
        }
        // Friends and groups are offered only outside the already-logged-in types; email types get
        // friends but not groups.
        if (!CommonUtils.isAlreadyLoggedInType(selectType)) {
            SelectPersonEvent event = new SelectPersonEvent();
            event.openFriends = true;
            addEntry(inflater, getString(R.string.my_friends), event);
            if (!CommonUtils.isEmailSelectionType(selectType)) {
                event = new SelectPersonEvent();
                event.openGroups = true;
                addEntry(inflater, getString(R.string.my_group), event);
            }
        }
        // Phone types add two entries, phone contacts then cards, regardless of the checks above.
        if (CommonUtils.isPhoneSelectionType(selectType)) {
            SelectPersonEvent event = new SelectPersonEvent();
            event.openPhoneContacts = true;
            addEntry(inflater, getString(R.string.title_activity_address_book), event);
            event = new SelectPersonEvent();
            event.openCards = true;
            addEntry(inflater, getString(R.string.rolodex), event);
        }

        // onCreateView can run again for the same fragment instance when its view is rebuilt;
        // without the clear, the frequent list would gain another copy each time.
        frequentUsers.clear();
        for (FrequentUserVo frequent : ServiceManager.getInstance().getFrequentContactsManager().getFrequentList()) {
            UserVo user = DatabaseManager.getInstance().getContactManager().getUserByUid(frequent.uid);
            // Not a known colleague: a bare UserVo built from the frequent record's uid, name and
            // mobile.
            if (user == null) {
                user = new UserVo();
                user.uid = frequent.uid;
                user.name = frequent.name;
                user.mobile = frequent.mobile;
            }
            frequentUsers.add(user);
        }
        adapter = new ContactSelectAdapter(getActivity(), frequentUsers, selectedUsers, presetUsers, selectMode, selectType);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Header rows give a negative index and are skipped; with four header rows, list
                // position 5 is frequentUsers.get(1).
                position -= listView.getHeaderViewsCount();
                if (position >= 0 && position < frequentUsers.size()) {
                    selectUser(frequentUsers.get(position));
                }
            }
        });
        return view;
    }
}
