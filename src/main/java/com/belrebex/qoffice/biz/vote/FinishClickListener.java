/*
 * Click handler for the finish button of ActCreateNewVote; all work happens in submitVote.
 */
package com.belrebex.qoffice.biz.vote;

import android.view.View;

import org.json.JSONException;

class FinishClickListener implements View.OnClickListener {

    final ActCreateNewVote activity;

    FinishClickListener(ActCreateNewVote activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        try {
            activity.submitVote();
        } catch (JSONException e) {
            // A JSONException from submitVote is only printed, so the click ends with no message
            // to the user.
            e.printStackTrace();
        }
    }
}
