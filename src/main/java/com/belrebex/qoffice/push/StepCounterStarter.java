/*
 * Runs on YoubanService's handler after a delay. When the stored step sensor type is 2, it creates
 * a StepCounterReceiver, stores it in the service's field and registers it for the app's
 * step-counter action.
 */
package com.belrebex.qoffice.push;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.util.Log;

import com.dragon.freeza.util.AppPrefs;
import com.belrebex.qoffice.biz.pedometer.StepCounterReceiver;

class StepCounterStarter implements Runnable {
    final YoubanService service;

    StepCounterStarter(YoubanService service) {
        this.service = service;
    }

    @Override
    public void run() {
        if (AppPrefs.getGlobal().getInt("step_sensor_type") == 2) {
            // Kept on the service so that onDestroy can unregister it; the field stays null when
            // nothing was registered.
            this.service.stepCounterReceiver = new StepCounterReceiver();
            IntentFilter filter = new IntentFilter("com.belrebex.qoffice.biz.step.counter");
            // From Android 13 a receiver of the app's own broadcasts is registered as not exported.
            if (Build.VERSION.SDK_INT >= 33) {
                this.service.registerReceiver(this.service.stepCounterReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                this.service.registerReceiver(this.service.stepCounterReceiver, filter);
            }
            Log.d("tag", "@@@@registerReceiver");
        }
    }
}
