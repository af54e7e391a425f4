/*
 * Opens the detail screen for a tapped card, reading the item from the adapter that matches the
 * stored list type.
 */
package com.belrebex.qoffice.biz.rolodex;

import android.view.View;
import android.widget.AdapterView;

import com.dragon.freeza.util.AppPrefs;
import com.belrebex.framework.database.generator.RolodexInfo;

class RolodexItemClickListener implements AdapterView.OnItemClickListener {
    final RolodexMainActivity activity;

    RolodexItemClickListener(RolodexMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Rolodex_list_type 0 is the update-time order and reads from listAdapter; any other value
        // reads from letterAdapter. The tapped position goes to the adapter unchanged.
        int value = AppPrefs.getInstance().getInt("Rolodex_list_type");
        if (value == 0) {
            RolodexInfo rolodexInfo = (RolodexInfo) activity.listAdapter.getItem(position);
            RolodexInfoActivity.start(activity, rolodexInfo);
        } else {
            RolodexInfo rolodexInfo = (RolodexInfo) activity.letterAdapter.getItem(position);
            RolodexInfoActivity.start(activity, rolodexInfo);
        }
    }
}
