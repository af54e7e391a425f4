/*
 * Saves the service's step count to the database every five minutes. When a new day has begun, it
 * first stores the old day's count under that day's start time, then resets the counter.
 */
package com.belrebex.qoffice.biz.pedometer;

import com.dragon.freeza.util.AppPrefs;
import com.belrebex.framework.database.DatabaseManager;
import com.belrebex.qoffice.util.DateUtils;

class SaveStepsRunnable implements Runnable {
    final PedometerService service;

    SaveStepsRunnable(PedometerService service){
        this.service = service;
    }

    @Override
    public void run() {
        long startDay = DateUtils.todayStartMillis();

        // A differing start means midnight passed since the last run; the old total is written
        // under the old day before the counter is zeroed.
        if (service.startDay != startDay) {
            DatabaseManager.getInstance().getDbStepsManager().insert(service.startDay, service.steps, service.profile.goal);
            service.steps = 0;
            service.startDay = startDay;
            // The stored increment is reset together with the in-memory count.
            AppPrefs.getInstance().put("pedometerincstep", service.steps);
        } else {
            DatabaseManager.getInstance().getDbStepsManager().insert(startDay, service.steps, service.profile.goal);
        }
        // Reschedules itself on the service handler every 300000 ms; it stops only if the callback
        // is removed from that handler.
        service.handler.postDelayed(this, 5 * 60 * 1000);
    }
}
