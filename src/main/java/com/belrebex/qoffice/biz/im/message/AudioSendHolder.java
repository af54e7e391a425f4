/*
 * Builds and fills the row for an outgoing voice message. createView inflates the send layout,
 * lets initSendViews wire the shared send-state views and keeps the progress widget. bindItem lets
 * SendMessageHolder set the send state first, then tags the widget with the message and hands it
 * the audio path and duration.
 */
package com.belrebex.qoffice.biz.im.message;

import android.content.Context;
import android.view.View;

import com.belrebex.framework.vo.im.AudioMessageVo;
import com.belrebex.framework.vo.im.MessageVo;
import com.belrebex.qoffice.widget.RecordProgressView;
import com.belrebex.uban.R;

/**
 * Outgoing voice message, played from its path.
 */
public class AudioSendHolder extends SendMessageHolder {
    private RecordProgressView audioView;

    public AudioSendHolder(Context context) {
        super(context);
    }

    @Override
    public View createView() {
        View view = View.inflate(context, R.layout.chat_send_audio, null);
        initSendViews(view);
        audioView = (RecordProgressView) view.findViewById(R.id.chat_audio);
        // Hides the delete control, so the widget only plays in a chat row.
        audioView.setDeleteViewVisible(false);
        return view;
    }

    @Override
    protected void bindItem(int position, MessageVo vo) {
        // Runs first so the send state is set even when the message carries no audio.
        super.bindItem(position, vo);
        audioView.setTag(vo);
        audioView.setOnLongClickListener(longClickListener);
        // A message of another class, or one whose audio is null, leaves the widget with whatever
        // audio it held from its last bind.
        if (vo instanceof AudioMessageVo && ((AudioMessageVo) vo).audio != null) {
            AudioMessageVo audio = (AudioMessageVo) vo;
            audioView.setAudio(audio.audio.getPath(), audio.audio.getDuration());
        }
    }
}
