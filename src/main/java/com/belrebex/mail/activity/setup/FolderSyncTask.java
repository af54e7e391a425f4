/*
 * Syncs the account's folders in the background. On success it loads the folders again from the
 * activity into its adapter. onFinish hides the activity's progress dialog. onError is empty, so a
 * failed sync leaves the earlier folder list on screen with no message.
 */
package com.belrebex.mail.activity.setup;

import com.belrebex.framework.task.base.BaseTask;

class FolderSyncTask extends BaseTask {

	final FolderListActivity activity;

	FolderSyncTask(FolderListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(Object result) {
		onTaskSuccess((Void) result);
	}

    @Override
    public Void doInBackground() throws Exception {
        return syncFolders();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onFinish() {
        // The dialog is hidden before the base onFinish runs.
        activity.hideProgressDialog();
        super.onFinish();
    }

    public Void syncFolders() throws Exception{
        activity.accountManager.syncFolders(activity.account);
        return (Void) super.doInBackground();
    }

    public void onTaskSuccess(Void result) {
		super.onSuccess(result);
		// The adapter is used here without a null check, so it must exist before this task can
		// succeed.
		activity.adapter.setFolders(activity.loadFolders());
	}

    @Override
    public void onProgress(long total, long current, Object... args) {
        super.onProgress(total, current, args);
    }

    @Override
    public void onError(Throwable throwable) {
		// Sync failures are ignored
	}
}
