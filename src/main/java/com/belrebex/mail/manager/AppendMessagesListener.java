/*
 * Stores each message into a local folder as soon as its remote retrieval finishes, then marks the
 * stored copy as fully downloaded. Only messageFinished does any work; the started and all-done
 * notifications are ignored.
 */
package com.belrebex.mail.manager;

import android.util.Log;

import com.fsck.k9.mail.Flag;
import com.fsck.k9.mail.Message;
import com.fsck.k9.mail.MessageRetrievalListener;
import com.belrebex.mail.store.LocalFolder;

import java.util.Collections;

class AppendMessagesListener implements MessageRetrievalListener<Message> {
    final MailManager manager;
    final LocalFolder localFolder;

    public void messageFinished(Message msg, int i, int i1) {
        try {
            // A failure on one message is logged and not rethrown, so it never reaches the caller
            // of messageFinished.
            localFolder.appendMessages(Collections.singletonList(msg));
            String uid = msg.getUid();
            // The flag is set on the local copy looked up by UID, not on the message that was
            // passed in.
            localFolder.getMessageByUid(uid).setFlag(Flag.X_DOWNLOADED_FULL, true);
        } catch (Exception exception) {
            Log.e("MailManager", "SYNC: fetch messages", exception);
        } 
        
    }

    public void messageStarted(String s, int i, int i1) {
        
    }

    public void messagesFinished(int i) {

    }

    AppendMessagesListener(MailManager mailmanager, LocalFolder folder2) {
        super();
        manager = mailmanager;
        localFolder = folder2;
    }
}
