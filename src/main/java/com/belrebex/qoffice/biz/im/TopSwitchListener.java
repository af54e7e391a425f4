/*
 * Pins or unpins the shown system conversation on each switch change, passing its cid and name to
 * the conversation manager, with no result callback.
 */
package com.belrebex.qoffice.biz.im;

import android.widget.CompoundButton;

/**
 * The pin switch of a system conversation.
 */
class TopSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final SystemDetailActivity activity;

    TopSwitchListener(SystemDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        activity.conversationManager.setSingleTop(activity.conversation.getCid(), activity.conversation.getName(), isChecked);
    }
}
