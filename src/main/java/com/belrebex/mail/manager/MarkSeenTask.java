/*
 * Clears the SEEN flag on a message, first on the local copy and then in the matching folder of
 * the account's remote store. It calls onSeenUpdated on the manager only after both steps succeed.
 * A MessagingException ends the task without reporting anything.
 */
package com.belrebex.mail.manager;

import com.fsck.k9.mail.Flag;
import com.fsck.k9.mail.Folder;
import com.fsck.k9.mail.MessagingException;
import com.belrebex.mail.Account;
import com.belrebex.mail.store.MailMessage;

import java.util.Collections;
import java.util.List;
import java.util.Set;

class MarkSeenTask implements Runnable {
    final MailManager manager;
    final Account account;
    final String folderName;
    final MailMessage localMessage;

    public void run() {
        Folder remoteFolder;
        remoteFolder = null;
        try {
            localMessage.setFlag(Flag.SEEN, false);
            remoteFolder = account.getRemoteStore().getFolder(folderName);
            List messageList = Collections.singletonList(localMessage);
            Set flag = Collections.singleton(Flag.SEEN);
            remoteFolder.setFlags(messageList, flag, false);
            remoteFolder.close();
            manager.onSeenUpdated();
        } catch (MessagingException exception) {
            return;
        } finally {
            // Runs on every path, including after the explicit close, so the remote folder is
            // handed to closeQuietly even when setFlags throws. It is still null if the failure
            // came before getFolder returned.
            manager.closeQuietly(remoteFolder);
        }
    }

    MarkSeenTask(MailManager mailmanager, MailMessage mailMessage, Account acc, String fn) {
        super();
        manager = mailmanager;
        localMessage = mailMessage;
        account = acc;
        folderName = fn;
    }
}
