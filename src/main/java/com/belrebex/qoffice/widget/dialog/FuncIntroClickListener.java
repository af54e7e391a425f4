/*
 * Debounced listener holding a FuncIntroDialogV2 view binder and its dialog. Clicks that pass
 * Butterknife's DebouncingOnClickListener filter arrive in doClick and are passed unchanged to the
 * dialog's onClick.
 */
package com.belrebex.qoffice.widget.dialog;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class FuncIntroClickListener extends DebouncingOnClickListener {
  final FuncIntroDialogV2$$ViewBinder binder;
  final FuncIntroDialogV2 dialog;

  FuncIntroClickListener(FuncIntroDialogV2$$ViewBinder funcIntroDialogV$$ViewBinder, FuncIntroDialogV2 funcIntroDialogV2) {
    this.binder = funcIntroDialogV$$ViewBinder;
    this.dialog = funcIntroDialogV2;
  }

  @Override
  public void doClick(View view) {
    this.dialog.onClick(view);
  }
}
