/*
 * Runnable that reports a mail configuration failure to the callback as error code -1000, with a
 * fixed config-error message.
 */
package com.belrebex.mail.manager;

import com.belrebex.framework.service.ApiCallback;

class ConfigErrorNotifier implements Runnable {
    final MailManager manager;
    final ApiCallback callback;

    public void run() {
        callback.onException(-1000, "LOGIN_ERROR_CODE_CONFIG_ERROR");
    }

    ConfigErrorNotifier(MailManager mailmanager, ApiCallback apicallback) {
        super();
        manager = mailmanager;
        callback = apicallback;
    }
}
