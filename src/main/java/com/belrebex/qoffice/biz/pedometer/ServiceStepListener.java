/*
 * Receives step changes from the service and hands each value to the UI thread as a
 * StepUpdateRunnable before the activity is touched.
 */
package com.belrebex.qoffice.biz.pedometer;

import com.belrebex.framework.thread.UiThreadPoster;

class ServiceStepListener implements PedometerService.StepListener {
    final PedometerMainActivity activity;

    ServiceStepListener(PedometerMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStepsChanged(int value) {
        UiThreadPoster.post(new StepUpdateRunnable(this, value));
    }
}
