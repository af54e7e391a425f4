/*
 * Animates the height of MainTopMenu's icon area: on each frame it writes the animated value into
 * the area's layout height and requests a layout.
 */
package com.belrebex.qoffice.widget;

import android.animation.ValueAnimator;

class IconAreaAnimationListener
        implements ValueAnimator.AnimatorUpdateListener {
    final MainTopMenu menu;

    IconAreaAnimationListener(MainTopMenu menu) {
        this.menu = menu;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        // The animator must produce Integer values; a value of any other type fails this cast.
        int height = ((Integer) animator.getAnimatedValue()).intValue();
        this.menu.mIconArea.getLayoutParams().height = height;
        this.menu.mIconArea.requestLayout();
    }
}
