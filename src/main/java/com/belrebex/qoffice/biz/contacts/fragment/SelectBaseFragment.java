/*
 * Base of each page in the person picker. The picker hands every page the same selection lists
 * through setSelectParams, and this must happen before onCreateView because subclasses pass them
 * to their adapter there. Taps are sent as SelectPersonEvents on the default EventBus. When the
 * selection changes, the picker calls refresh so the checks are redrawn.
 */
package com.belrebex.qoffice.biz.contacts.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.belrebex.framework.event.SelectPersonEvent;
import com.belrebex.framework.vo.contacts.UserVo;
import com.belrebex.qoffice.biz.BaseFragment;
import com.belrebex.qoffice.biz.contacts.SelectPersonActivity;
import com.belrebex.uban.R;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * A page of the person picker. It shares the picker's selection lists, reports taps to the
 * picker as SelectPersonEvents, and redraws its checks when the picker's selection changes.
 */
public abstract class SelectBaseFragment extends BaseFragment implements SelectPersonActivity.FragmentCallback {
    int selectMode;
    int selectType;
    List<UserVo> selectedUsers;
    List<UserVo> presetUsers;
    BaseAdapter adapter;
    ListView listView;

    /**
     * The lists are kept by reference, so every page sees the same selection the picker changes.
     */
    public void setSelectParams(int selectMode, int selectType, List<UserVo> selectedUsers, List<UserVo> presetUsers) {
        this.selectMode = selectMode;
        this.selectType = selectType;
        this.selectedUsers = selectedUsers;
        this.presetUsers = presetUsers;
    }

    /**
     * Does nothing before the page has built its adapter.
     */
    @Override
    public void refresh() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * The page's list; emptyText shows while it has no row. A page with navigation rows passes 0:
     * the empty text would hide them.
     */
    View inflateList(LayoutInflater inflater, ViewGroup container, int emptyText) {
        // Sets listView, which addEntry needs, so this must run first.
        View view = inflater.inflate(R.layout.fragment_select_list, container, false);
        listView = (ListView) view.findViewById(R.id.list_view);
        if (emptyText != 0) {
            TextView empty = (TextView) view.findViewById(R.id.empty_view);
            empty.setText(emptyText);
            listView.setEmptyView(empty);
        }
        return view;
    }

    /**
     * A navigation row (organisation, department, friends...) added above the people.
     */
    void addEntry(LayoutInflater inflater, String title, final SelectPersonEvent event) {
        // Header rows come before the people, so click positions on a list with headers include
        // them.
        View row = inflater.inflate(R.layout.item_select_entry, listView, false);
        ((TextView) row.findViewById(R.id.tv_title)).setText(title);
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event is posted as it was given, so the same object is reused on every tap.
                EventBus.getDefault().post(event);
            }
        });
        listView.addHeaderView(row);
    }

    /**
     * A tap on a person: the picker toggles or returns him.
     */
    void selectUser(UserVo user) {
        // Only user is set on the event; the picker decides whether to toggle or return the
        // person.
        SelectPersonEvent event = new SelectPersonEvent();
        event.user = user;
        EventBus.getDefault().post(event);
    }
}
