/*
 * Lists the user's groups from the local database by name; a tap posts a SelectPersonEvent whose
 * only set field is groupId, the group's cid.
 */
package com.belrebex.qoffice.biz.contacts.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.belrebex.framework.database.DatabaseManager;
import com.belrebex.framework.event.SelectPersonEvent;
import com.belrebex.framework.vo.im.GroupVo;
import com.belrebex.uban.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's groups; a tap opens the group's members to pick from.
 */
public class SelectGroupFragment extends SelectBaseFragment {

    public static SelectGroupFragment newInstance() {
        return new SelectGroupFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflateList(inflater, container, R.string.select_no_group);
        // Final so the click listener can read it; names is built in the same order, so one list
        // position indexes both.
        final List<GroupVo> groups = DatabaseManager.getInstance().getGroupManager().queryGroups();
        List<String> names = new ArrayList<>();
        for (GroupVo group : groups) {
            names.add(group.name);
        }
        // A plain ArrayAdapter of names drawn in the entry layout's title view; no check box,
        // since a tap only posts the group id and never calls selectUser.
        adapter = new ArrayAdapter<>(getActivity(), R.layout.item_select_entry, R.id.tv_title, names);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                SelectPersonEvent event = new SelectPersonEvent();
                event.groupId = groups.get(position).cid;
                EventBus.getDefault().post(event);
            }
        });
        return view;
    }
}
