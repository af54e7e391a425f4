/*
 * Receives a finished voice recording, records a statistics event for it, then hands the file path
 * and duration to the chat activity to send as a voice message.
 */
package com.belrebex.qoffice.biz.im;

import com.belrebex.qoffice.util.stat.EventStatistics;
import com.belrebex.qoffice.widget.inputbar.AudioView;

class AudioSendListener implements AudioView.AudioRecordListener {

    final ChatDetailActivity activity;

    AudioSendListener(ChatDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRecordFinish(String path, int duration) {
        EventStatistics.getInstance().onRecordFinished();
        activity.sendVoice(duration, path);
    }
}
