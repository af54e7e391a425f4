/*
 * Debounced click listener created with a FuncIntroDialogV2 view binder and that dialog.
 * Butterknife's DebouncingOnClickListener filters rapid repeat clicks, and each click it lets
 * through reaches doClick, which forwards it to the dialog's onClick.
 */
package com.belrebex.qoffice.widget.dialog;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class FuncIntroBindingClickListener extends DebouncingOnClickListener {
  final FuncIntroDialogV2$$ViewBinder binder;
  final FuncIntroDialogV2 dialog;

  FuncIntroBindingClickListener(FuncIntroDialogV2$$ViewBinder funcIntroDialogV$$ViewBinder, FuncIntroDialogV2 funcIntroDialogV2) {
    this.binder = funcIntroDialogV$$ViewBinder;
    this.dialog = funcIntroDialogV2;
  }

  @Override
  public void doClick(View view) {
    this.dialog.onClick(view);
  }
}
