package com.belrebex.qoffice.widget;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Passes clicks on to the menu's onClick. Rapid repeats are filtered by the debouncing base class.
 */
class MainTopMenuClickListener4 extends DebouncingOnClickListener {
  final MainTopMenu$$ViewBinder binder;
  final MainTopMenu menu;

  MainTopMenuClickListener4(MainTopMenu$$ViewBinder binder, MainTopMenu menu) {
    this.binder = binder;
    this.menu = menu;
  }

  @Override public void doClick(View view) {
    menu.onClick(view);
  }
}
