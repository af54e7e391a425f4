/*
 * Sends each change of the SystemDetailActivity mute switch to the conversation manager for the
 * shown conversation, by its cid.
 */
package com.belrebex.qoffice.biz.im;

import android.widget.CompoundButton;

import com.belrebex.framework.prefs.DataCallback;

/**
 * The mute switch of a system conversation; the server keeps the setting.
 */
class NotificationSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final SystemDetailActivity activity;

    NotificationSwitchListener(SystemDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        activity.conversationManager.setSingleNotification(activity.conversation.getCid(), isChecked,
                new DataCallback<Void>(activity) {
                    @Override
                    protected void onDataSuccess(Void data) {
                    }
                });
    }
}
