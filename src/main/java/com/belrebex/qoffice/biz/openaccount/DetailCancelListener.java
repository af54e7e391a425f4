package com.belrebex.qoffice.biz.openaccount;

import com.belrebex.qoffice.widget.dialog.ConfirmDialog;

class DetailCancelListener
  implements ConfirmDialog.CancelListener
{
  final OpenAccountDetailActivity activity;
  
  DetailCancelListener(OpenAccountDetailActivity paramOpenAccountDetailActivity)
  {
    activity = paramOpenAccountDetailActivity;
  }
  
  @Override
  public void onCancel()
  {
    // Assumes moreDialog is still set; a second call after it was nulled would throw.
    activity.moreDialog.dismiss();
    activity.moreDialog = null;
  }
}
