/*
 * Receives meeting push callbacks. An attendee change is reposted on the EventBus as a
 * UmeetStatusEvent, which FloatService consumes, and is then logged with one line per attendee. A
 * recording change starts a sync of the call records. Plain messages are ignored.
 */
package com.belrebex.qoffice.biz.umeet.push;

import com.dragon.freeza.util.AppLogger;
import com.belrebex.protocol.umeet.HostAttendee;
import com.belrebex.protocol.umeet.UmeetPushHandler;
import com.belrebex.framework.event.UmeetStatusEvent;
import com.belrebex.framework.service.ServiceManager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class UmeetPushReceiver extends UmeetPushHandler {

    @Override
    protected void onMessage(String content) {
    }

    @Override
    protected void onAttendeesChanged(ArrayList<HostAttendee> attendees, int meetingStatus, String meetingId) {

        EventBus.getDefault().post(new UmeetStatusEvent(attendees, meetingStatus, meetingId));

        logAttenders(attendees, meetingStatus);

    }

    //同步通话记录
    @Override
    protected void onRecordChanged(String meetingId, long fileId) {
        // A full record sync runs for each change; it is not limited to this meeting or file.
        ServiceManager.getInstance().getPhoneRecordManager().syncRecord();
    }

    private void logAttenders(ArrayList<HostAttendee> attendees,int meetingstatus) {
        // attendees must not be null, since its size is read here.
        for(int i = 0; i < attendees.size(); i++) {
            AppLogger.info("UmeetPushMessage",attendees.get(i).getPhone() + " " + attendees.get(i).getRole() + " " + attendees.get(i).isForbidden()
                    +" connectStatus "+attendees.get(i).getState()+
                    " meetingstatus "+meetingstatus);
        }
    }

}
