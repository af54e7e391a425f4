/*
 * Opens the person detail screen for the frequent contact tapped in ContactsFragment's list. It
 * passes the contact's name, the id as text and the mobile number, with no source.
 */
package com.belrebex.qoffice.biz.main.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.belrebex.framework.service.friend.SourceEnum;
import com.belrebex.framework.vo.contacts.FrequentUserVo;
import com.belrebex.qoffice.biz.persondetail.activity.PersonDetailActivity;

class FrequentUserClickListener implements AdapterView.OnItemClickListener {
    final ContactsFragment fragment;

    FrequentUserClickListener(ContactsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list has header views, so the adapter position is shifted: with 2 headers, position
        // 3 becomes index 1 in frequentUsers.
        position -= this.fragment.listView.getHeaderViewsCount();
        // Rows outside frequentUsers, such as headers that give a negative index, open nothing.
        if (position >= 0 && position < this.fragment.frequentUsers.size()) {
            FrequentUserVo vo = (FrequentUserVo) this.fragment.frequentUsers.get(position);
            PersonDetailActivity.start(this.fragment.getActivity(), vo.name, "" + vo.uid, vo.mobile, SourceEnum.SOURCE_NULL);
        }
    }
}
