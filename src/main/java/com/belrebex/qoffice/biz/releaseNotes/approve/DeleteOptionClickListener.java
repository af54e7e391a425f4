/*
 * Handles the option chosen in the long-press dialog. The first option deletes the approval at the
 * saved index from the database and from the in-memory list, refreshes the adapter and closes the
 * dialog. Every other option does nothing.
 */
package com.belrebex.qoffice.biz.releaseNotes.approve;

import android.view.View;
import android.widget.AdapterView;

import com.belrebex.framework.database.DatabaseManager;

class DeleteOptionClickListener implements AdapterView.OnItemClickListener {

    final ApproveLongClickListener longClickListener;

    /**
     * Row id from the long press, used directly as the index into approves.
     */
    final long listPosition;

    DeleteOptionClickListener(ApproveLongClickListener longClickListener, long position) {

        this.longClickListener = longClickListener;
        this.listPosition = position;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        switch (position) {
            case 0: {

                // The database delete is called with a null callback, and the row is removed
                // locally right after, whatever that call's result.
                DatabaseManager.getInstance().getApproveManager().delete(longClickListener.activity.approves.get((int)listPosition).id, null);
                // Casting to int selects remove(int index) rather than remove(Object).
                longClickListener.activity.approves.remove((int)listPosition);
                longClickListener.activity.adapter.notifyDataSetChanged();
                longClickListener.activity.longClickDialog.dismiss();
                break;
            }
            default:
                break;
        }
    }
}
