/*
 * Acts on the result of a meeting status query. Status 1 starts FloatService; any other status, or
 * a failed query, closes the meeting through the phone call manager.
 */
package com.belrebex.qoffice.biz.umeet.floating;

import android.content.Context;
import android.content.Intent;

import com.dragon.freeza.util.AppLogger;
import com.belrebex.framework.prefs.DataCallback;
import com.belrebex.framework.service.ServiceManager;

final class MeetStatusCallback extends DataCallback {
    final Context context;

    MeetStatusCallback(Context baseContext, Context context) {
        super(baseContext);
        this.context = context;
    }

    @Override
    public void onDataSuccess(Object data) {
        // The result must be an Integer; any other type throws ClassCastException here.
        handleMeetStatus((Integer) data);
    }

    public void handleMeetStatus(Integer meetStatus) {

        // meetStatus is unboxed for the comparison, so a null status throws NullPointerException.
        if (meetStatus == 1) {
            this.context.startService(new Intent(this.context, FloatService.class));
            AppLogger.info("FloatServiceRestart", "start FloatService + meetStatus " + meetStatus);
        } else {
            ServiceManager.getInstance().getPhoneCallManager().closeMeet();
            AppLogger.info("FloatServiceRestart", "clear meetstatus " + meetStatus);
        }

    }

    @Override
    public void onException(int code, String s) {
        // The base class handles the error first, and then the meeting is closed.
        super.onException(code, s);
        ServiceManager.getInstance().getPhoneCallManager().closeMeet();
        AppLogger.info("FloatServiceRestart", "exception");
    }
}
