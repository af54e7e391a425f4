/*
 * Start, cancel and repeat are no-ops and onAnimationEnd stays abstract; a cancelled animator
 * still calls onAnimationEnd, so subclasses see every finish there.
 */
package com.belrebex.qoffice.widget;

import android.animation.Animator;

/**
 * An AnimatorListener whose subclasses only need onAnimationEnd.
 */
abstract class AnimatorEndAdapter implements Animator.AnimatorListener {

    @Override
    public void onAnimationStart(Animator animator) {
    }

    @Override
    public void onAnimationCancel(Animator animator) {
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }
}
