/*
 * Cancel handler for the detail screen's dialog: it dismisses moreDialog and clears the activity's
 * reference to it, leaving the account untouched.
 */
package com.belrebex.qoffice.biz.openaccount;

import com.belrebex.qoffice.widget.dialog.ConfirmDialog;

class DetailDismissListener
  implements ConfirmDialog.CancelListener
{
  final OpenAccountDetailActivity activity;
  
  DetailDismissListener(OpenAccountDetailActivity paramOpenAccountDetailActivity)
  {
    activity = paramOpenAccountDetailActivity;
  }
  
  @Override
  public void onCancel()
  {
    // This throws if moreDialog has already been set to null.
    activity.moreDialog.dismiss();
    activity.moreDialog = null;
  }
}
