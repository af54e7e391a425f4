/*
 * Releases the MediaPlayer as soon as it reports completion, so the player cannot be used again
 * after that point.
 */
package com.belrebex.qoffice.biz.umeet;

import android.media.MediaPlayer;

class ReleasePlayerListener implements MediaPlayer.OnCompletionListener {

    ReleasePlayerListener(GroupPhoneCallActivity activity) {
        this.activity = activity;
    }

    final GroupPhoneCallActivity activity;

    @Override
    public void onCompletion(MediaPlayer mp1) {
        mp1.release();
    }
}
