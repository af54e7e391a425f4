package com.belrebex.qoffice.biz.announcement;

import android.content.Context;

import com.belrebex.framework.prefs.DataCallback;
import com.belrebex.framework.service.ServiceManager;
import com.belrebex.framework.vo.youban.AnnouncementVo;

import java.util.ArrayList;
import java.util.Collections;

class QueryCallback extends DataCallback {
    final AnnouncementListActivity activity;
    final boolean cleanFlag;

    QueryCallback(AnnouncementListActivity activity, Context context, boolean cleanFlag) {
        super(context);
        this.activity = activity;
        this.cleanFlag = cleanFlag;
    }

    @Override
    public void onDataSuccess(Object _data) {
        onLoaded((ArrayList<AnnouncementVo>) _data);
    }

    public void onLoaded(ArrayList<AnnouncementVo> newItems) {
        if (newItems == null) {
            activity.refreshListView.onRefreshComplete(false, true);
        } else {
            activity.announcements.clear();
            activity.announcements.addAll(newItems);
            Collections.reverse(activity.announcements);
            activity.adapter.notifyDataSetChanged();

            // 进入界面首次加载，或者更新完毕，情况信息摘要里的未读数
            if (cleanFlag) {
                activity.listView.setSelection(newItems.size() - 1);
                activity.cleanUnread();
                ServiceManager.getInstance().getConversationManager().refreshAnnouncement(activity.announcements.isEmpty() ? null : activity.announcements.get(activity.announcements.size() - 1), 0);
            } else {
                activity.restoreScrollPosition(newItems.size() - activity.countBeforeLoad + 1);
                activity.refreshListView.onRefreshComplete(false, true);
            }
        }
    }

    @Override
    public void onException(int errorCode, String errorDesc) {
        super.onException(errorCode, errorDesc);
        if (!cleanFlag) {
            activity.refreshListView.onRefreshComplete(false, false);
        }
    }
}
