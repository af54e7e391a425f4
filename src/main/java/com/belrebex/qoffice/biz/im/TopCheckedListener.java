/*
 * Passes every change of the switch on to SingleChatDetailActivity.setTopEnabled; the listener
 * keeps no state.
 */
package com.belrebex.qoffice.biz.im;

import android.widget.CompoundButton;

/**
 * The pin switch of the chat settings.
 */
class TopCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final SingleChatDetailActivity activity;

    TopCheckedListener(SingleChatDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        activity.setTopEnabled(isChecked);
    }
}
