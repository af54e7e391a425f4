/*
 * Adapts the FolderMessageCallback interface to MailManager.onMessageListReceived. The account and
 * messages pass through unchanged, and the Folder is reduced to its name, so the folder must not
 * be null.
 */
package com.belrebex.mail.manager;

import com.fsck.k9.mail.Folder;
import com.fsck.k9.mail.Message;
import com.belrebex.mail.Account;

import java.util.List;

class MessageListenerForwarder implements com.belrebex.mail.manager.MailManager.FolderMessageCallback {
    final MailManager manager;

    @Override
    public void onMessagesReceived(Account account, Folder folder, List<Message> messages) {
        manager.onMessageListReceived(account, folder.getName(), messages);
    }

    MessageListenerForwarder(MailManager mailmanager) {
        super();
        manager = mailmanager;
    }
}
