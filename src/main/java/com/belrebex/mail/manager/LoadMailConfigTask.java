/*
 * Looks up a stored mail server configuration for an address. It tries the key with the _imap
 * suffix first and falls back to the _pop3 key only when that returns null. If neither key exists,
 * the callback receives null.
 */
package com.belrebex.mail.manager;

import com.belrebex.framework.service.ApiCallback;
import com.belrebex.mail.vo.MailConfigResult;

class LoadMailConfigTask implements Runnable {
    final ApiCallback callback;
    final String mail;
    final MailManager manager;

    public void run() {
        MailConfigResult mailConfigResult = manager.findConfig(mail + "_imap");
        if (mailConfigResult == null) {
            mailConfigResult = manager.findConfig(mail + "_pop3");
        }
        callback.onDataReceived(mailConfigResult);
    }

    LoadMailConfigTask(MailManager mailmanager, String s, ApiCallback apicallback) {
        super();
        manager = mailmanager;
        mail = s;
        callback = apicallback;
    }
}
