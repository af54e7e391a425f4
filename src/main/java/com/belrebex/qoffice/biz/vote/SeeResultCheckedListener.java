/*
 * Checked-change listener that copies each toggle of the switch into the activity's vote object at
 * once; the switch's starting state is not copied.
 */
package com.belrebex.qoffice.biz.vote;

import android.widget.CompoundButton;

/**
 * Keeps the vote's seeResult flag in step with its switch.
 */
class SeeResultCheckedListener implements CompoundButton.OnCheckedChangeListener {

    final ActCreateNewVote activity;

    SeeResultCheckedListener(ActCreateNewVote activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        activity.vote.seeResult = isChecked;
    }
}
