/*
 * Binds GoalActivity's annotated view fields and the OK button's click handler to views found by
 * id, and clears those fields again on unbind. findRequiredView reports the given field or method
 * description when an id is missing, and castView casts each view to the field's type. Clicks on
 * the OK button are delegated to a GoalOkClickListener built with this binder and the target.
 */
package com.belrebex.qoffice.biz.pedometer;

import android.view.View;

import butterknife.ButterKnife;

import com.belrebex.uban.R;

public class GoalActivity$$ViewBinder<T extends com.belrebex.qoffice.biz.pedometer.GoalActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_calories, "field 'tvCalories'");
    target.tvCalories = finder.castView(view, R.id.tv_calories, "field 'tvCalories'");
    view = finder.findRequiredView(source, R.id.tv_walk_steps, "field 'tvSteps'");
    target.tvSteps = finder.castView(view, R.id.tv_walk_steps, "field 'tvSteps'");
    view = finder.findRequiredView(source, R.id.tv_run_km, "field 'tvDistance'");
    target.tvDistance = finder.castView(view, R.id.tv_run_km, "field 'tvDistance'");
    view = finder.findRequiredView(source, R.id.tv_ride_minutes, "field 'tvTime'");
    target.tvTime = finder.castView(view, R.id.tv_ride_minutes, "field 'tvTime'");
    view = finder.findRequiredView(source, R.id.ssb_progress, "field 'mSectionSeekBar'");
    target.mSectionSeekBar = finder.castView(view, R.id.ssb_progress, "field 'mSectionSeekBar'");
    view = finder.findRequiredView(source, R.id.btn_ok, "method 'onClickBtnOk'");
    // Only the click listener is attached here; unbind clears the five view fields but leaves the
    // listener on the button.
    view.setOnClickListener(new GoalOkClickListener(this, target));
  }

  @Override public void unbind(T target) {
    target.tvCalories = null;
    target.tvSteps = null;
    target.tvDistance = null;
    target.tvTime = null;
    target.mSectionSeekBar = null;
  }
}
