/*
 * Routes a click on the goal screen's OK button to GoalActivity.onClickBtnOk, after ButterKnife's
 * DebouncingOnClickListener has dropped rapid repeat clicks.
 */
package com.belrebex.qoffice.biz.pedometer;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class GoalOkClickListener extends DebouncingOnClickListener {
    final GoalActivity$$ViewBinder binder;
    final GoalActivity activity;

    GoalOkClickListener(GoalActivity$$ViewBinder binder, GoalActivity activity) {
        this.binder = binder;
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        activity.onClickBtnOk();
    }
}
