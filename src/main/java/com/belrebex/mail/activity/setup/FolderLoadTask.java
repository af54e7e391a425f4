/*
 * Background task that fetches messages for the account's inbox folder through the activity's
 * account manager, passing itself along with the false flag. When it succeeds, it asks the folder
 * list adapter to redraw.
 */
package com.belrebex.mail.activity.setup;

import com.belrebex.framework.task.base.BaseTask;

class FolderLoadTask extends BaseTask {

    final FolderListActivity activity;

    FolderLoadTask(FolderListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object result) {
        refreshFolderList((Void)result);
    }

    @Override
    public Void doInBackground() throws Exception {
        return loadInboxFolder();
    }

    public Void loadInboxFolder() throws Exception {
        activity.accountManager.fetchMessages(activity.account, activity.account.getInboxFolderName(), false, this);
        return (Void) super.doInBackground();
    }

    public void refreshFolderList(Void result) {
        // The adapter may not exist yet when the task finishes, so the redraw is skipped instead
        // of failing on null.
        if (activity.adapter != null) {
            activity.adapter.notifyDataSetChanged();
        }
    }
}
