/*
 * Click handler for the share dialog's background: tells the dialog's listener, if one is set,
 * that sharing was cancelled, then dismisses the dialog.
 */
package com.belrebex.qoffice.widget.dialog;

import android.view.View;

class ShareCancelListener implements View.OnClickListener {
  final ShareDialog dialog;

  ShareCancelListener(ShareDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void onClick(View view) {
    if (dialog.listener != null) {
      dialog.listener.onItemCancel();
    }
    dialog.dismiss();
  }
}
