/*
 * Passes a click on the confirm button, through ButterKnife's debouncing listener, to
 * TimePicker.confirm, which checks and reports the chosen time.
 */
package com.belrebex.qoffice.widget.timepicker;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ConfirmClickListener extends DebouncingOnClickListener {
  final TimePicker$$ViewBinder binder;
  final TimePicker picker;

  ConfirmClickListener(TimePicker$$ViewBinder binder, TimePicker picker) {
    this.binder = binder;
    this.picker = picker;
  }

  @Override public void doClick(View p0) {
    picker.confirm();
  }
}
