/*
 * Picker page listing the card holder's business cards, each turned into a person. The list and
 * adapter are built first, around an empty users list. The cards are then queried through the
 * database manager, and when they arrive users is refilled and the adapter refreshed.
 */
package com.belrebex.qoffice.biz.contacts.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.belrebex.framework.database.DatabaseManager;
import com.belrebex.framework.database.generator.RolodexInfo;
import com.belrebex.framework.prefs.DataCallback;
import com.belrebex.framework.vo.contacts.UserVo;
import com.belrebex.qoffice.biz.contacts.adapter.ContactSelectAdapter;
import com.belrebex.uban.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The business cards of the card holder, each as a person with the card's phone.
 */
public class SelectCardFragment extends SelectBaseFragment {
    private final List<UserVo> users = new ArrayList<>();

    public static SelectCardFragment newInstance() {
        return new SelectCardFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The empty text is shown because this page adds no navigation rows.
        View view = inflateList(inflater, container, R.string.select_no_person);
        // The adapter holds users by reference, so the list filled later shows after refresh.
        adapter = new ContactSelectAdapter(getActivity(), users, selectedUsers, presetUsers, selectMode, selectType);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // No header rows are added here, so the click position indexes users directly.
                selectUser(users.get(position));
            }
        });
        DatabaseManager.getInstance().getDbRolodexManager().queryRolodexList(new DataCallback<List<RolodexInfo>>(getActivity()) {
            @Override
            protected void onDataSuccess(List<RolodexInfo> cards) {
                // The list is rebuilt from scratch on each answer, and a null answer leaves the
                // page empty.
                users.clear();
                if (cards != null) {
                    for (RolodexInfo card : cards) {
                        users.add(new UserVo().setFromRolodex(card));
                    }
                }
                // This redraws through the base adapter; without it the new cards would not
                // appear.
                refresh();
            }
        });
        return view;
    }
}
