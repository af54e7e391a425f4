/*
 * Each click that passes the base class's debounce reaches MainTopMenu.onClick with its view. The
 * binder field goes unread here, leaving the menu to identify the button from the view.
 */
package com.belrebex.qoffice.widget;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Calls the menu's onClick for each click. The base class discards clicks arriving too quickly.
 */
class MainTopMenuPedometerClickListener extends DebouncingOnClickListener {
  final MainTopMenu$$ViewBinder binder;
  final MainTopMenu menu;

  MainTopMenuPedometerClickListener(MainTopMenu$$ViewBinder binder, MainTopMenu menu) {
    this.binder = binder;
    this.menu = menu;
  }

  @Override public void doClick(View view) {
    menu.onClick(view);
  }
}
