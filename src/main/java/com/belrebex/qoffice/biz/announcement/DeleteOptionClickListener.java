/*
 * Handles the choice made in the long-press dialog. Only the first option (index 0) acts: it
 * deletes the announcement at the stored list position through the announce manager.
 */
package com.belrebex.qoffice.biz.announcement;

import android.view.View;
import android.widget.AdapterView;

import com.belrebex.framework.service.ServiceManager;

class DeleteOptionClickListener implements AdapterView.OnItemClickListener{
    final ItemLongClickListener listener;
    final int position;

    DeleteOptionClickListener(ItemLongClickListener listener, int position) {
        this.listener = listener;
        this.position = position;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int positionChild, long id) {
        switch (positionChild) {
            case 0:
                listener.activity.showLoading();
                // position counts the header row, so position 1 deletes index 0. The dialog closes
                // at once while DeleteCallback finishes the work asynchronously.
                ServiceManager.getInstance().getAnnounceManager().async_delAnnouByEmployee(listener.activity.announcements.get(position - 1).id, new DeleteCallback(this, view.getContext()));
                listener.activity.dialog.dismiss();
                break;
            default:
                break;
        }
    }
}
