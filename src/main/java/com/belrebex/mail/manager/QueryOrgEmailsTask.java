/*
 * Loads the organization e-mail addresses of the current user and removes duplicates and any
 * address that already has a mail account. It then hands the remaining addresses to the callback
 * on the UI thread through DataDeliveryTask.
 */
package com.belrebex.mail.manager;

import com.belrebex.framework.thread.UiThreadPoster;
import com.belrebex.framework.database.DatabaseManager;
import com.belrebex.framework.service.ApiCallback;
import com.belrebex.framework.service.login.AccountManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

class QueryOrgEmailsTask implements Runnable {
    final ApiCallback callback;
    final MailManager manager;

    public void run() {
        long uid = Long.valueOf(AccountManager.getInstance().getUserId()).longValue();
        List emails = DatabaseManager.getInstance().getContactManager().queryOrgEmails(uid);
        // Passing the list through a HashSet drops duplicates but does not keep the original
        // order.
        HashSet hs = new HashSet(emails);
        emails = new ArrayList(hs);
        List existAccounts = new ArrayList();
        int i = 0;
        do {
            if (i >= emails.size()) {
                emails.removeAll(existAccounts);
                UiThreadPoster.post(new DataDeliveryTask(this, emails));
                return;
            }
            // Matches are collected first and removed after the loop, so the list is never changed
            // while it is being indexed.
            if (manager.getAccount((String) emails.get(i)) != null)
                existAccounts.add(emails.get(i));
            i++;
        } while (true);
    }

    QueryOrgEmailsTask(MailManager mailmanager, ApiCallback apicallback) {
        super();
        manager = mailmanager;
        callback = apicallback;
    }
}
