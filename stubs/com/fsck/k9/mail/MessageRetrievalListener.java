// Stand-in for k9 mail's com.fsck.k9.mail.MessageRetrievalListener: progress of Folder.getMessages/fetch.
package com.fsck.k9.mail;

public interface MessageRetrievalListener<T extends Message> {
    void messageStarted(String uid, int number, int ofTotal);

    void messageFinished(T message, int number, int ofTotal);

    void messagesFinished(int total);
}
