/*
 * On bind, takes the service from its LocalBinder, registers the activity's statusListener and
 * posts InitialStepTask to load the first count; on disconnect it clears activity.service.
 */
package com.belrebex.qoffice.biz.pedometer;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.belrebex.framework.thread.UiThreadPoster;

class PedometerServiceConnection2 implements ServiceConnection {
    final PedometerActivity activity;

    PedometerServiceConnection2(PedometerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceConnected(ComponentName className, IBinder service) {
        activity.service = ((PedometerService.LocalBinder) service).getService();
        activity.service.setStepListener(activity.statusListener);
        // The posted task reads activity.service, so the assignment above has to happen first.
        UiThreadPoster.post(new InitialStepTask(this));
    }

    @Override
    public void onServiceDisconnected(ComponentName className) {
        activity.service = null;
    }
}
