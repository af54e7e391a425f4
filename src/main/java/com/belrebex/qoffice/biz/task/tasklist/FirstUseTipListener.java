/*
 * Runs when FirstUseHelper decides the task intro should show: it sets TaskListActivity.introShown
 * before opening the intro dialog built from the task intro title and string array.
 */
package com.belrebex.qoffice.biz.task.tasklist;

import com.belrebex.qoffice.util.CommonUtils;
import com.belrebex.qoffice.util.FirstUseHelper;
import com.belrebex.uban.R;

class FirstUseTipListener implements FirstUseHelper.TaskAddPresenter {
    final TaskListActivity activity;

    FirstUseTipListener(TaskListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onShowIntro() {
        activity.introShown = true;
        CommonUtils.showIntroDialog(activity, R.drawable.rw_tc, R.string.task_intro_title, activity.getResources().getStringArray(R.array.task_intro));
    }
}
