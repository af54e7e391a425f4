/*
 * Handles confirmation in SelectPersonActivity's ForwardShareDialog. The message goes to the
 * conversation whose id the dialog reports as its source link. Any text the user typed then
 * follows as a separate message. Finally a ShareSuccessDialog appears, and ForwardResultListener
 * handles its buttons.
 */
package com.belrebex.qoffice.biz.contacts;

import android.text.TextUtils;

import com.belrebex.framework.service.ServiceManager;
import com.belrebex.framework.service.im.impl.ConversationImpl;
import com.belrebex.framework.vo.im.ForwardMessageVo;
import com.belrebex.qoffice.widget.dialog.ForwardShareDialog;
import com.belrebex.qoffice.widget.dialog.ShareSuccessDialog;

class ForwardDialogListener implements ForwardShareDialog.TextConfirmListener {
    final SelectPersonActivity activity;
    final ForwardMessageVo forwardMessage;

    ForwardDialogListener(SelectPersonActivity selectpersonactivity, ForwardMessageVo forwardmessagevo) {
        activity = selectpersonactivity;
        forwardMessage = forwardmessagevo;
    }

    @Override
    public void onConfirm(String s) {
        ConversationImpl conversationimpl1 = (ConversationImpl) ServiceManager.getInstance().getConversationManager().getConversation(activity.forwardDialog.getSourceLink());
        ConversationImpl conversationimpl = conversationimpl1;
        // When no conversation is cached for that id, a new one is created and named with the
        // dialog's comment.
        if (conversationimpl1 == null) {
            conversationimpl = new ConversationImpl();
            conversationimpl.setCid(activity.forwardDialog.getSourceLink());
            conversationimpl.setName(activity.forwardDialog.getComment());
            conversationimpl.setConversationType(1);
        }
        conversationimpl.forwardMessage(forwardMessage, false);
        // Null or empty input sends nothing extra; otherwise the text is sent after the forwarded
        // message.
        if (!TextUtils.isEmpty(s)) {
            conversationimpl.sendTxtMsg(s, null, false);
        }
        (new ShareSuccessDialog(activity, new ForwardResultListener(this), forwardMessage.getAssistant().getFrom())).show();
    }
}
