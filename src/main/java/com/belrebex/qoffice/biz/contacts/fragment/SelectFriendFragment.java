/*
 * Shows the user's friends as pickable people, fetched from the friend service after the view is
 * built. The list starts empty and is shared with the adapter; the callback refills it and calls
 * refresh.
 */
package com.belrebex.qoffice.biz.contacts.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.belrebex.framework.prefs.DataCallback;
import com.belrebex.framework.service.ServiceManager;
import com.belrebex.framework.service.friend.Model.Friend;
import com.belrebex.framework.vo.contacts.UserVo;
import com.belrebex.qoffice.biz.contacts.adapter.ContactSelectAdapter;
import com.belrebex.uban.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's friends to pick from.
 */
public class SelectFriendFragment extends SelectBaseFragment {
    /**
     * Final and given to the adapter once, so the callback must change it in place for the adapter
     * to see new data.
     */
    private final List<UserVo> users = new ArrayList<>();

    public static SelectFriendFragment newInstance() {
        return new SelectFriendFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflateList(inflater, container, R.string.select_no_person);
        adapter = new ContactSelectAdapter(getActivity(), users, selectedUsers, presetUsers, selectMode, selectType);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // The position indexes users directly, with no header count subtracted.
                selectUser(users.get(position));
            }
        });
        ServiceManager.getInstance().getFriendManager().queryMyFriends(new DataCallback<List<Friend>>(getActivity()) {
            @Override
            protected void onDataSuccess(List<Friend> friends) {
                // Cleared first so a repeated callback does not append duplicates; a null result
                // leaves the list empty.
                users.clear();
                if (friends != null) {
                    for (Friend friend : friends) {
                        // Each friend becomes a UserVo through setFromFriend, so selectUser gets
                        // the same type as on the other picker pages.
                        users.add(new UserVo().setFromFriend(friend));
                    }
                }
                refresh();
            }
        });
        return view;
    }
}
