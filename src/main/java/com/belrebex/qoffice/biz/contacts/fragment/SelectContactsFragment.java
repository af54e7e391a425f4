/*
 * Shows one department's sub-departments as entries and its members as pickable rows, both read
 * from the local contact database each time onCreateView runs. Each department entry is handed a
 * SelectPersonEvent carrying its branch. A tap on a member goes to selectUser. The select-all row
 * posts one event with a batch of members. refresh keeps the select-all box matching
 * selectedUsers, and the box is set only there.
 */
package com.belrebex.qoffice.biz.contacts.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.belrebex.framework.database.DatabaseManager;
import com.belrebex.framework.database.manager.DbContactManager;
import com.belrebex.framework.event.SelectPersonEvent;
import com.belrebex.framework.vo.contacts.BranchVo;
import com.belrebex.framework.vo.contacts.UserVo;
import com.belrebex.qoffice.biz.contacts.adapter.ContactSelectAdapter;
import com.belrebex.qoffice.util.CommonUtils;
import com.belrebex.uban.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * One department of an organisation (departmentId 0 is its top level): the departments under it,
 * then its members. Outside single pick a "select all" row picks or unpicks every member.
 */
public class SelectContactsFragment extends SelectBaseFragment {
    private long orgId;
    private long departmentId;
    /**
     * Members in the order the database returns them; once the header count is taken off, a member
     * row's list position indexes into this list.
     */
    private List<UserVo> users = new ArrayList<>();
    /**
     * Stays null when no select-all row is built (mode 1 or no members), which is why refresh
     * checks it.
     */
    private CheckBox selectAllBox;

    /**
     * orgId and departmentId are kept in fields and read once, in onCreateView.
     */
    public static SelectContactsFragment newInstance(long orgId, long departmentId) {
        SelectContactsFragment fragment = new SelectContactsFragment();
        fragment.orgId = orgId;
        fragment.departmentId = departmentId;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflateList(inflater, container, 0);
        DbContactManager db = DatabaseManager.getInstance().getContactManager();
        for (BranchVo branch : db.queryChildDepartments(orgId, departmentId)) {
            SelectPersonEvent event = new SelectPersonEvent();
            event.branch = branch;
            addEntry(inflater, branch.name, event);
        }
        // The list is replaced, not refilled; the adapter built below is given this new list.
        users = db.queryUsersByDepartment(orgId, departmentId);
        // Mode 1 and an empty department get no select-all row; avatar and subtitle are hidden so
        // the reused person layout shows only the label and the box.
        if (selectMode != 1 && users.size() > 0) {
            View row = inflater.inflate(R.layout.item_select_person, listView, false);
            row.findViewById(R.id.img_avatar).setVisibility(View.GONE);
            row.findViewById(R.id.tv_sub_title).setVisibility(View.GONE);
            ((TextView) row.findViewById(R.id.tv_name)).setText(R.string.mail_all_select);
            selectAllBox = (CheckBox) row.findViewById(R.id.check_box);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Asks for the opposite of the box's state: a checked box (all picked) unpicks
                    // everyone, an unchecked one picks the rest.
                    selectAll(!selectAllBox.isChecked());
                }
            });
            // As a header it counts in getHeaderViewsCount, which the item listener subtracts.
            listView.addHeaderView(row);
        }
        adapter = new ContactSelectAdapter(getActivity(), users, selectedUsers, presetUsers, selectMode, selectType);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Header rows, the select-all row among them, give a negative index here and are
                // ignored; with one header, list position 3 is users.get(2).
                position -= listView.getHeaderViewsCount();
                if (position >= 0 && position < users.size()) {
                    selectUser(users.get(position));
                }
            }
        });
        // Run once so the select-all box starts out matching the current selection.
        refresh();
        return view;
    }

    /**
     * Picking all sends the members not picked yet (and pickable for the type); unpicking all
     * sends every member.
     */
    private void selectAll(boolean select) {
        List<UserVo> batch = new ArrayList<>();
        for (UserVo user : users) {
            // Example: members A, B, C, all selectable, none preset, with B already picked:
            // picking all posts [A, C] with isSelected true, unpicking posts [A, B, C] with false.
            if (!select || (CommonUtils.isSelectable(user, selectType)
                    && !CommonUtils.containsUser(selectedUsers, user, selectType)
                    && !CommonUtils.containsUser(presetUsers, user, selectType))) {
                batch.add(user);
            }
        }
        SelectPersonEvent event = new SelectPersonEvent();
        event.users = batch;
        event.isSelected = select;
        // This method changes no list itself; it only posts the event.
        EventBus.getDefault().post(event);
    }

    @Override
    public void refresh() {
        super.refresh();
        if (selectAllBox != null) {
            // The box is checked only when CommonUtils.containsAllUsers finds every member of
            // users in selectedUsers for the select type.
            selectAllBox.setChecked(CommonUtils.containsAllUsers(selectedUsers, users, selectType));
        }
    }
}
