/*
 * Background job started by CloudContactLoader.loadContactsAsync. It reads the device contacts
 * ordered by phonebook label and sorts them by pinyin key. It then asks the cloud-contact table to
 * delete all rows, and passes the sorted list to ClearCloudContactsCallback for the next step.
 */
package com.belrebex.qoffice.biz.contacts.cloudcontact;

import android.content.Context;

import com.belrebex.framework.database.DatabaseManager;
import com.belrebex.framework.service.ApiCallback;
import com.belrebex.framework.vo.contacts.CloudContactVo;

import java.util.List;

class CloudContactSyncTask implements Runnable {
    final CloudContactLoader loader;
    final Context context;
    final ApiCallback callback;

    CloudContactSyncTask(CloudContactLoader loader, Context context, ApiCallback callback) {
        this.loader = loader;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void run() {
        final List<CloudContactVo> Contacts = loader.queryContacts
                (context, false);
        // sortContacts is static; it sets item sort keys and sorts the list in place.
        CloudContactLoader.getInstance().sortContacts(Contacts);
        // The sorted list travels inside ClearCloudContactsCallback, so it is used only once
        // delAll reports back.
        DatabaseManager.getInstance().getCloudContactManager().delAll(new ClearCloudContactsCallback
                (this, Contacts));
    }
}
