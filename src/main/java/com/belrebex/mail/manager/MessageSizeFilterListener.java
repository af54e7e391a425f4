/*
 * Sorts retrieved messages into two caller-supplied lists by size and skips those flagged DELETED.
 * The lists fill up as messages finish, so callers read them after retrieval completes.
 */
package com.belrebex.mail.manager;

import com.fsck.k9.mail.Flag;
import com.fsck.k9.mail.Message;
import com.fsck.k9.mail.MessageRetrievalListener;
import com.belrebex.mail.Account;

import java.util.List;

class MessageSizeFilterListener implements MessageRetrievalListener {
    final MailManager manager;
    final Account account;
    final List largeMessages;
    final List smallMessages;

    public void messageStarted(String s, int i, int i1) {

    }

    public void messageFinished(Message message, int i, int i1) {
        try {
            if (!message.isSet(Flag.DELETED)) {
                // A maximum of 0 or less disables the limit. Example: with limit 32768, a
                // 40000-byte message goes to largeMessages; with limit 0, the same message goes to
                // smallMessages.
                if (account.getMaximumAutoDownloadMessageSize() > 0
                        && message.getSize() > account
                        .getMaximumAutoDownloadMessageSize()) {
                    largeMessages.add(message);
                } else {
                    smallMessages.add(message);
                }
            }
        } catch (Exception ex) {

        }
    }

    public void messagesFinished(int i) {

    }

    MessageSizeFilterListener(MailManager mailmanager, Account account1, List list, List list1) {
        super();
        manager = mailmanager;
        account = account1;
        largeMessages = list;
        smallMessages = list1;
    }
}
