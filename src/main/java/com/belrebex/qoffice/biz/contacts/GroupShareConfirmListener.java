/*
 * Runs when the user confirms sharing MyGroupActivity's forwardMessageVo with the conversation
 * named in its confirmDialog. When isSend is set, the message is forwarded at once, to the cached
 * conversation for the dialog's cid or to a new one built from groupVo, and a toast confirms it.
 * Otherwise ChatDetailActivity opens with the message to forward.
 */
package com.belrebex.qoffice.biz.contacts;

import com.dragon.freeza.util.ToastUtils;
import com.belrebex.framework.service.ServiceManager;
import com.belrebex.framework.service.im.impl.ConversationImpl;
import com.belrebex.qoffice.biz.im.ChatDetailActivity;
import com.belrebex.qoffice.widget.dialog.ConfirmDialog;
import com.belrebex.uban.R;

class GroupShareConfirmListener implements ConfirmDialog.ConfirmListener {
    final MyGroupActivity activity;

    GroupShareConfirmListener(MyGroupActivity mygroupactivity) {
        activity = mygroupactivity;
    }

    @Override
    public void onConfirm()
    {
        if(activity.isSend)
        {
            ConversationImpl conversation = (ConversationImpl)ServiceManager.getInstance().getConversationManager().getConversation(activity.confirmDialog.getCid());
            // With no cached conversation, the new one is filled from groupVo rather than from the
            // dialog's fields.
            if(conversation == null)
            {
                conversation = new ConversationImpl();
                conversation.setFromGroup(activity.groupVo);
            }
            conversation.forwardMessage(activity.forwardMessageVo, false);
            ToastUtils.show(activity, activity.getString(R.string.send_success));
        } else
        {
            ChatDetailActivity.startWithForward(activity, activity.confirmDialog.getCid(), activity.confirmDialog.getName(), 2, activity.forwardMessageVo, activity.fromOutside);
        }
        // -1 is Activity.RESULT_OK; both branches end here, so the caller always sees success.
        activity.setResult(-1);
        activity.finish();
    }
}
