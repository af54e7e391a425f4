/*
 * Hands each change of the switch to SingleChatDetailActivity.setNotificationEnabled; the listener
 * keeps no state of its own.
 */
package com.belrebex.qoffice.biz.im;

import android.widget.CompoundButton;

/**
 * The mute switch of the chat settings.
 */
class NotifyCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final SingleChatDetailActivity activity;

    NotifyCheckedListener(SingleChatDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        activity.setNotificationEnabled(isChecked);
    }
}
