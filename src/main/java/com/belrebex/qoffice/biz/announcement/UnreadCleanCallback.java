/*
 * Receives the result of the unread cleanup started by cleanUnread. On success it calls
 * updateUnreadCountsByType(true, 0) on the announce manager. Failures are left to DataCallback's
 * own handling.
 */
package com.belrebex.qoffice.biz.announcement;

import android.content.Context;

import com.belrebex.framework.prefs.DataCallback;
import com.belrebex.framework.service.ServiceManager;

class UnreadCleanCallback extends DataCallback {
    final AnnouncementListActivity activity;

    UnreadCleanCallback(AnnouncementListActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onDataSuccess(Object _data) {
        onUpdateSuccess((Void) _data);
    }

    public void onUpdateSuccess(Void data) {
        ServiceManager.getInstance().getAnnounceManager().updateUnreadCountsByType(true, 0);
    }

    @Override
    public void onException(int errorCode, String errorDesc) {
        super.onException(errorCode, errorDesc);
    }
}
