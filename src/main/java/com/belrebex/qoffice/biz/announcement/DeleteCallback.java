/*
 * Finishes a delete started from the long-press dialog. On success it hides progress, drops the
 * row from the activity's list and refreshes the conversation with the last remaining
 * announcement. On failure it shows an error toast and hides progress. All state is reached
 * through DeleteOptionClickListener, whose position is a list position one ahead of the list
 * index.
 */
package com.belrebex.qoffice.biz.announcement;

import android.content.Context;

import com.belrebex.framework.prefs.DataCallback;
import com.belrebex.framework.service.ServiceManager;
import com.belrebex.uban.R;

class DeleteCallback extends DataCallback{
    final DeleteOptionClickListener parentListener;

    DeleteCallback(DeleteOptionClickListener parentListener, Context context) {
        super(context);
        this.parentListener = parentListener;
    }

    @Override
    public void onDataSuccess(Object _data) {
        onDeleteSuccess((Void) _data);
    }

    public void onDeleteSuccess(Void data) {
        parentListener.listener.activity.dismissProgress();
        // When the index is past the list end, for example position 5 with 4 items left, nothing
        // is removed and only a toast is shown.
        if (parentListener.position - 1 >= parentListener.listener.activity.announcements.size()) {
            parentListener.listener.activity.showToast(parentListener.listener.activity.getString(R.string.youban_announcement_has_deleted));
        } else {
            parentListener.listener.activity.announcements.remove(parentListener.position - 1);
            parentListener.listener.activity.adapter.notifyDataSetChanged();
            if (parentListener.listener.activity.announcements.size() > 0) {
                // The last element is passed, or null once the list is empty.
                ServiceManager.getInstance().getConversationManager().refreshAnnouncement(parentListener.listener.activity.announcements.get(parentListener.listener.activity.announcements.size() - 1), 0);
            } else {
                ServiceManager.getInstance().getConversationManager().refreshAnnouncement(null, 0);
            }
        }
    }

    @Override
    public void onException(int errorCode, String errorDesc) {
        super.onException(errorCode, errorDesc);
        parentListener.listener.activity.showToast(parentListener.listener.activity.getString(R.string.youban_announcement_delete_failed));
        parentListener.listener.activity.dismissProgress();
    }
}
