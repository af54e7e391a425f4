/*
 * Links the helper's progress signals to the activity: hasPendingChange is set before the progress
 * dialog is shown and cleared only after it is hidden.
 */
package com.belrebex.qoffice.biz.schedule;

import com.belrebex.uban.R;

class AddOrShowScheduleProgressListener implements ScheduleProgressListener {
    final AddOrShowScheduleActivity activity;

    AddOrShowScheduleProgressListener(AddOrShowScheduleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void showProgress() {
        activity.hasPendingChange = true;
        activity.showProgressDialog(activity.getString(R.string.handling));
    }

    @Override
    public void hideProgress() {
        activity.hideProgressDialog();
        activity.hasPendingChange = false;
    }
}
