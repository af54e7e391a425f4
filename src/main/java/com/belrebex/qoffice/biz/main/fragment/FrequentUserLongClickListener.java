/*
 * On a long press of a frequent contact in ContactsFragment, logs the press and shows a ListDialog
 * of the long_click_delete entries. FrequentUserDeleteClickListener handles the choice for that
 * contact.
 */
package com.belrebex.qoffice.biz.main.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.belrebex.framework.vo.contacts.FrequentUserVo;
import com.belrebex.qoffice.widget.dialog.ListDialog;
import com.belrebex.uban.R;
import com.umeng.analytics.MobclickAgent;

class FrequentUserLongClickListener implements AdapterView.OnItemLongClickListener {
    final ContactsFragment fragment;

    FrequentUserLongClickListener(ContactsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // The event is logged for every long press, including presses on header rows.
        MobclickAgent.onEvent(this.fragment.context, "Android_commoncontacts_longpress");
        // Subtracting the header count maps the row back to a frequentUsers index, and rows
        // outside that range get no dialog.
        position -= this.fragment.listView.getHeaderViewsCount();
        if (position >= 0 && position < this.fragment.frequentUsers.size()) {
            FrequentUserVo userVo = (FrequentUserVo) this.fragment.frequentUsers.get(position);
            // The new dialog replaces the fragment's dialog field, which the delete listener later
            // dismisses.
            this.fragment.dialog = new ListDialog(this.fragment.getActivity(), this.fragment.getResources().getStringArray(R.array.long_click_delete),
                    new FrequentUserDeleteClickListener(this, userVo));
            if (!this.fragment.dialog.isShowing()) {
                this.fragment.dialog.show();
            }
        }
        // Returning true consumes the long press even when no dialog was shown, so no click
        // follows it.
        return true;
    }
}
