/*
 * After the service binds, copies its current count into both stepCount and today's record (the
 * last dailyInfos entry), then rebinds and refreshes the pager.
 */
package com.belrebex.qoffice.biz.pedometer;

class InitialStepTask implements Runnable {
    final PedometerServiceConnection2 connection;

    InitialStepTask(PedometerServiceConnection2 connection) {
        this.connection = connection;
    }

    @Override
    public void run() {
        if (connection.activity.isActivityDestroyed())
            return;
        // Unlike the callbacks, this assigns the value even when it is lower.
        connection.activity.stepCount = connection.activity.dailyInfos.get(connection.activity.dailyInfos.size() - 1).steps = connection.activity.service.getSteps2();
        connection.activity.pagerAdapter.setData(connection.activity.dailyInfos);
        connection.activity.pagerAdapter.notifyDataSetChanged();
    }
}
