/*
 * Guards the prompt text while its animation plays. The prompt cannot be clicked during the
 * animation. When the animation ends, the prompt becomes clickable again and shows the
 * click_head_more_operation string. Repeats change nothing.
 */
package com.belrebex.qoffice.biz.umeet;

import android.view.animation.Animation;

import com.belrebex.uban.R;

class PromptAnimationListener implements Animation.AnimationListener {

    PromptAnimationListener(GroupPhoneCallActivity activity) {
        this.activity = activity;
    }

    final GroupPhoneCallActivity activity;

    @Override
    public void onAnimationStart(Animation animation) {
        activity.promptTv.setClickable(false);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.promptTv.setClickable(true);
        activity.promptTv.setText(activity.getString(R.string.click_head_more_operation));
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
