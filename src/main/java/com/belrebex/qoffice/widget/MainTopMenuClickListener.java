/*
 * Butter Knife's debounced click listener for MainTopMenu: doClick forwards the clicked view to
 * menu.onClick, and the base class drops rapid repeat taps.
 */
package com.belrebex.qoffice.widget;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class MainTopMenuClickListener
        extends DebouncingOnClickListener {
    final MainTopMenu$$ViewBinder binder;
    final MainTopMenu menu;

    MainTopMenuClickListener(MainTopMenu$$ViewBinder binder, MainTopMenu menu) {
        this.binder = binder;
        this.menu = menu;
    }

    @Override
    public void doClick(View v) {
        this.menu.onClick(v);
    }
}
