/*
 * Click handler for ActCreateNewVote that hides the keyboard first and then makes the activity's
 * timePicker view visible; it changes nothing else.
 */
package com.belrebex.qoffice.biz.vote;

import android.view.View;

/**
 * Opens the end time picker.
 */
class AlarmTimeClickListener implements View.OnClickListener {

    final ActCreateNewVote activity;

    AlarmTimeClickListener(ActCreateNewVote activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.hideKeyboard();
        activity.timePicker.setVisibility(View.VISIBLE);
    }
}
