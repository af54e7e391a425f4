/*
 * Broadcast receiver held by PedometerService that reacts only to ACTION_SCREEN_OFF, ignoring
 * every other intent, by unregistering and then registering the service's sensors.
 */
package com.belrebex.qoffice.biz.pedometer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * On screen off, registers the service's accelerometer listener anew, so counting goes on while
 * the screen is dark.
 */
class ScreenOffReceiver extends BroadcastReceiver {
    final PedometerService service;

    ScreenOffReceiver(PedometerService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
            // The order matters: the old registration is dropped before the new one is made.
            service.unregisterSensors();
            service.registerSensors();
        }
    }
}
