/*
 * Connects the info fragment's layout to its fields and click handling. bind looks up each
 * required view in source by id and casts it into the matching field of target. It then gives the
 * back button and the goal, gender, height and weight rows their own click listeners. unbind
 * clears the eleven view fields, so it must only follow a bind.
 */
package com.belrebex.qoffice.biz.pedometer;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belrebex.qoffice.widget.AvatarImageView;
import com.belrebex.uban.R;

public class PedometerInfoFragment$$ViewBinder<T extends PedometerInfoFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the layout lacks the id, so a
    // missing view shows up as an error when the fragment is bound, not later as a null field.
    view = finder.findRequiredView(source, R.id.iv_sender_avatar, "field 'mIvSenderAvatar'");
    // castView converts the found view to the field's declared type and uses the same description
    // when the view is of another class.
    target.mIvSenderAvatar = finder.castView(view, R.id.iv_sender_avatar, "field 'mIvSenderAvatar'");
    view = finder.findRequiredView(source, R.id.txt_name, "field 'mTxtName'");
    target.mTxtName = finder.castView(view, R.id.txt_name, "field 'mTxtName'");
    view = finder.findRequiredView(source, R.id.txt_goal, "field 'mTxtGoal'");
    target.mTxtGoal = finder.castView(view, R.id.txt_goal, "field 'mTxtGoal'");
    view = finder.findRequiredView(source, R.id.txt_gender, "field 'mTxtGender'");
    target.mTxtGender = finder.castView(view, R.id.txt_gender, "field 'mTxtGender'");
    view = finder.findRequiredView(source, R.id.txt_height, "field 'mTxtHeight'");
    target.mTxtHeight = finder.castView(view, R.id.txt_height, "field 'mTxtHeight'");
    view = finder.findRequiredView(source, R.id.txt_weight, "field 'mTxtWeight'");
    target.mTxtWeight = finder.castView(view, R.id.txt_weight, "field 'mTxtWeight'");
    view = finder.findRequiredView(source, R.id.txt_total_day, "field 'mTxtTotalDay'");
    target.mTxtTotalDay = finder.castView(view, R.id.txt_total_day, "field 'mTxtTotalDay'");
    view = finder.findRequiredView(source, R.id.txt_total_kilometer, "field 'mTxtTotalKilometer'");
    target.mTxtTotalKilometer = finder.castView(view, R.id.txt_total_kilometer, "field 'mTxtTotalKilometer'");
    view = finder.findRequiredView(source, R.id.txt_total_calorie, "field 'mTxtTotalCalorie'");
    target.mTxtTotalCalorie = finder.castView(view, R.id.txt_total_calorie, "field 'mTxtTotalCalorie'");
    view = finder.findRequiredView(source, R.id.txt_kil_unit, "field 'mTxtKilUnit'");
    target.mTxtKilUnit = finder.castView(view, R.id.txt_kil_unit, "field 'mTxtKilUnit'");
    view = finder.findRequiredView(source, R.id.txt_cal_unit, "field 'mTxtCalUnit'");
    target.mTxtCalUnit = finder.castView(view, R.id.txt_cal_unit, "field 'mTxtCalUnit'");
    // These five views get listeners but no fields, so unbind has nothing of theirs to clear. Each
    // listener is built from this binder and target.
    view = finder.findRequiredView(source, R.id.back, "method 'onClick'");
    view.setOnClickListener(new InfoFragmentClickListener(this, target));
    view = finder.findRequiredView(source, R.id.ll_goal, "method 'onClick'");
    view.setOnClickListener(new InfoGoalClickListener(this, target));
    view = finder.findRequiredView(source, R.id.ll_gender, "method 'onClick'");
    view.setOnClickListener(new InfoGenderClickListener(this, target));
    view = finder.findRequiredView(source, R.id.ll_height, "method 'onClick'");
    view.setOnClickListener(new InfoHeightClickListener(this, target));
    view = finder.findRequiredView(source, R.id.ll_weight, "method 'onClick'");
    view.setOnClickListener(new InfoWeightClickListener(this, target));
  }

  /**
   * Only the view fields are nulled; the click listeners set in bind stay on their views.
   */
  @Override public void unbind(T target) {
    target.mIvSenderAvatar = null;
    target.mTxtName = null;
    target.mTxtGoal = null;
    target.mTxtGender = null;
    target.mTxtHeight = null;
    target.mTxtWeight = null;
    target.mTxtTotalDay = null;
    target.mTxtTotalKilometer = null;
    target.mTxtTotalCalorie = null;
    target.mTxtKilUnit = null;
    target.mTxtCalUnit = null;
  }
}
