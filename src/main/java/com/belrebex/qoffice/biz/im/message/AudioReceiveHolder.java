/*
 * Draws an incoming voice row around a RecordProgressView and an unread dot. bindItem tags the
 * audio view and its play button with the message, gives the view the row position as its audio
 * id, and shows the dot while the audio is unread. play marks the message read, hides the dot,
 * queues it through addPendingRead and toggles playback. It runs when the play button is tapped,
 * and once on its own when the bound row's position equals ChatDetailActivity.unreadAudioPosition.
 */
package com.belrebex.qoffice.biz.im.message;

import android.content.Context;
import android.view.View;

import com.belrebex.framework.vo.im.AudioMessageVo;
import com.belrebex.framework.vo.im.MessageVo;
import com.belrebex.qoffice.biz.im.ChatDetailActivity;
import com.belrebex.qoffice.widget.RecordProgressView;
import com.belrebex.uban.R;

/**
 * Incoming voice message with a dot until it is played. Its audio view carries the row's position,
 * so the chat can go on to the next unread voice message when one ends; the row at
 * ChatDetailActivity.unreadAudioPosition starts playing by itself.
 */
public class AudioReceiveHolder extends ReceiveMessageHolder {
    private RecordProgressView audioView;
    private View unreadView;

    public AudioReceiveHolder(Context context) {
        super(context);
    }

    @Override
    public View createView() {
        View view = View.inflate(context, R.layout.chat_receive_audio, null);
        initReceiveViews(view);
        audioView = (RecordProgressView) view.findViewById(R.id.chat_audio);
        audioView.setDeleteViewVisible(false);
        // The play button comes here first, so the message is marked played.
        audioView.findViewById(R.id.record_state_icon).setOnClickListener(this);
        unreadView = view.findViewById(R.id.chat_audio_unread);
        return view;
    }

    @Override
    protected void bindItem(int position, MessageVo vo) {
        super.bindItem(position, vo);
        audioView.setOnLongClickListener(longClickListener);
        audioView.setTag(vo);
        // onClick reads the message back from this tag, so the tag has to be reset on every bind
        // of a recycled row.
        audioView.findViewById(R.id.record_state_icon).setTag(vo);
        audioView.setAudioId(position);
        // The cast assumes the adapter only routes AudioMessageVo rows to this holder.
        AudioMessageVo audio = (AudioMessageVo) vo;
        if (audio.audio != null) {
            audioView.setAudio(audio.content, audio.audio.getDuration());
            unreadView.setVisibility(audio.audio.isRead() ? View.GONE : View.VISIBLE);
            if (position == ChatDetailActivity.unreadAudioPosition) {
                // Cleared before playing, so a later rebind of this row does not start it again;
                // -1 matches no position.
                ChatDetailActivity.unreadAudioPosition = -1;
                play(audio);
            }
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view.getId() == R.id.record_state_icon) {
            play((AudioMessageVo) view.getTag());
        }
    }

    private void play(AudioMessageVo vo) {
        // Only the first play marks the message read and queues it; later taps just toggle
        // playback.
        if (vo.audio != null && !vo.audio.isRead()) {
            vo.audio.setRead(true);
            unreadView.setVisibility(View.GONE);
            addPendingRead(vo);
        }
        // Runs whatever the read state, so every tap toggles playback.
        audioView.togglePlay();
    }
}
