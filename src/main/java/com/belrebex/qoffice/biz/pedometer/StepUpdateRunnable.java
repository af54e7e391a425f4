/*
 * Applies a step value from the service to the activity on the UI thread, unless the activity is
 * finishing.
 */
package com.belrebex.qoffice.biz.pedometer;

class StepUpdateRunnable implements Runnable {
    final ServiceStepListener listener;
    final int steps;

    StepUpdateRunnable(ServiceStepListener listener, int steps) {
        this.listener = listener;
        this.steps = steps;
    }

    @Override
    public void run() {
        if(!listener.activity.isFinishing()) {
            // Overwrites the shown count outright, unlike the fetch callbacks, which keep the
            // larger value.
            listener.activity.stepValue = steps;
            listener.activity.applySteps( listener.activity.stepValue, false);
        }
    }
}
