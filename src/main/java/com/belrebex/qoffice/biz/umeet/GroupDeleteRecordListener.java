/*
 * Deletes one group call record after confirmation. It takes the MD5Tag from the activity's list
 * at the captured position, removes that entry, deletes the stored records with that tag and type
 * 2, then refreshes the views.
 */
package com.belrebex.qoffice.biz.umeet;

import com.belrebex.framework.vo.umeeting.PhoneRecordVo;
import com.belrebex.qoffice.biz.umeet.floating.FloatService;
import com.belrebex.qoffice.widget.dialog.ConfirmDialog;
import com.belrebex.uban.R;

class GroupDeleteRecordListener implements ConfirmDialog.ConfirmListener {
    final GroupPhoneRecordsActivity activity;
    final int position;

    GroupDeleteRecordListener(final GroupPhoneRecordsActivity activity, final int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onConfirm() {
        // No deletion while FloatService.isRunning holds, and the record stays listed.
        if (FloatService.isRunning(this.activity)) {
            this.activity.showToast(this.activity.getString(R.string.in_meeting_tips));
            return;
        }
        // The tag is read before remove(position) because after removal that index holds the next
        // record, or is out of range if this record was the last one.
        final String mD5Tag = ((PhoneRecordVo) this.activity.records.get(this.position)).MD5Tag;
        this.activity.records.remove(this.position);
        this.activity.phoneRecordManager.delRecordByTag(mD5Tag, 2);
        // The in-memory list has already been changed, so the redraw shows the record as gone.
        this.activity.refreshViews();
    }
}
