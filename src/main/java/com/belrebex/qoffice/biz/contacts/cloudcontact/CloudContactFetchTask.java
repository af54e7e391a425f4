/*
 * Runs off the main thread: it reads every stored cloud contact and sorts the list in place with
 * CloudContactLoader.sortContacts, then posts the list so the callback runs on the main thread.
 */
package com.belrebex.qoffice.biz.contacts.cloudcontact;

import com.belrebex.framework.database.DatabaseManager;
import com.belrebex.framework.service.ApiCallback;
import com.belrebex.framework.thread.UiThreadPoster;
import com.belrebex.framework.vo.contacts.CloudContactVo;

import java.util.List;

/**
 * Background job: reads the stored cloud contacts and sorts them; the list is handed over on the
 * main thread.
 */
class CloudContactFetchTask implements Runnable {
    final CloudContactLoader loader;
    final ApiCallback<List<CloudContactVo>> callback;

    CloudContactFetchTask(CloudContactLoader loader, ApiCallback<List<CloudContactVo>> callback) {
        this.loader = loader;
        this.callback = callback;
    }

    @Override
    public void run() {
        final List<CloudContactVo> contacts = DatabaseManager.getInstance().getCloudContactManager().queryAll();
        // Sorting happens in place before posting, so the main thread never receives an unordered
        // list.
        CloudContactLoader.sortContacts(contacts);
        UiThreadPoster.post(new Runnable() {
            @Override
            public void run() {
                callback.onDataReceived(contacts);
            }
        });
    }
}
