/*
 * Passes a click on the picker's cancel button, through ButterKnife's debouncing listener, to
 * TimePicker.cancel, which hides the picker.
 */
package com.belrebex.qoffice.widget.timepicker;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class CancelClickListener extends DebouncingOnClickListener {
  final TimePicker$$ViewBinder binder;
  final TimePicker picker;

  CancelClickListener(TimePicker$$ViewBinder binder, TimePicker picker) {
    this.binder = binder;
    this.picker = picker;
  }

  @Override public void doClick(View p0) {
    picker.cancel();
  }
}
