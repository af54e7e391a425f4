/*
 * When a touch on the input field ends, this closes the add, emoticon and audio panels of
 * ChatDetailActivity and then asks for the delayed scroll to the last message.
 */
package com.belrebex.qoffice.biz.im;

import android.view.MotionEvent;
import android.view.View;

/**
 * A touch on the input field brings up the keyboard in place of any open panel.
 */
class InputTouchListener implements View.OnTouchListener {
    final ChatDetailActivity activity;

    InputTouchListener(ChatDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            activity.hideAddPanel();
            activity.hideEmojPanel();
            activity.hideAudioPanel();
            activity.scrollToBottomDelayed();
        }
        // Returning false leaves the event to the field itself, so it still takes focus and raises
        // the keyboard.
        return false;
    }
}
