/*
 * Runs on the UI thread after the service binds, copying the service's current count into the
 * activity and applying it, unless the activity has been destroyed.
 */
package com.belrebex.qoffice.biz.pedometer;

class ServiceBindRunnable implements Runnable {
    final PedometerServiceConnection connection;

    ServiceBindRunnable(PedometerServiceConnection connection) {
        this.connection = connection;
    }

    @Override
    public void run() {
        if (!connection.activity.isActivityDestroyed()) {
            connection.activity.stepValue = connection.activity.pedometerService.getSteps();
            connection.activity.applySteps( connection.activity.stepValue, true);
        }
    }
}
