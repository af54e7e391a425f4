/*
 * Opens a ListDialog of delete options on long press and stores it in the activity, so the option
 * handler can dismiss it.
 */
package com.belrebex.qoffice.biz.announcement;

import android.view.View;
import android.widget.AdapterView;

import com.belrebex.qoffice.widget.dialog.ListDialog;
import com.belrebex.uban.R;

class ItemLongClickListener implements AdapterView.OnItemLongClickListener{
    final AnnouncementListActivity activity;

    ItemLongClickListener(AnnouncementListActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        activity.dialog = new ListDialog(view.getContext(), activity.getResources().getStringArray(R.array.long_click_delete), new DeleteOptionClickListener(this, position));
        activity.dialog.show();
        // Returning true consumes the long press, so the ordinary item click does not also fire.
        return true;
    }
}
