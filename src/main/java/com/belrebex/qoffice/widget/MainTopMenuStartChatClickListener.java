/*
 * After the base class's debounce, each click goes on to MainTopMenu.onClick with its view.
 * Nothing here reads the binder, so the menu tells its buttons apart by the view.
 */
package com.belrebex.qoffice.widget;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Forwards clicks to the menu's onClick. The debouncing base class filters rapid repeat clicks.
 */
class MainTopMenuStartChatClickListener extends DebouncingOnClickListener {
  final MainTopMenu$$ViewBinder binder;
  final MainTopMenu menu;

  MainTopMenuStartChatClickListener(MainTopMenu$$ViewBinder binder, MainTopMenu menu) {
    this.binder = binder;
    this.menu = menu;
  }

  @Override public void doClick(View view) {
    menu.onClick(view);
  }
}
