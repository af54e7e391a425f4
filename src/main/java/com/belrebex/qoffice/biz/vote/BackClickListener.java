/*
 * Click handler that only forwards the click to ActCreateNewVote.tryExit; any decision about
 * leaving is made there.
 */
package com.belrebex.qoffice.biz.vote;

import android.view.View;

class BackClickListener implements View.OnClickListener {

    final ActCreateNewVote activity;

    BackClickListener(ActCreateNewVote activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.tryExit();
    }
}
