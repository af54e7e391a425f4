/*
 * Connects a SportFragment to its inflated layout. bind looks up each required view by id in
 * source, casts it to the field's declared type and stores it in the target's package-visible
 * fields. It also hooks six views to listener objects built from this binder and the target.
 * unbind clears the twelve view fields so the fragment stops holding views once it drops its
 * layout, but the listeners stay attached to the views.
 */
package com.belrebex.qoffice.biz.pedometer;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belrebex.qoffice.widget.FontIcon;
import com.belrebex.qoffice.widget.PedometerProgress;
import com.belrebex.qoffice.widget.PedometerScrollTxt;
import com.belrebex.uban.R;

public class SportFragment$$ViewBinder<T extends SportFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    // The description string names the field and its handler, and findRequiredView puts it in the
    // error raised when the id is missing from the layout. A layout without any of these ids
    // therefore fails at bind time, not later through a null field.
    View switchTitleView = (View) finder.findRequiredView(source, R.id.tv_switch_title, "field 'tvSwitchTitle' and method 'onClick'");
    target.tvSwitchTitle = (TextView) finder.castView(switchTitleView, R.id.tv_switch_title, "field 'tvSwitchTitle'");
    // The title text and the surrounding switch layout (next lines) each get their own listener
    // instance, both built with the same target.
    switchTitleView.setOnClickListener(new SportSwitchTitleClickListener(this, target));
    View switchLayoutView = (View) finder.findRequiredView(source, R.id.switch_layout, "field 'switchLayout' and method 'onClick'");
    target.switchLayout = (LinearLayout) finder.castView(switchLayoutView, R.id.switch_layout, "field 'switchLayout'");
    switchLayoutView.setOnClickListener(new SportSwitchLayoutClickListener(this, target));
    // The found view is cast and stored in one step without being kept, because this view gets no
    // listener.
    target.histogramView = (PedometerHistogramView) finder.castView((View) finder.findRequiredView(source, R.id.histogram_view, "field 'histogramView'"), R.id.histogram_view, "field 'histogramView'");
    View hintView = (View) finder.findRequiredView(source, R.id.tv_hint, "field 'tvHint' and method 'onClick'");
    target.tvHint = (TextView) finder.castView(hintView, R.id.tv_hint, "field 'tvHint'");
    hintView.setOnClickListener(new SportHintClickListener(this, target));
    target.iconShare = (FontIcon) finder.castView((View) finder.findRequiredView(source, R.id.icon_share, "field 'iconShare'"), R.id.icon_share, "field 'iconShare'");
    target.pedometerProgress = (PedometerProgress) finder.castView((View) finder.findRequiredView(source, R.id.pedometer_progress, "field 'pedometerProgress'"), R.id.pedometer_progress, "field 'pedometerProgress'");
    target.mStepCount = (PedometerScrollTxt) finder.castView((View) finder.findRequiredView(source, R.id.tv_step_count, "field 'mStepCount'"), R.id.tv_step_count, "field 'mStepCount'");
    target.mTextStepCount = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.step_count, "field 'mTextStepCount'"), R.id.step_count, "field 'mTextStepCount'");
    target.mTvGoal = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_goal, "field 'mTvGoal'"), R.id.tv_goal, "field 'mTvGoal'");
    // Plain View fields need no castView step, so the found view is stored as it is.
    target.mLowVersionView = (View) finder.findRequiredView(source, R.id.ll_low_version, "field 'mLowVersionView'");
    target.mTargetLayout = (View) finder.findRequiredView(source, R.id.target_layout, "field 'mTargetLayout'");
    target.txtResult = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_result, "field 'txtResult'"), R.id.tv_result, "field 'txtResult'");
    ((View) finder.findRequiredView(source, R.id.back, "method 'onClick'")).setOnClickListener(
      new SportBackClickListener(this, target));
    ((View) finder.findRequiredView(source, R.id.round_layout, "method 'onPauseClick'")).setOnClickListener(
      new SportPauseClickListener(this, target));
    ((View) finder.findRequiredView(source, R.id.icon_help, "method 'showHelp'")).setOnClickListener(
      new SportHelpClickListener(this, target));
  }

  @Override
  public void unbind(T target) {
    // Only the field references are reset here.
    target.tvSwitchTitle = null;
    target.switchLayout = null;
    target.histogramView = null;
    target.tvHint = null;
    target.iconShare = null;
    target.pedometerProgress = null;
    target.mStepCount = null;
    target.mTextStepCount = null;
    target.mTvGoal = null;
    target.mLowVersionView = null;
    target.mTargetLayout = null;
    target.txtResult = null;
  }
}
