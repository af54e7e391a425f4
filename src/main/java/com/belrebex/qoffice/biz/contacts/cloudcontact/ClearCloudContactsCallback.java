/*
 * Second step of a sync: it runs after the cloud contact table has been cleared, refills the table
 * with the phone's contacts, and then passes the same list to the sync task's callback.
 */
package com.belrebex.qoffice.biz.contacts.cloudcontact;

import com.belrebex.framework.database.DatabaseManager;
import com.belrebex.framework.service.ApiCallback;
import com.belrebex.framework.vo.contacts.CloudContactVo;

import java.util.List;

/**
 * Once the cloud contact table is cleared, the phone's contacts are stored in it and handed to
 * the sync's callback.
 */
class ClearCloudContactsCallback implements ApiCallback<Void> {
    final CloudContactSyncTask task;
    final List<CloudContactVo> contacts;

    ClearCloudContactsCallback(CloudContactSyncTask task, List<CloudContactVo> contacts) {
        this.task = task;
        this.contacts = contacts;
    }

    @Override
    public void onDataReceived(Void data) {
        // Storing happens before the callback, so whatever the callback does next reads a table
        // that already holds these contacts.
        DatabaseManager.getInstance().getCloudContactManager().refresh(contacts, null);
        task.callback.onDataReceived(contacts);
    }

    @Override
    public void onProgress(Object data, int progress) {
    }

    @Override
    public void onException(int errCode, String errMsg) {
        // Errors go to the sync's callback unchanged and the table is not refilled, so the caller
        // sees the failure.
        task.callback.onException(errCode, errMsg);
    }
}
