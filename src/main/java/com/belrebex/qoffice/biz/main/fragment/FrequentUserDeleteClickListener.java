/*
 * Handles the menu shown after a frequent contact is long-pressed. The first item logs an
 * analytics event, asks ContactsFragment to delete that contact and closes the dialog, and other
 * positions do nothing.
 */
package com.belrebex.qoffice.biz.main.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.belrebex.framework.vo.contacts.FrequentUserVo;
import com.umeng.analytics.MobclickAgent;

class FrequentUserDeleteClickListener implements AdapterView.OnItemClickListener {
    final FrequentUserLongClickListener listener;
    final FrequentUserVo vo;

    FrequentUserDeleteClickListener(FrequentUserLongClickListener listener, FrequentUserVo userVo) {
        this.listener = listener;
        this.vo = userVo;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only position 0 reaches the delete branch; the items come from the long_click_delete
        // array built by FrequentUserLongClickListener.
        switch (position) {
            default:
                break;
            case 0:
                MobclickAgent.onEvent(this.listener.fragment.context, "Android_commoncontacts_longpress_delete_click");
                this.listener.fragment.deleteFrequentUser(this.vo);
                this.listener.fragment.dialog.dismiss();
                break;

        }
    }
}
