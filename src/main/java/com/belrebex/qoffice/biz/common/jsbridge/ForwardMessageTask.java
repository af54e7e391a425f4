/*
 * Walks two lists in step, looking up each user's chat by their uid and forwarding the matching
 * message into it.
 */
package com.belrebex.qoffice.biz.common.jsbridge;

import com.belrebex.framework.service.ServiceManager;
import com.belrebex.framework.service.im.impl.ConversationImpl;
import com.belrebex.framework.vo.contacts.UserVo;
import com.belrebex.framework.vo.im.ForwardMessageVo;

import java.util.List;

/**
 * Sends messages to single chats: the i-th message to the i-th user, in a new chat where there is
 * none yet.
 */
class ForwardMessageTask {

    static void forwardMessageToMultSingle(List<ForwardMessageVo> messages, List<UserVo> users) {
        // Pairs stop at the shorter list: three messages and two users send two messages.
        for (int i = 0; i < messages.size() && i < users.size(); i++) {
            UserVo user = users.get(i);
            String cid = String.valueOf(user.uid);
            ConversationImpl conversation = (ConversationImpl) ServiceManager.getInstance().getConversationManager().getConversation(cid);
            // When no chat is stored, one is built on the spot with the user's id, name and
            // conversation type 1 before forwarding.
            if (conversation == null) {
                conversation = new ConversationImpl();
                conversation.setCid(cid);
                conversation.setName(user.name);
                conversation.setConversationType(1);
            }
            conversation.forwardMessage(messages.get(i), false);
        }
    }
}
