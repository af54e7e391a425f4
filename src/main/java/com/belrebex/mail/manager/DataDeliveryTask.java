/*
 * Delivers a prepared list of e-mail addresses to the callback held by the owning
 * QueryOrgEmailsTask, which posts it to the UI thread.
 */
package com.belrebex.mail.manager;

import java.util.List;

class DataDeliveryTask implements Runnable {
    final QueryOrgEmailsTask task;
    final List emails;

    public void run() {
        task.callback.onDataReceived(emails);
    }

    DataDeliveryTask(QueryOrgEmailsTask queryorgemailstask, List list) {
        super();
        task = queryorgemailstask;
        emails = list;
    }
}
