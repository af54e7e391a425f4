/*
 * When a MainTopMenu animation ends, puts the stored text on btnSwitch and makes it clickable
 * again, so the button only takes taps once the animation has finished.
 */
package com.belrebex.qoffice.widget;

import android.animation.Animator;

class ButtonTextAnimationListener
        extends AnimatorEndAdapter {
    final MainTopMenu menu;
    final String text;

    ButtonTextAnimationListener(MainTopMenu menu, String text) {
        this.menu = menu;
        this.text = text;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        this.menu.btnSwitch.setText(this.text);
        this.menu.btnSwitch.setClickable(true);
    }
}
