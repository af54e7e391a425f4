/*
 * Runnable that defers a call to MailManager.performAction, forwarding the user name, password,
 * numeric id, activity and callback captured at construction.
 */
package com.belrebex.mail.manager;

import android.app.Activity;

import com.belrebex.framework.service.ApiCallback;

class DelegateCallTask implements Runnable {
    final MailManager manager;
    final ApiCallback callback;
    final Activity mContext;
    final String userName;
    final String password;
    final int id;

    public void run() {
        // Runs on whichever thread executes this Runnable; nothing here switches threads.
        manager.performAction(userName, password, id, mContext, callback);
    }

    DelegateCallTask(MailManager mailmanager, String s, String s1, int i, Activity activity, ApiCallback apicallback) {
        super();
        manager = mailmanager;
        userName = s;
        password = s1;
        id = i;
        mContext = activity;
        callback = apicallback;
    }
}
