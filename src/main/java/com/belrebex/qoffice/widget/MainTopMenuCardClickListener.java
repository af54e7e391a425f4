/*
 * Through the debouncing base class, each accepted click reaches MainTopMenu.onClick with the
 * clicked view. The binder field is kept but not used, so the menu tells sources apart by view.
 */
package com.belrebex.qoffice.widget;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Hands clicks to the menu's onClick. The debouncing base class suppresses rapid repeat clicks.
 */
class MainTopMenuCardClickListener extends DebouncingOnClickListener {
  final MainTopMenu$$ViewBinder binder;
  final MainTopMenu menu;

  MainTopMenuCardClickListener(MainTopMenu$$ViewBinder binder, MainTopMenu menu) {
    this.binder = binder;
    this.menu = menu;
  }

  @Override public void doClick(View view) {
    menu.onClick(view);
  }
}
