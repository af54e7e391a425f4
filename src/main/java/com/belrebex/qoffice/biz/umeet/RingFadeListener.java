package com.belrebex.qoffice.biz.umeet;

import android.view.View;
import android.widget.TextView;

import com.nineoldandroids.a.a;
import com.belrebex.qoffice.widget.RingProgressView;

/**
 * Holds the two views animated by PhoneMemberUtils.playRingAnimation so this listener can finish
 * their state.
 */
final class RingFadeListener extends com.nineoldandroids.a.c {

    final TextView textView;
    final RingProgressView ringView;

    RingFadeListener(TextView textView, RingProgressView ringView) {
        this.textView = textView;
        this.ringView = ringView;
    }

    @Override
    public void b(a animation) {
        // Afterwards the text stays hidden and the ring stays at 0.8 alpha.
        textView.setVisibility(View.GONE);
        ringView.setAlpha(0.8f);
    }
}
