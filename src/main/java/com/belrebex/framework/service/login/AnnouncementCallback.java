/*
 * Receives the first page of announcement intros requested once the unread count is known, and
 * passes the newest intro, with that count, to the conversation manager and to event subscribers.
 */
package com.belrebex.framework.service.login;

import com.belrebex.framework.event.AnnouncementEvent;
import com.belrebex.framework.event.LatestAnnouncementEvent;
import com.belrebex.framework.service.ApiCallback;
import com.belrebex.framework.service.ServiceManager;
import com.belrebex.framework.vo.youban.AnnouncementVo;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

class AnnouncementCallback implements ApiCallback<ArrayList<AnnouncementVo>> {

    /**
     * Unread count from the earlier request, passed on to refreshAnnouncement.
     */
    final Integer counts;
    final boolean needPush;

    AnnouncementCallback(boolean needPush, Integer count) {
        this.needPush = needPush;
        counts = count;
    }

    @Override
    public void onDataReceived(ArrayList<AnnouncementVo> data) {
        // Only the first item is used; an empty page does nothing, and errors are ignored.
        if (data.size() > 0) {
            ServiceManager.getInstance().getConversationManager().refreshAnnouncement(data.get(0), counts);
            EventBus.getDefault().post(new LatestAnnouncementEvent(data.get(0)));
            // AnnouncementEvent goes out only when needPush is set; LatestAnnouncementEvent always
            // does.
            if (needPush) {
                AnnouncementEvent event = new AnnouncementEvent(data.get(0).id, "", data.get(0).orgId, "", data.get(0).gmtCreate, 20002);
                EventBus.getDefault().post(event);
            }
        }
    }

    @Override
    public void onProgress(Object data, int progress) {
    }

    @Override
    public void onException(int errorCode, String errorMsg) {
    }
}
