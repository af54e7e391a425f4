/*
 * Click listener that dismisses the AccountMenuDialog it holds; the dialog attaches it to its
 * background view.
 */
package com.belrebex.qoffice.widget.dialog;

import android.view.View;

class AccountMenuDismissListener implements View.OnClickListener {
  final AccountMenuDialog dialog;

  AccountMenuDismissListener(AccountMenuDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void onClick(View v) {
    dialog.dismiss();
  }
}
