/*
 * Hands clicks that survive the debouncing base class to MainTopMenu.onClick with the view. The
 * binder is kept but never used, so the menu distinguishes buttons by the view it receives.
 */
package com.belrebex.qoffice.widget;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Delegates to the menu's onClick. The base class swallows clicks that follow too quickly.
 */
class MainTopMenuPhoneMeetingClickListener extends DebouncingOnClickListener {
  final MainTopMenu$$ViewBinder binder;
  final MainTopMenu menu;

  MainTopMenuPhoneMeetingClickListener(MainTopMenu$$ViewBinder binder, MainTopMenu menu) {
    this.binder = binder;
    this.menu = menu;
  }

  @Override public void doClick(View view) {
    menu.onClick(view);
  }
}
