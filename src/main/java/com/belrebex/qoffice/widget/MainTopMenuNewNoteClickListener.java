/*
 * Forwards each click the debouncing base class lets through to MainTopMenu.onClick, with the
 * clicked view. The binder is held but unused, so the menu tells buttons apart by that view.
 */
package com.belrebex.qoffice.widget;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Forwards to the menu's onClick. The debouncing base class ignores clicks arriving too close
 * together.
 */
class MainTopMenuNewNoteClickListener extends DebouncingOnClickListener {
  final MainTopMenu$$ViewBinder binder;
  final MainTopMenu menu;

  MainTopMenuNewNoteClickListener(MainTopMenu$$ViewBinder binder, MainTopMenu menu) {
    this.binder = binder;
    this.menu = menu;
  }

  @Override public void doClick(View view) {
    menu.onClick(view);
  }
}
