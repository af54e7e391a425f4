/*
 * Handles each message retrieved during a fetch. It converts the message to a local MailMessage,
 * and counts it in two shared counters: all fetched messages and unread ones among them. It then
 * reports the message to the TaskCallback with the running total and the request id, and caches it
 * in the manager. The counters are AtomicIntegers shared with the caller, so the totals can be
 * read after the fetch.
 */
package com.belrebex.mail.manager;

import android.util.Log;

import com.fsck.k9.mail.Flag;
import com.fsck.k9.mail.Message;
import com.fsck.k9.mail.MessageRetrievalListener;
import com.fsck.k9.mail.MessagingException;
import com.belrebex.framework.core.task.TaskCallback;
import com.belrebex.mail.Account;
import com.belrebex.mail.store.LocalFolder;
import com.belrebex.mail.store.MailMessage;

import java.util.concurrent.atomic.AtomicInteger;

class SmallMessageFetchListener implements MessageRetrievalListener {
    final MailManager manager;
    final TaskCallback callback;
    final AtomicInteger fetchedCount;
    final LocalFolder localFolder;
    final AtomicInteger newCount;
    final Account account;
    final String folderName;
    final int requestId;

    SmallMessageFetchListener(MailManager mailmanager, LocalFolder folder2, AtomicInteger atomicinteger, AtomicInteger atomicinteger1, TaskCallback taskcallback, int i, Account account, String s) {
        super();
        manager = mailmanager;
        localFolder = folder2;
        // Watch the argument order: the first AtomicInteger becomes newCount and the second
        // becomes fetchedCount. Swapping them at a call site swaps the unread count and the total.
        newCount = atomicinteger;
        fetchedCount = atomicinteger1;
        callback = taskcallback;
        requestId = i;
        this.account = account;
        folderName = s;
    }

    @Override
    public void messageFinished(Message message, int i, int i1) {
        try {
            MailMessage mailmessage = localFolder.toMailMessage(message);
            if (!mailmessage.isSet(Flag.SEEN))
                newCount.incrementAndGet();
            fetchedCount.incrementAndGet();
            // The count is reported after the increment, so the first message arrives as 1.
            callback.onMessageFetched(requestId, fetchedCount.get(), mailmessage);
            manager.cacheMessage(mailmessage);
        } catch (MessagingException ex) {
            Log.e("MailManager", "SYNC: fetch small messages", ex);
        }
    }

    @Override
    public void messageStarted(String s, int i, int i1) {

    }

    @Override
    public void messagesFinished(int i) {
    }

}
