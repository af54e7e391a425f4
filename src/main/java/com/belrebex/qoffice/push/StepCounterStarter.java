package com.belrebex.qoffice.push;

import android.content.IntentFilter;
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
        // Registers only when step_sensor_type is 2. The receiver is kept on the service so
        // onDestroy can unregister it.
        if (AppPrefs.getGlobal().getInt("step_sensor_type") == 2) {
            this.service.stepCounterReceiver = new StepCounterReceiver();
            this.service.registerReceiver(this.service.stepCounterReceiver, new IntentFilter("com.belrebex.qoffice.biz.step.counter"));
            Log.d("tag", "@@@@registerReceiver");
        }
    }
}
