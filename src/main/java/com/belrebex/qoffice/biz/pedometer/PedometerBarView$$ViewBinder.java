/*
 * Looks up the bar layout's step-count text, bar image and week-name text in source and stores
 * them in the target's fields. findRequiredView fails if an id is missing, and unbind only clears
 * the three fields.
 */
package com.belrebex.qoffice.biz.pedometer;

import android.view.View;

import butterknife.ButterKnife;

import com.belrebex.uban.R;

public class PedometerBarView$$ViewBinder<T extends PedometerBarView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_step_count, "field 'mTvStepCount'");
    target.mTvStepCount = finder.castView(view, R.id.tv_step_count, "field 'mTvStepCount'");
    view = finder.findRequiredView(source, R.id.img_pedometer_bar, "field 'mImgPedometerBar'");
    target.mImgPedometerBar = finder.castView(view, R.id.img_pedometer_bar, "field 'mImgPedometerBar'");
    view = finder.findRequiredView(source, R.id.tv_week_name, "field 'mTvWeekName'");
    target.mTvWeekName = finder.castView(view, R.id.tv_week_name, "field 'mTvWeekName'");
  }

  @Override public void unbind(T target) {
    target.mTvStepCount = null;
    target.mImgPedometerBar = null;
    target.mTvWeekName = null;
  }
}
