/*
 * On any broadcast it receives, it logs a debug marker and asks the pedometer manager to process
 * the step count, passing null as the argument.
 */
package com.belrebex.qoffice.biz.pedometer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.belrebex.framework.service.ServiceManager;

public class StepCounterReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        PedometerLog.debug("@@@@StepCounterReceiver");
        ServiceManager.getInstance().getPedometerManager().processStepCount(null);
    }
}
