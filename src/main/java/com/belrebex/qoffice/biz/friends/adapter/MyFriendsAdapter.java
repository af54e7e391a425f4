/*
 * Backs a friends ListView. Rows come from the Friend list in the order given, and a SectionIndex
 * set later maps between section letters and positions for the fast-scroll index. The list must
 * already be grouped by section, because a row shows its letter only when it differs from the row
 * above. setList and removeByUid change the data without notifying the list, so the caller has to
 * call notifyDataSetChanged afterwards.
 */
package com.belrebex.qoffice.biz.friends.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.belrebex.framework.service.friend.Model.Friend;
import com.belrebex.qoffice.biz.contacts.addressbook.library.index.SectionIndex;

import java.util.ArrayList;
import java.util.List;

/**
 * The friend list rows (name, and the section letter on the first row of a section); the letters
 * drive the list's fast scroll.
 */
public class MyFriendsAdapter extends BaseAdapter implements SectionIndexer {

    private final Activity activity;
    /**
     * This is the caller's own list object: removeByUid edits it in place and returns it.
     */
    private List<Friend> list;
    private SectionIndex sectionIndex;

    public MyFriendsAdapter(Activity activity, List<Friend> list) {
        this.activity = activity;
        // A null list becomes an empty one so getCount starts at zero. setList has no such guard,
        // so it expects a non-null list.
        this.list = list == null ? new ArrayList<Friend>() : list;
    }

    /** The rows have no check boxes, so only false (plain rows) is offered. */
    public void setSelectMode(boolean selectMode) {
    }

    public void setList(List<Friend> list) {
        this.list = list;
    }

    public void setSectionIndex(SectionIndex sectionIndex) {
        this.sectionIndex = sectionIndex;
    }

    /** Drops the friend with this uid and returns the list left. */
    public List<Friend> removeByUid(String uid) {
        // Stops at the first match, so when uids repeat only the earliest entry is removed. An
        // unknown uid leaves the list as it was.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getUid().equals(uid)) {
                list.remove(i);
                break;
            }
        }
        return list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        Friend friend = list.get(position);
        // Example: section values A, A, B show letters on rows 0 and 2 and a blank on row 1. The
        // blank is set explicitly because convertView may be a recycled row that showed a letter.
        boolean first = position == 0 || !friend.getSectionIndex().equals(list.get(position - 1).getSectionIndex());
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(friend.getName());
        ((TextView) convertView.findViewById(android.R.id.text2)).setText(first ? friend.getSectionIndex() : "");
        return convertView;
    }

    @Override
    public Object[] getSections() {
        // With no SectionIndex set yet, fast scroll sees no sections at all.
        return sectionIndex == null ? new Object[0] : sectionIndex.getSections();
    }

    @Override
    public int getPositionForSection(int section) {
        // Negative answers from the index are raised to 0, so the list is never sent to a position
        // before the first row. Without an index every lookup answers 0.
        return sectionIndex == null ? 0 : Math.max(0, sectionIndex.getPositionForSection(section));
    }

    @Override
    public int getSectionForPosition(int position) {
        return sectionIndex == null ? 0 : Math.max(0, sectionIndex.getSectionForPosition(position));
    }
}
