/*
 * Runs when the ring-and-text animation from PhoneMemberUtils.playRingAnimation ends. It removes
 * the text view from layout with GONE and leaves the ring at 80% opacity rather than fully opaque.
 */
package com.belrebex.qoffice.biz.umeet;

import android.view.View;
import android.widget.TextView;

import com.nineoldandroids.animation.Animator;
import com.belrebex.qoffice.widget.RingProgressView;

final class RingFadeListener extends com.nineoldandroids.animation.AnimatorListenerAdapter {

    final TextView textView;
    final RingProgressView ringView;

    RingFadeListener(TextView textView, RingProgressView ringView) {
        this.textView = textView;
        this.ringView = ringView;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        textView.setVisibility(View.GONE);
        ringView.setAlpha(0.8f);
    }
}
