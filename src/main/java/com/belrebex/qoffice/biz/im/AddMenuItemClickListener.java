/*
 * Handles taps in the chat add panel. It reads the tapped item, which is the icon's string
 * resource id, then launches the matching picker for a result or asks the activity to start a
 * vote.
 */
package com.belrebex.qoffice.biz.im;

import android.view.View;
import android.widget.AdapterView;

import com.belrebex.qoffice.biz.clouddisk.SelectFileForIMActivity;
import com.belrebex.qoffice.biz.rolodex.SelectRolodexActivity;
import com.belrebex.qoffice.biz.selector.MultiPictureSelectorActivity;
import com.belrebex.uban.R;

/**
 * Entries of the add panel, told apart by their icon. The pickers answer in
 * ChatDetailActivity.onActivityResult: pictures as 10001, a disk file as 101, a card as 104.
 */
class AddMenuItemClickListener implements AdapterView.OnItemClickListener {
    final ChatDetailActivity activity;

    AddMenuItemClickListener(ChatDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The panel's items must be Integer resource ids; a null item would throw on unboxing. An
        // icon that matches no branch does nothing.
        int icon = (Integer) parent.getItemAtPosition(position);
        if (icon == R.string.icon_font_tupian) {
            MultiPictureSelectorActivity.startForResult(activity, 0, 10001, 9);
        } else if (icon == R.string.icon_font_youcun) {
            SelectFileForIMActivity.startForResult(activity, 101);
        } else if (icon == R.string.icon_font_toupiao) {
            // Voting has no picker here; the activity itself starts it.
            activity.startVote();
        } else if (icon == R.string.icon_font_mingpianjia) {
            SelectRolodexActivity.start(activity, 1, SelectRolodexActivity.MODE_NORMAL, SelectRolodexActivity.TYPE_SINGLE, 104);
        }
    }
}
