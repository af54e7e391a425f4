/*
 * Passes each accepted click, with its view, to MainTopMenu.onClick after the base class's
 * debounce. The stored binder is never read, so the menu must work out from the view which button
 * fired.
 */
package com.belrebex.qoffice.widget;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Passes clicks on to the menu's onClick. Rapid repeats are filtered by the debouncing base class.
 */
class MainTopMenuFileStorageClickListener extends DebouncingOnClickListener {
  final MainTopMenu$$ViewBinder binder;
  final MainTopMenu menu;

  MainTopMenuFileStorageClickListener(MainTopMenu$$ViewBinder binder, MainTopMenu menu) {
    this.binder = binder;
    this.menu = menu;
  }

  @Override public void doClick(View view) {
    menu.onClick(view);
  }
}
