/*
 * Retrieval listener that only logs progress: the UID and position of each started message, the
 * position and total of each finished message, and the final count. It stores nothing and changes
 * no state.
 */
package com.belrebex.mail.manager;

import com.dragon.freeza.util.AppLogger;
import com.fsck.k9.mail.Message;
import com.fsck.k9.mail.MessageRetrievalListener;

class LoggingRetrievalListener implements MessageRetrievalListener<Message> {
    final MailManager manager;

    public void messageStarted(String s, int i, int i1) {
        AppLogger.info( "messageStarted", "uid:" + s  + ",number:" + i  + ",ofTotal:" + i1);

    }

    public void messageFinished(Message message, int i, int i1) {
        AppLogger.info( "messageFinished", "number:" + i  + ",ofTotal:" + i1);

    }

    public void messagesFinished(int i) {
        AppLogger.info( "messagesFinished", "total" + i);

    }

    LoggingRetrievalListener(MailManager mailmanager) {
        super();
        manager = mailmanager;
    }
}
