/*
 * Callback for marking announcements read. On success it asks the task manager to update the
 * unread count for the announcement unread type. On failure it leaves everything to the base
 * DataCallback handling.
 */
package com.belrebex.qoffice.biz.releaseNotes;

import android.content.Context;

import com.belrebex.framework.prefs.DataCallback;
import com.belrebex.framework.service.ServiceManager;
import com.belrebex.qoffice.biz.releaseNotes.constant.NoteUnreadType;

/**
 * 更新公告未读数回调
 *
 */
class UpdateUnreadCallback extends DataCallback<Void> {

    final AnnouncementListActivity activity;

    /**
     * 构造函数
     * @param activity
     * @param context
     */
    UpdateUnreadCallback(AnnouncementListActivity activity, Context context) {
        super(context);

        this.activity =activity;
    }

    @Override
    public void onDataSuccess( Void result) {

        updateUnreadCount(result);
    }

    public void updateUnreadCount(Void result) {
        // The Void result is ignored, since only the fact of success matters. The arguments go
        // unchanged to updateUnreadCountsByType.
        ServiceManager.getInstance().getTaskManager().updateUnreadCountsByType(NoteUnreadType.UNREAD_ANNOU, true, 0, false);
    }

    @Override
    public void onException(int errorCode, String errorMsg) {

        super.onException(errorCode, errorMsg);

    }
}
