/*
 * Collapses MainTopMenu's icon area to zero height after saving its measured height in
 * iconAreaHeight. The height is read before the collapse, so the saved value is the full size.
 */
package com.belrebex.qoffice.widget;

class IconAreaCollapser
        implements Runnable {
    final MainTopMenu menu;

    IconAreaCollapser(MainTopMenu menu) {
        this.menu = menu;
    }

    @Override
    public void run() {
        this.menu.iconAreaHeight = this.menu.mIconArea.getMeasuredHeight();
        this.menu.mIconArea.getLayoutParams().height = 0;
        this.menu.mIconArea.requestLayout();
    }
}
