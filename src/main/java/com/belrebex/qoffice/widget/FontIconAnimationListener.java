/*
 * Advances the FontIconView's animState when an animation ends: 1 becomes 3 and 2 becomes 0, and
 * any other value is left as it is. The start, repeat and cancel callbacks do nothing, so the
 * state only moves at the end.
 */
package com.belrebex.qoffice.widget;

import android.animation.Animator;

class FontIconAnimationListener
        implements Animator.AnimatorListener {
    final FontIconView view;

    FontIconAnimationListener(FontIconView view) {
        this.view = view;
    }

    @Override
    public void onAnimationCancel(Animator animator) {
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        if (this.view.animState == 1) {
            this.view.animState = 3;
            return;
        }
        if (this.view.animState == 2) {
            this.view.animState = 0;
            return;
        }
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }

    @Override
    public void onAnimationStart(Animator animator) {
    }
}
