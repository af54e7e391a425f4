/*
 * Handles a choice in the sort dialog: position 0 orders by update time, any other position by
 * surname. A new choice is saved to Rolodex_list_type, applied with setListType and logged as an
 * analytics event.
 */
package com.belrebex.qoffice.biz.rolodex;

import android.view.View;
import android.widget.AdapterView;

import com.dragon.freeza.util.AppPrefs;

class RolodexListTypeClickListener implements AdapterView.OnItemClickListener {
    final RolodexMainActivity activity;

    RolodexListTypeClickListener(RolodexMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        int value = AppPrefs.getInstance().getInt("Rolodex_list_type");
        // Choosing the current type skips the save, the redraw and the event.
        if (value != position) {
            AppPrefs.getInstance().putInt("Rolodex_list_type", position);
            activity.setListType(position);
            if (position == 0) {//按更新时间
                com.umeng.analytics.MobclickAgent.onEvent(activity, "namecardlist_chronologicalorder_click");
            } else {//按姓氏
                com.umeng.analytics.MobclickAgent.onEvent(activity, "namecardlist_alphabetsequence_click");
            }
        }
        // The dialog closes whether or not the type changed.
        activity.sortDialog.dismiss();
    }
}
