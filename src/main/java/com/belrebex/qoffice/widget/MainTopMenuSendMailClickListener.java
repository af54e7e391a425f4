/*
 * Clicks accepted by the debouncing base class go to MainTopMenu.onClick along with the clicked
 * view. The binder is stored unread, so the menu must identify which button was pressed from that
 * view.
 */
package com.belrebex.qoffice.widget;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Sends clicks to the menu's onClick. Quick repeat clicks are dropped by the debouncing base
 * class.
 */
class MainTopMenuSendMailClickListener extends DebouncingOnClickListener {
  final MainTopMenu$$ViewBinder binder;
  final MainTopMenu menu;

  MainTopMenuSendMailClickListener(MainTopMenu$$ViewBinder binder, MainTopMenu menu) {
    this.binder = binder;
    this.menu = menu;
  }

  @Override public void doClick(View view) {
    menu.onClick(view);
  }
}
