/*
 * Binds the main pedometer activity to the local PedometerService. On connect it stores the
 * service, attaches the activity's step listener and posts a UI-thread task that loads the current
 * count. On disconnect it clears the reference.
 */
package com.belrebex.qoffice.biz.pedometer;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.belrebex.framework.thread.UiThreadPoster;

class PedometerServiceConnection implements ServiceConnection {
    final PedometerMainActivity activity;

    PedometerServiceConnection(PedometerMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        // The binder cast holds only for the in-process LocalBinder this service returns.
        activity.pedometerService = ((PedometerService.LocalBinder) iBinder).getService();
        activity.pedometerService.setStepListener(activity.serviceStepListener);
        UiThreadPoster.post(new ServiceBindRunnable(this));
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {
        // From here, any code on the activity that uses pedometerService must handle null.
        activity.pedometerService = null;
    }
}
