/*
 * Background task that pulls the inbox of every configured account and, when it is done, notifies
 * the user if new mail arrived. The running total lives in the scheduler's newMailCount field.
 * That field is reset to 0 at the start, increased by addFetchedCount on this callback (which is
 * handed to each fetchMessages call), and read in onResult.
 */
package com.belrebex.mail.manager;

import com.belrebex.framework.core.task.TaskCallback;
import com.belrebex.mail.Account;

import java.util.List;

class InboxFetchTask extends TaskCallback {
    final MailPullScheduler countFetched;

    @Override
    public void onResult(Object obj) {
        onInboxFetched((Void) obj);
    }

    @Override
    public Object doInBackground() throws Exception {
        return fetchInboxMessages();
    }

    public Void fetchInboxMessages() throws Exception {
        countFetched.newMailCount = 0;
        List accounts = MailManager.getInstance().getAccounts();
        for (int i = 0; i < accounts.size(); i++) {
            MailManager.getInstance().fetchMessages((Account) accounts.get(i), ((Account) accounts.get(i)).getInboxFolderName(),
                    false, this);
        }
        // The result is whatever the base TaskCallback.doInBackground returns, cast to Void.
        return (Void) super.doInBackground();
    }

    @Override
    public void addFetchedCount(int fetchCount) {
        countFetched.newMailCount += fetchCount;
    }

    @Override
    public void onFetchError(Throwable throwable) {
        super.onFetchError(throwable);
    }

    public void onInboxFetched(Void v) {
        // When the total is zero, no notification is shown and no refresh happens.
        if (countFetched.newMailCount > 0) {
            countFetched.showNewMailNotification(countFetched.newMailCount);
            MailManager.getInstance().refresh();
        }
    }

    InboxFetchTask(MailPullScheduler mailpullscheduler) {
        super();
        this.countFetched = mailpullscheduler;
    }
}
