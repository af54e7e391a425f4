/*
 * Fetches one account's inbox through the mail controller of an AccountList, then refreshes that
 * list's adapter. doInBackground runs syncInbox, and the base class later passes its result to
 * onPostExecute, which calls refreshAdapter.
 */
package com.belrebex.mail.activity.setup;

import com.belrebex.framework.task.async.BackgroundTask;
import com.belrebex.mail.Account;

class AccountSyncTask extends BackgroundTask {

    final AccountList list;
    final Account account;

    AccountSyncTask(AccountList list, Account account) {
        this.list = list;
        this.account = account;
    }

    @Override
    public void onPostExecute(Object value) {
        refreshAdapter((Void) value);
    }

    @Override
    public Object doInBackground() throws Exception{
        return syncInbox();
    }

    public Void syncInbox() throws Exception {
        list.mailController.fetchMessages(account, account.getInboxFolderName(), false, this);
        return (Void) super.doInBackground();
    }

    public void refreshAdapter(Void value) {
        // Skipped when the list has no adapter yet.
        if (list.adapter != null) {
            list.adapter.notifyDataSetChanged();
        }
    }
}
