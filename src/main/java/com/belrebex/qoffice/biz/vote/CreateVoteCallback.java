/*
 * Result callback for the create-vote request of ActCreateNewVote. On success it packs a result
 * intent and closes the activity. On failure it re-checks the form and then lets DataCallback
 * report the error.
 */
package com.belrebex.qoffice.biz.vote;

import android.app.Activity;
import android.content.Intent;

import com.belrebex.framework.prefs.DataCallback;
import com.belrebex.framework.vo.im.VoteVo;

/**
 * Hands the created vote back to the starter: "content" is the subject and "vote" the vote, which
 * a chat sends as a vote message. A failure enables finish again when the form still allows it.
 */
class CreateVoteCallback extends DataCallback<VoteVo> {

    final ActCreateNewVote activity;

    CreateVoteCallback(ActCreateNewVote activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    protected void onDataSuccess(VoteVo data) {
        // The progress is dismissed on both paths, so it never stays up after the request ends.
        activity.dismissProgress();
        Intent intent = new Intent();
        // The subject is read from the activity's own vote object, not from the returned data.
        intent.putExtra("content", activity.vote.subject);
        intent.putExtra("vote", data);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }

    @Override
    public void onException(int errorCode, String errorMsg) {
        activity.dismissProgress();
        // This runs before the base class reports the error, so the button state is already
        // restored when the message shows.
        activity.updateFinishState();
        super.onException(errorCode, errorMsg);
    }
}
