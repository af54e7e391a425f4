/*
 * Shows the members of one group, fetched from the conversation service with the group id as a
 * string. Each member is looked up by uid in the local contact database. A member found there is
 * shown with the stored contact; any other member appears as a bare UserVo with just uid and name.
 * The list is shared with the adapter and refilled in place before refresh.
 */
package com.belrebex.qoffice.biz.contacts.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.belrebex.framework.database.DatabaseManager;
import com.belrebex.framework.prefs.DataCallback;
import com.belrebex.framework.service.ServiceManager;
import com.belrebex.framework.vo.contacts.UserVo;
import com.belrebex.framework.vo.im.GroupMemberVo;
import com.belrebex.qoffice.biz.contacts.adapter.ContactSelectAdapter;
import com.belrebex.uban.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The members of one group to pick from; a member who is a colleague carries his contact data.
 */
public class SelectGroupMemberFragment extends SelectBaseFragment {
    /**
     * Set by newInstance and sent to getMembers as its decimal string.
     */
    private long gid;
    private final List<UserVo> users = new ArrayList<>();

    public static SelectGroupMemberFragment newInstance(long gid) {
        SelectGroupMemberFragment fragment = new SelectGroupMemberFragment();
        fragment.gid = gid;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflateList(inflater, container, R.string.select_no_person);
        adapter = new ContactSelectAdapter(getActivity(), users, selectedUsers, presetUsers, selectMode, selectType);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                selectUser(users.get(position));
            }
        });
        ServiceManager.getInstance().getConversationManager().getMembers(String.valueOf(gid),
                new DataCallback<List<GroupMemberVo>>(getActivity()) {
                    @Override
                    protected void onDataSuccess(List<GroupMemberVo> members) {
                        // Cleared before filling so a repeated callback gives no duplicates; a
                        // null result leaves the list empty.
                        users.clear();
                        if (members != null) {
                            for (GroupMemberVo member : members) {
                                // member.uid is a string; a value Long.parseLong cannot read
                                // throws NumberFormatException inside the callback.
                                long uid = Long.parseLong(member.uid);
                                UserVo user = DatabaseManager.getInstance().getContactManager().getUserByUid(uid);
                                // Not in the local contacts: a placeholder with only uid and name,
                                // so fields such as mobile stay unset.
                                if (user == null) {
                                    user = new UserVo();
                                    user.uid = uid;
                                    user.name = member.name;
                                }
                                users.add(user);
                            }
                        }
                        // Redraws once after the whole list is built, not once per member.
                        refresh();
                    }
                });
        return view;
    }
}
