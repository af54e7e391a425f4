/*
 * Finishes a server-side announcement delete. It hides the progress dialog, removes the row from
 * the list activity's announcements when the index is still in range, and updates the conversation
 * entry with the row now at the bottom, or null if none is left. A failure shows a toast instead.
 * The field named activity holds the delete click listener, and the real activity is reached
 * through parent.activity.
 */
package com.belrebex.qoffice.biz.releaseNotes;

import android.content.Context;

import com.belrebex.framework.prefs.DataCallback;
import com.belrebex.framework.service.ServiceManager;
import com.belrebex.uban.R;

/**
 * 删除公告 回调
 *
 */
class DeleteAnnouncementCallback extends DataCallback<Void> {

    final AnnouncementDeleteClickListener activity;

    /**
     * 构造函数
     * @param activity
     * @param context
     */
    DeleteAnnouncementCallback(AnnouncementDeleteClickListener activity, Context context) {

        super(context);
        this.activity = activity;
    }

    @Override
    public void onDataSuccess(Void result) {

        handleDeleteSuccess(result);
    }

    public void handleDeleteSuccess(Void result) {

        activity.parent.activity.hideProgressDialog();
        // The position is offset by one, as in the item click listener. If the list has shrunk
        // since the click, for example position 5 with only 4 items left, the item is reported as
        // already deleted and nothing is removed.
        if (activity.position - 1 >= activity.parent.activity.announcements.size()) {

            activity.parent.activity.showToast(activity.parent.activity.getString(R.string.youban_announcement_has_deleted));
        } else {
            activity.parent.activity.announcements.remove(activity.position - 1);
            activity.parent.activity.adapter.notifyDataSetChanged();
            if (activity.parent.activity.announcements.size() > 0) {

                // After the load callback's reversal, the last element is the bottom row, so the
                // conversation summary follows the bottom of the list.
                ServiceManager.getInstance().getConversationManager().refreshAnnouncement(activity.parent.activity.announcements.get(activity.parent.activity.announcements.size() - 1), 0);
            } else {

                ServiceManager.getInstance().getConversationManager().refreshAnnouncement(null, 0);
            }
        }

    }

    @Override
    public void onException(int errorCode, String errorMsg) {

        super.onException(errorCode, errorMsg);
        activity.parent.activity.showToast(activity.parent.activity.getString(R.string.youban_announcement_delete_failed));
        activity.parent.activity.hideProgressDialog();
    }
}
