/*
 * Receives step counts from PedometerService and wraps each one in a StepUpdateTask, which is
 * posted through UiThreadPoster to update the activity.
 */
package com.belrebex.qoffice.biz.pedometer;

import com.belrebex.framework.thread.UiThreadPoster;

class ServiceStepListener2 implements PedometerService.StepListener {
    final PedometerActivity activity;

    ServiceStepListener2(PedometerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStepsChanged(int steps) {
        UiThreadPoster.post(new StepUpdateTask(this, steps));
    }
}
