/*
 * Confirm handler for the detail screen's dialog: it clears the account's local messages through
 * the conversation manager, then dismisses and releases moreDialog.
 */
package com.belrebex.qoffice.biz.openaccount;

import com.belrebex.framework.service.ServiceManager;
import com.belrebex.qoffice.widget.dialog.ConfirmDialog;

class DetailConfirmListener
  implements ConfirmDialog.ConfirmListener
{
  final OpenAccountDetailActivity activity;
  
  DetailConfirmListener(OpenAccountDetailActivity paramOpenAccountDetailActivity)
  {
    activity = paramOpenAccountDetailActivity;
  }
  
  @Override
  public void onConfirm()
  {
    ServiceManager.getInstance().getConversationManager().clearMessages(activity.account.openId);
    
    // moreDialog must be non-null when this runs, because dismiss is called on it directly.
    activity.moreDialog.dismiss();
    activity.moreDialog = null;
  }
}
