/*
 * Passes clicks on the picker's root layout to TimePicker.layoutCancel, which does nothing, so
 * such clicks are taken without any effect.
 */
package com.belrebex.qoffice.widget.timepicker;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class LayoutCancelClickListener extends DebouncingOnClickListener {
  final TimePicker$$ViewBinder binder;
  final TimePicker picker;

  LayoutCancelClickListener(TimePicker$$ViewBinder binder, TimePicker picker) {
    this.binder = binder;
    this.picker = picker;
  }

  @Override public void doClick(View p0) {
    picker.layoutCancel();
  }
}
