/*
 * Applies a count pushed by the service: sets stepCount and today's record, then rebinds and
 * refreshes the pager.
 */
package com.belrebex.qoffice.biz.pedometer;

class StepUpdateTask implements Runnable {
    final ServiceStepListener2 listener;
    final int steps;

    StepUpdateTask(ServiceStepListener2 listener, int steps) {
        this.listener = listener;
        this.steps = steps;
    }

    @Override
    public void run() {
        // The task is skipped once the activity is finishing; otherwise the value is taken as it
        // is, even if it is lower than before.
        if (listener.activity.isFinishing())
            return;
        listener.activity.stepCount = steps;
        listener.activity.dailyInfos.get(listener.activity.dailyInfos.size() - 1).steps = listener.activity.stepCount;
        listener.activity.pagerAdapter.setData(listener.activity.dailyInfos);
        listener.activity.pagerAdapter.notifyDataSetChanged();
    }
}
