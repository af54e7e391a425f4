/*
 * Brings the floating button back when a meeting may still be running. restoreIfInMeeting closes
 * the meeting unless FloatService is running, a meeting is marked in progress and a meeting id is
 * stored. When all three hold, it asks for the meeting status and lets MeetStatusCallback either
 * start FloatService or close the meeting. When created, the service itself starts FloatService if
 * a meeting is in progress.
 */
package com.belrebex.qoffice.biz.umeet.floating;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.dragon.freeza.util.AppLogger;
import com.belrebex.framework.service.ServiceManager;
import com.belrebex.framework.service.umeet.IPhoneCallManager;
import com.belrebex.qoffice.biz.umeet.UmeetSessionStore;

public class FloatServiceRestart extends Service {


    /**
     * 如果还在会中，则重启floatService,如果不在，也退出会议
     */
    public static void restoreIfInMeeting(final Context context) {

        // The meeting is closed if any one of the three conditions fails.
        if (!FloatService.isRunning(context) || !UmeetSessionStore.isInProgress(context) || TextUtils.isEmpty(UmeetSessionStore.getMeetId(context))) {
            ServiceManager.getInstance().getPhoneCallManager().closeMeet();
            return;
        }
        AppLogger.info(" FloatServiceRestart ", "restart is floatService run" + FloatService.isRunning(context) + " isInLastMeeting " + UmeetSessionStore.isInProgress(context) + " lastMeetid " + UmeetSessionStore.getMeetId(context));
        IPhoneCallManager pManager = ServiceManager.getInstance().getPhoneCallManager();
        if(!TextUtils.isEmpty(UmeetSessionStore.getMeetId(context))){
            // The same context is passed as both the callback's base context and the context that
            // later starts FloatService.
            pManager.asyGetMeeetingStatus(UmeetSessionStore.getMeetId(context), new MeetStatusCallback(context, context));
        }
    }

    @Override
    public void onCreate() {
        restartIfInMeeting();
        super.onCreate();
    }

    public void restartIfInMeeting() {
        if (UmeetSessionStore.isInProgress(this)) {
            startFloatService();
        }
    }

    @Override
    public void onDestroy() {
        AppLogger.debug("FloatServiceRestart", "onDestroy");
        super.onDestroy();
    }


    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void startFloatService() {

        try {
            FloatService.start(this);
            // Along this path stopSelf runs whether the start succeeded or threw, so this service
            // lives only long enough to launch FloatService.
            this.stopSelf();
        } catch (Exception ex) {
            ex.printStackTrace();
            this.stopSelf();
        }

    }


}
