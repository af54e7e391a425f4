/*
 * Binds one mail address to each listed organization, first on the server through
 * ContactsClient.setOrgEmail and then in the local contact database. It stops at the first
 * non-zero return code and reports it through onException. onDataReceived(null) is called only
 * when every org succeeds.
 */
package com.belrebex.mail.manager;

import com.belrebex.framework.database.DatabaseManager;
import com.belrebex.framework.service.ApiCallback;
import com.belrebex.protocol.contacts.ContactsClient;

import java.util.ArrayList;

class UpdateOrgEmailTask implements Runnable {
    final MailManager manager;
    final ApiCallback callback;
    final String mail;
    final ArrayList orgIds;

    public void run() {
        int ret;
        for (int i = 0; i < orgIds.size(); i++) {
            ret = ContactsClient.getInstance().setOrgEmail(((Long) orgIds.get(i)).longValue(), mail);
            // Orgs processed before the failing one stay updated both remotely and locally;
            // nothing is rolled back.
            if (ret != 0) {
                callback.onException(ret, "");
                return;
            } else {
                DatabaseManager.getInstance().getContactManager().updateOrgEmail((Long) orgIds.get(i), mail);
            }

        }

        callback.onDataReceived(null);
    }

    UpdateOrgEmailTask(MailManager mailmanager, ArrayList arraylist, String s, ApiCallback apicallback) {
        super();
        manager = mailmanager;
        orgIds = arraylist;
        mail = s;
        callback = apicallback;
    }
}
