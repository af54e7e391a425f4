/*
 * Receives a finished voice recording and logs two analytics click events. It stores the file URL
 * and duration on the fragment's schedule, shows the playback view with them, and then refreshes
 * content and save state.
 */
package com.belrebex.qoffice.biz.schedule;

import android.view.View;

import com.belrebex.framework.service.file.DataClick;
import com.belrebex.qoffice.widget.inputbar.AudioView;

class ScheduleAudioListener implements AudioView.AudioRecordListener {
    final AddScheduleFragment fragment;
    ScheduleAudioListener(AddScheduleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRecordFinish(String fileUrl, int duration) {
        com.umeng.analytics.MobclickAgent.onEvent(fragment.getActivity(), "schedulevoice_click");
        DataClick.onEvent(226);
        fragment.mScheduleVo.mediaNetUrl = fileUrl;
        fragment.mScheduleVo.mediaLength = duration;
        fragment.mRecordView.setVisibility(View.VISIBLE);
        fragment.mRecordView.setRecord(fileUrl, duration);
        fragment.onContentChanged();
        fragment.updateSaveState();
    }
}
