/*
 * When a recording is cancelled, clears the schedule's audio URL and length, then has the fragment
 * refresh its content and save-button state.
 */
package com.belrebex.qoffice.biz.schedule;

import com.belrebex.qoffice.widget.RecordProgressView;

class RecordClearListener implements RecordProgressView.RecordProgressListener {
    final AddScheduleFragment fragment;
    RecordClearListener(AddScheduleFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onRecordCancel() {
        fragment.mScheduleVo.mediaNetUrl = null;
        fragment.mScheduleVo.mediaLength = 0;
        fragment.onContentChanged();
        fragment.updateSaveState();
    }
}
