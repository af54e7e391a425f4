/*
 * Advances an IconView's animationState when its animation ends: state 1 becomes 3, state 2
 * becomes 0, and any other state is left as is.
 */
package com.belrebex.qoffice.widget;

import android.animation.Animator;

class IconViewAnimatorListener implements Animator.AnimatorListener {

    final IconView iconView;

    IconViewAnimatorListener(IconView iconView) {
        this.iconView = iconView;
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if(iconView.animationState == 1){
            iconView.animationState = 3;
        }else if(iconView.animationState == 2){
            iconView.animationState = 0;
        }
    }

    /**
     * Cancelling changes nothing here; Android's Animator.cancel also calls onAnimationEnd, which
     * advances the state.
     */
    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
