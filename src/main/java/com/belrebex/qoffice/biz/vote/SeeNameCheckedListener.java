/*
 * Checked-change listener that copies each toggle of the switch into the activity's vote object at
 * once; the switch's starting state is not copied.
 */
package com.belrebex.qoffice.biz.vote;

import android.widget.CompoundButton;

/**
 * Keeps the vote's seeName flag in step with its switch.
 */
class SeeNameCheckedListener implements CompoundButton.OnCheckedChangeListener {

    final ActCreateNewVote activity;

    SeeNameCheckedListener(ActCreateNewVote activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        activity.vote.seeName = isChecked;
    }
}
