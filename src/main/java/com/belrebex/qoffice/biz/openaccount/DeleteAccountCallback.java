/*
 * Finishes an account deletion that DeleteConfirmListener started. On success it removes the local
 * conversation, posts a closed ConversationChangeEvent on the default EventBus, marks the account
 * unfollowed, clears the DAO session and closes the detail screen. On failure it hides progress
 * after the base handling. All state is reached through the listener's activity reference.
 */
package com.belrebex.qoffice.biz.openaccount;

import android.content.Context;

import com.belrebex.framework.database.DatabaseManager;
import com.belrebex.framework.event.ConversationChangeEvent;
import com.belrebex.framework.prefs.DataCallback;

import de.greenrobot.event.EventBus;

class DeleteAccountCallback
  extends DataCallback<Void>
{
  final DeleteConfirmListener owner;
  
  DeleteAccountCallback(DeleteConfirmListener paramDeleteConfirmListener, Context paramContext)
  {
    super(paramContext);
    owner = paramDeleteConfirmListener;
  }
  
  @Override
  public void onDataSuccess(Void paramVoid)
  {
    owner.activity.dismissProgress();
    // If removing the local conversation fails, the error is printed and ignored, so the event,
    // the unfollow and the screen exit still happen.
    try
    {
      owner.activity.conversationManager.deleteConversation(owner.activity.account.openId);
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
    // The event carries the account's openId and is marked closed before it is posted, so
    // subscribers receive it as a closure.
    ConversationChangeEvent localEvent = new ConversationChangeEvent(owner.activity.account.openId);
    localEvent.closed = true;
    EventBus.getDefault().post(localEvent);
    
    owner.activity.setFollowed(false);
    // Clearing the DAO session drops its cached entities, so later reads go back to the database.
    DatabaseManager.getInstance().getDaoSession().clear();
    // Only a detail screen that was opened from a chat opens the main tab before it finishes.
    if (owner.activity.fromChat) {
      owner.activity.openMainTab();
    }
    owner.activity.finish();
  }
  
  @Override
  public void onException(int paramInt, String paramString)
  {
    // Unlike success, failure leaves the activity open and the follow state unchanged.
    super.onException(paramInt, paramString);
    owner.activity.dismissProgress();
  }
}
