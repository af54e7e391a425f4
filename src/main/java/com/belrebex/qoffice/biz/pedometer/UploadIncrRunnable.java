/*
 * Uploads the service's current step count and reschedules itself on the service handler every
 * 1800000 ms (thirty minutes).
 */
package com.belrebex.qoffice.biz.pedometer;

class UploadIncrRunnable implements Runnable {
    final PedometerService service;

    UploadIncrRunnable(PedometerService service) {
        this.service = service;
    }

    @Override
    public void run() {
        PedometerLog.debug("@@@@ service uploadIncr stepCount : " + service.steps);
        service.pedometerManager.uploadIncr(service.steps, 1);
        service.handler.postDelayed(this, 30 * 60 * 1000);
    }
}
