/*
 * Attaches a finished voice recording to the schedule being created. The recording's URL and
 * length go into scheduleVo, the record view is shown and loaded with the clip, and the content
 * and save-button views are refreshed.
 */
package com.belrebex.qoffice.biz.schedule;

import android.view.View;

import com.belrebex.framework.service.file.DataClick;
import com.belrebex.qoffice.widget.inputbar.AudioView;
import com.umeng.analytics.MobclickAgent;

class AddScheduleVoiceListener implements AudioView.AudioRecordListener {
    final AddScheduleFragment fragment;

    AddScheduleVoiceListener(AddScheduleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRecordFinish(String mediaNetUrl, int mediaLength) {
        //点击语音记录
        MobclickAgent.onEvent(fragment.getActivity(), "schedulevoice_click");
        DataClick.onEvent(226);
        // ScheduleTaskHelper.buildAudioList reads these two fields and sends audio only when the
        // URL is non-empty and the length is above zero.
        fragment.scheduleVo.mediaNetUrl = mediaNetUrl;
        fragment.scheduleVo.mediaLength = mediaLength;
        fragment.mRecordView.setVisibility(View.VISIBLE);
        fragment.mRecordView.setAudio(mediaNetUrl, mediaLength);
        fragment.updateContentView();
        fragment.updateSaveButton();
    }
}
