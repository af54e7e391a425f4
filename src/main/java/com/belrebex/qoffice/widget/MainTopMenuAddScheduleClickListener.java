/*
 * Receives clicks through the debouncing base class and passes the clicked view to
 * MainTopMenu.onClick. The binder is stored but never read here, so the menu must tell its buttons
 * apart by the view.
 */
package com.belrebex.qoffice.widget;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Relays clicks to the menu's onClick. Repeats in quick succession are dropped by the base class.
 */
class MainTopMenuAddScheduleClickListener extends DebouncingOnClickListener {
  final MainTopMenu$$ViewBinder binder;
  final MainTopMenu menu;

  MainTopMenuAddScheduleClickListener(MainTopMenu$$ViewBinder binder, MainTopMenu menu) {
    this.binder = binder;
    this.menu = menu;
  }

  @Override public void doClick(View view) {
    menu.onClick(view);
  }
}
