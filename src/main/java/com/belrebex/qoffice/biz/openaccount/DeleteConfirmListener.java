/*
 * Handles the user confirming deletion of an open account on the detail screen. It shows a loading
 * message, mutes the account, clears its local messages, then asks accountManager to delete the
 * account, with DeleteAccountCallback handling the reply.
 */
package com.belrebex.qoffice.biz.openaccount;

import com.belrebex.framework.service.ServiceManager;
import com.belrebex.qoffice.widget.dialog.ConfirmDialog;
import com.belrebex.uban.R;

class DeleteConfirmListener
  implements ConfirmDialog.ConfirmListener
{
  final OpenAccountDetailActivity activity;
  
  DeleteConfirmListener(OpenAccountDetailActivity paramOpenAccountDetailActivity)
  {
    activity = paramOpenAccountDetailActivity;
  }
  
  @Override
  public void onConfirm()
  {
    activity.showLoadingMessage(activity.getString(R.string.handling));
    activity.accountManager.setMute(activity.account, true);
    ServiceManager.getInstance().getConversationManager().clearMessages(activity.account.openId);
    activity.accountManager.deleteOpenAccount(activity.account.openId, new DeleteAccountCallback(this, activity));
    
    // The dialog is dismissed and released right away, while the deletion result arrives later on
    // the callback.
    activity.moreDialog.dismiss();
    activity.moreDialog = null;
  }
}
