/*
 * Runs when the user confirms forwarding a message to the conversation in SelectPersonActivity's
 * messageDialog. With the "isSend" extra set, it forwards in place to the cached conversation for
 * that cid, or to one built from the dialog, and shows a toast. Without it, ChatDetailActivity
 * opens with the message to forward. Both paths finish the picker with RESULT_OK.
 */
package com.belrebex.qoffice.biz.contacts;

import com.dragon.freeza.util.ToastUtils;
import com.belrebex.framework.service.ServiceManager;
import com.belrebex.framework.service.im.impl.ConversationImpl;
import com.belrebex.framework.vo.im.ForwardMessageVo;
import com.belrebex.qoffice.biz.im.ChatDetailActivity;
import com.belrebex.qoffice.widget.dialog.ConfirmDialog;
import com.belrebex.uban.R;

class ForwardConfirmListener implements ConfirmDialog.ConfirmListener {
    final SelectPersonActivity activity;
    final ForwardMessageVo forwardMessage;

    ForwardConfirmListener(SelectPersonActivity selectpersonactivity, ForwardMessageVo forwardmessagevo) {
        activity = selectpersonactivity;
        forwardMessage = forwardmessagevo;
    }

    @Override
    public void onConfirm()
    {
        boolean isSend = activity.getIntent().getBooleanExtra("isSend", false);
        if(isSend)
        {
            ConversationImpl conversationimpl1 = (ConversationImpl)ServiceManager.getInstance().getConversationManager().getConversation(activity.messageDialog.getCid());
            ConversationImpl conversationimpl = conversationimpl1;
            // When no conversation is cached for this cid, a new one is filled from the dialog's
            // cid and name so the forward still has a target.
            if(conversationimpl1 == null)
            {
                conversationimpl = new ConversationImpl();
                conversationimpl.setCid(activity.messageDialog.getCid());
                conversationimpl.setName(activity.messageDialog.getName());
                conversationimpl.setConversationType(1);
            }
            conversationimpl.forwardMessage(forwardMessage, false);
            ToastUtils.show(activity, activity.getString(R.string.send_success));
        } else
        {
            // selectType 15 also hands the static forwardShareVo to ChatDetailActivity before
            // starting it.
            if(activity.selectType == 15)
            {
                ChatDetailActivity.sharedMailShare = SelectPersonActivity.forwardShareVo;
            }
            ChatDetailActivity.startWithForward(activity, activity.messageDialog.getCid(), activity.messageDialog.getName(), 1, forwardMessage, activity.fromOutside);
        }
        // -1 is Activity.RESULT_OK, telling the caller the forward was handled.
        activity.setResult(-1);
        activity.finish();
    }
}
