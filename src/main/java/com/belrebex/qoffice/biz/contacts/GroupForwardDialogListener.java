/*
 * Handles confirmation in MyGroupActivity's ForwardShareDialog. It forwards the activity's
 * forwardMessageVo to the group's conversation, sends any text the user typed after it, and then
 * shows a ShareSuccessDialog handled by GroupForwardResultListener.
 */
package com.belrebex.qoffice.biz.contacts;

import android.text.TextUtils;

import com.belrebex.framework.service.ServiceManager;
import com.belrebex.framework.service.im.impl.ConversationImpl;
import com.belrebex.qoffice.widget.dialog.ForwardShareDialog;
import com.belrebex.qoffice.widget.dialog.ShareSuccessDialog;

class GroupForwardDialogListener implements ForwardShareDialog.TextConfirmListener {
    final MyGroupActivity activity;

    GroupForwardDialogListener(MyGroupActivity mygroupactivity) {
        activity = mygroupactivity;
    }

    @Override
    public void onConfirm(String s2) {
        // groupVo.cid is turned into a String to look up the cached conversation.
        ConversationImpl conversationimpl1 = (ConversationImpl) ServiceManager.getInstance().getConversationManager().getConversation(String.valueOf(activity.groupVo.cid));
        ConversationImpl conversationimpl = conversationimpl1;
        // When nothing is cached, the new conversation is filled from the whole groupVo.
        // ForwardDialogListener instead sets cid and name field by field.
        if (conversationimpl1 == null) {
            conversationimpl = new ConversationImpl();
            conversationimpl.setFromGroup(activity.groupVo);
        }
        conversationimpl.forwardMessage(activity.forwardMessageVo, false);
        // Null or empty text sends nothing beyond the forward.
        if (!TextUtils.isEmpty(s2)) {
            conversationimpl.sendTxtMsg(s2, null, false);
        }
        (new ShareSuccessDialog(activity, new GroupForwardResultListener(this), activity.forwardMessageVo.getAssistant().getFrom())).show();
    }
}
