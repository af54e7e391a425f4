/*
 * Checked-change listener that writes the switch state straight into the activity's vote object on
 * each toggle; only changes are copied, never the switch's initial state.
 */
package com.belrebex.qoffice.biz.vote;

import android.widget.CompoundButton;

/**
 * Keeps the vote's publicResultTime flag in step with its switch.
 */
class PublicTimeCheckedListener implements CompoundButton.OnCheckedChangeListener {

    final ActCreateNewVote activity;

    PublicTimeCheckedListener(ActCreateNewVote activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        activity.vote.publicResultTime = isChecked;
    }
}
