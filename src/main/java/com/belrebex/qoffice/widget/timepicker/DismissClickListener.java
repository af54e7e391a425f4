/*
 * Closes the given TimePickerDialog when clicked. The dialog puts it on the picker's cancel
 * button.
 */
package com.belrebex.qoffice.widget.timepicker;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
  final TimePickerDialog dialog;

  DismissClickListener(TimePickerDialog dialog) {
    this.dialog = dialog;
  }

  @Override public void onClick(View p0) {
    dialog.dismiss();
  }
}
