/*
 * Click listener that dismisses its ListDialog; the dialog puts it on its background view.
 */
package com.belrebex.qoffice.widget.dialog;

import android.view.View;

class ListDialogDismissListener implements View.OnClickListener {
  final ListDialog dialog;

  ListDialogDismissListener(ListDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void onClick(View v) {
    dialog.dismiss();
  }
}
