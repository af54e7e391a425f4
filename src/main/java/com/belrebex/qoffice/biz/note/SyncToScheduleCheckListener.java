/*
 * Check listener that edits the received note's scheduleTime in place and keeps the time row,
 * divider and picker of NoteFromOthersDetailsActivity in step with the switch.
 */
package com.belrebex.qoffice.biz.note;

import android.view.View;
import android.widget.CompoundButton;

/**
 * The "sync to my schedule" switch of a received note: on, it shows the time row and opens the
 * picker; off, it clears the note's schedule time. The change is sent when the screen closes.
 */
class SyncToScheduleCheckListener implements CompoundButton.OnCheckedChangeListener {
    final NoteFromOthersDetailsActivity activity;

    SyncToScheduleCheckListener(NoteFromOthersDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Without a loaded note there is no scheduleTime to edit, so the change is ignored.
        if (activity.note == null) {
            return;
        }
        if (isChecked) {
            activity.dateTimeLayout.setVisibility(View.VISIBLE);
            activity.divider.setVisibility(View.VISIBLE);
            // The picker opens only when no time is set yet; an existing time stays in the row
            // without the picker.
            if (activity.note.scheduleTime == null || activity.note.scheduleTime.isEmpty()) {
                activity.timePicker.setVisibility(View.VISIBLE);
            }
        } else {
            activity.dateTimeLayout.setVisibility(View.GONE);
            activity.divider.setVisibility(View.GONE);
            activity.timePicker.setVisibility(View.GONE);
            activity.timeValue.setText("");
            // Turning the switch off stores null, not an empty string; the picker check above
            // treats both as unset.
            activity.note.scheduleTime = null;
        }
    }
}
