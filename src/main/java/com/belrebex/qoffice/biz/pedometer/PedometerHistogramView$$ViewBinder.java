/*
 * Finds the goal line, the bar container and the goal text in source and stores them in the
 * target's fields, failing on any missing id. unbind sets the three fields back to null.
 */
package com.belrebex.qoffice.biz.pedometer;

import android.view.View;

import butterknife.ButterKnife;

import com.belrebex.uban.R;

public class PedometerHistogramView$$ViewBinder<T extends PedometerHistogramView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.target_line, "field 'mTargetLine'");
    target.mTargetLine = view;
    view = finder.findRequiredView(source, R.id.histogram_layout, "field 'mHistogramLayout'");
    target.mHistogramLayout = finder.castView(view, R.id.histogram_layout, "field 'mHistogramLayout'");
    view = finder.findRequiredView(source, R.id.tv_target_step, "field 'mTvTargetStep'");
    target.mTvTargetStep = finder.castView(view, R.id.tv_target_step, "field 'mTvTargetStep'");
  }

  @Override public void unbind(T target) {
    target.mTargetLine = null;
    target.mHistogramLayout = null;
    target.mTvTargetStep = null;
  }
}
