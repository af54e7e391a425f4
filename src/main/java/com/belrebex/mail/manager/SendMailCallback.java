/*
 * Handles the result of sending a mail by logging the return code and the originating message id;
 * it changes no state.
 */
package com.belrebex.mail.manager;

import com.dragon.freeza.util.AppLogger;
import com.belrebex.protocol.message.send.SendResultCallback;

/**
 * 发邮件回调
 */
class SendMailCallback extends SendResultCallback {

    final MailManager manager;

    SendMailCallback(MailManager mailmanager) {
        super();
        manager = mailmanager;
    }

    @Override
    protected void process(int retCode, long originId, long timestamp) {
        AppLogger.debug( "MailManager", "send mail message retcode=%s, msgId= %d", retCode, originId);
    }
}
