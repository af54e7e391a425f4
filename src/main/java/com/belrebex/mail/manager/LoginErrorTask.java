/*
 * Runnable that reports a login failure to the callback, passing the error code given at
 * construction with the fixed message LOGIN_ERROR.
 */
package com.belrebex.mail.manager;

import com.belrebex.framework.service.ApiCallback;

class LoginErrorTask implements Runnable {
    final MailManager manager;
    final ApiCallback callback;
    final int errorCode;

    public void run() {
        callback.onException(errorCode, "LOGIN_ERROR");
    }

    LoginErrorTask(MailManager mailmanager, ApiCallback apicallback, int i) {
        super();
        manager = mailmanager;
        callback = apicallback;
        errorCode = i;
    }
}
