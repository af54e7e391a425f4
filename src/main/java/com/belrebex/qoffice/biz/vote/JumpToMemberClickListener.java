/*
 * Click handler for the member row of ActCreateNewVote; it holds no state and only launches
 * SelectPersonActivity.
 */
package com.belrebex.qoffice.biz.vote;

import android.view.View;

import com.belrebex.qoffice.biz.contacts.SelectPersonActivity;

/**
 * Opens the person picker for vote members (type 9); the chosen users come back to
 * onActivityResult under REQUEST_CODE.
 */
class JumpToMemberClickListener implements View.OnClickListener {

    final ActCreateNewVote activity;

    JumpToMemberClickListener(ActCreateNewVote activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The activity itself is the starter, so the picker's result goes back to the activity and
        // not to this listener.
        SelectPersonActivity.startWithModeOnly(activity, 9, 0, ActCreateNewVote.REQUEST_CODE);
    }
}
