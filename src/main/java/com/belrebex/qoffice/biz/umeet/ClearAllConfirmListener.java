/*
 * Runs when the user confirms clearing all group call records. While FloatService reports running
 * it only shows the in-meeting toast. Otherwise it empties the activity's in-memory list, deletes
 * the stored records through delAllMulti and redraws.
 */
package com.belrebex.qoffice.biz.umeet;

import com.belrebex.qoffice.biz.umeet.floating.FloatService;
import com.belrebex.qoffice.widget.dialog.ConfirmDialog;
import com.belrebex.uban.R;

class ClearAllConfirmListener implements ConfirmDialog.ConfirmListener {
    final GroupPhoneRecordsActivity activity;

    ClearAllConfirmListener(final GroupPhoneRecordsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        if (FloatService.isRunning(this.activity)) {
            this.activity.showToast(this.activity.getString(R.string.in_meeting_tips));
            return;
        }
        this.activity.records.clear();
        this.activity.phoneRecordManager.delAllMulti();
        // refreshViews runs last so that it sees both the emptied list and the emptied store.
        this.activity.refreshViews();
    }
}
