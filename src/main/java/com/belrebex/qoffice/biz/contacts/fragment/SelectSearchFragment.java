/*
 * Renders search hits handed in by setSearchResult, which may run before or after the view exists.
 * setSearchResult fills in missing persons and flattens the hits into rows (results plus Integer
 * "more" markers) and rowUsers (one person per result). refreshResult updates the empty hint and
 * redraws. A tap posts a SelectPersonEvent with a person, a group id or one searchMore flag.
 * SearchAdapter draws person rows through a ContactSelectAdapter over rowUsers, so they show the
 * same pick state as the other picker pages.
 */
package com.belrebex.qoffice.biz.contacts.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belrebex.framework.event.SelectPersonEvent;
import com.belrebex.framework.vo.contacts.UserVo;
import com.belrebex.qoffice.biz.contacts.adapter.ContactSelectAdapter;
import com.belrebex.qoffice.biz.contacts.search.ContactSearchResult;
import com.belrebex.uban.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Search hits of the person picker, one section per kind in the order they came. A person is
 * picked with a tap, a group opens its members. A section that fills the combined search's limit
 * of three ends with a row that searches that kind in full.
 */
public class SelectSearchFragment extends SelectBaseFragment {
    /**
     * A section gets a "more" row only when its kind has exactly this many hits in the whole list.
     */
    private static final int COMBINED_LIMIT = 3;
    private List<ContactSearchResult> results = new ArrayList<>();
    private String key;
    /** Rows in order: a ContactSearchResult, or an Integer kind for a "more" row. */
    private final List<Object> rows = new ArrayList<>();
    /**
     * One entry per result in result order, never for "more" rows, and null for groups; after the
     * first "more" row its indices differ from those of rows.
     */
    private final List<UserVo> rowUsers = new ArrayList<>();
    /**
     * Null until onCreateView; refreshResult checks it so it can run before the view exists.
     */
    private TextView emptyView;

    public static SelectSearchFragment newInstance() {
        return new SelectSearchFragment();
    }

    /**
     * Hits of the phone contacts, cards and friends get their person filled in here when the
     * search left it empty.
     */
    public void setSearchResult(List<ContactSearchResult> list, String key) {
        this.key = key;
        // A null list is treated as no hits.
        results = list == null ? new ArrayList<ContactSearchResult>() : list;
        for (ContactSearchResult result : results) {
            if (result.userVo == null) {
                // Each fill is keyed on type and needs the matching source field; TYPE_USER and
                // TYPE_GROUP hits are left as they are, and a hit that fits no branch keeps userVo
                // null.
                if (result.type == ContactSearchResult.TYPE_CONTACTS && result.contactsVo != null) {
                    result.userVo = new UserVo().setFromContacts(result.contactsVo);
                } else if (result.type == ContactSearchResult.TYPE_ROLODEX && result.rolodexVo != null) {
                    result.userVo = new UserVo().setFromRolodex(result.rolodexVo);
                } else if (result.type == ContactSearchResult.TYPE_FRIEND && result.friendVo != null) {
                    result.userVo = new UserVo().setFromFriend(result.friendVo);
                }
            }
        }
        // Only rows and rowUsers are rebuilt here; nothing is redrawn until refreshResult or
        // refresh runs.
        buildRows();
    }

    public void refreshResult() {
        if (emptyView != null) {
            // The hint uses the key from the last setSearchResult call.
            emptyView.setText(getString(R.string.no_result_hint, key));
        }
        refresh();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflateList(inflater, container, R.string.select_no_person);
        emptyView = (TextView) view.findViewById(R.id.empty_view);
        // The list gets SearchAdapter; the ContactSelectAdapter inside it is never attached to the
        // list itself.
        adapter = new SearchAdapter(inflater);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // The position indexes rows directly and covers person, group and "more" rows
                // alike.
                onRowClick(rows.get(position));
            }
        });
        // Shows any hits and hint passed in by setSearchResult before the view was created.
        refreshResult();
        return view;
    }

    private void buildRows() {
        rows.clear();
        rowUsers.clear();
        for (int i = 0; i < results.size(); i++) {
            ContactSearchResult result = results.get(i);
            rows.add(result);
            rowUsers.add(result.userVo);
            // A section ends at the last hit or where the next hit's kind differs, so hits of one
            // kind must come together to get a single "more" row.
            boolean sectionEnd = i == results.size() - 1 || results.get(i + 1).type != result.type;
            // Example: kinds [1, 1, 1, 2, 4] give rows r0, r1, r2, 1, r3, r4; kind 1 has three
            // hits and gets a "more" row, while kinds 2 and 4 do not.
            if (sectionEnd && countOf(result.type) == COMBINED_LIMIT) {
                rows.add(result.type);
            }
        }
    }

    /**
     * Counts over the whole result list, not just the current section.
     */
    private int countOf(int type) {
        int count = 0;
        for (ContactSearchResult result : results) {
            if (result.type == type) {
                count++;
            }
        }
        return count;
    }

    private void onRowClick(Object row) {
        SelectPersonEvent event = new SelectPersonEvent();
        if (row instanceof Integer) {
            int type = (Integer) row;
            // For a known kind exactly one flag is true and the others are set false.
            event.searchMoreUsers = type == ContactSearchResult.TYPE_USER;
            event.searchMoreMobiles = type == ContactSearchResult.TYPE_CONTACTS;
            event.searchMoreRolodex = type == ContactSearchResult.TYPE_ROLODEX;
            event.searchMoreGroups = type == ContactSearchResult.TYPE_GROUP;
            event.searchMoreFriends = type == ContactSearchResult.TYPE_FRIEND;
        } else {
            ContactSearchResult result = (ContactSearchResult) row;
            // Groups are checked first, so a group hit posts its cid even if userVo were set.
            if (result.type == ContactSearchResult.TYPE_GROUP) {
                event.groupId = result.groupVo.cid;
            } else if (result.userVo != null) {
                event.user = result.userVo;
            } else {
                // A person hit with no UserVo posts nothing.
                return;
            }
        }
        EventBus.getDefault().post(event);
    }

    /**
     * People are drawn by ContactSelectAdapter; groups and "more" rows as plain entries.
     */
    private class SearchAdapter extends BaseAdapter {
        private final LayoutInflater inflater;
        private final ContactSelectAdapter userAdapter;

        SearchAdapter(LayoutInflater inflater) {
            this.inflater = inflater;
            // Reads rowUsers and the shared selection lists by reference, so changes from
            // buildRows show on the next getView.
            userAdapter = new ContactSelectAdapter(getActivity(), rowUsers, selectedUsers, presetUsers, selectMode, selectType);
        }

        @Override
        public int getCount() {
            return rows.size();
        }

        @Override
        public Object getItem(int position) {
            return rows.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            // With two view kinds, the ListView only hands a recycled view to a row of the same
            // kind: 0 for person rows, 1 for group and "more" rows.
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            Object row = rows.get(position);
            return row instanceof ContactSearchResult && ((ContactSearchResult) row).type != ContactSearchResult.TYPE_GROUP ? 0 : 1;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Object row = rows.get(position);
            if (getItemViewType(position) == 0) {
                // Maps the row to its person's index in rowUsers; rows r0, r1, r2, 1, r3 pair with
                // rowUsers u0 to u3, so list row 4 draws index 3. indexOf takes the first equal
                // entry.
                return userAdapter.getView(rowUsers.indexOf(((ContactSearchResult) row).userVo), convertView, parent);
            }
            // Inflated only when no recycled view of this kind is given.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_select_entry, parent, false);
            }
            TextView title = (TextView) convertView.findViewById(R.id.tv_title);
            // An Integer row shows the "search more" label; a group row shows its name.
            title.setText(row instanceof Integer ? getString(R.string.search_more) : ((ContactSearchResult) row).groupVo.name);
            return convertView;
        }
    }
}
