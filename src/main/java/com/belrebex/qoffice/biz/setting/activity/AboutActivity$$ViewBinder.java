/*
 * Connects an AboutActivity to its inflated views. bind looks up each required view by resource id
 * through the Finder, keeps six of them in the activity's fields, and attaches a click listener to
 * each of the nine clickable views. Each listener is built from this binder and the target. unbind
 * clears only the six stored fields.
 */
package com.belrebex.qoffice.biz.setting.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belrebex.uban.R;

public class AboutActivity$$ViewBinder<T extends AboutActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description text names the field or method that needs the view, so a missing id can be
    // reported by that name; castView narrows the view to the field's declared type.
    view = finder.findRequiredView(source, R.id.tvVersion, "field 'tvVersion'");
    target.tvVersion = finder.castView(view, R.id.tvVersion, "field 'tvVersion'");
    view = finder.findRequiredView(source, R.id.app_red_dot, "field 'appDotView'");
    target.appDotView = view;
    // This view is both kept as a field, so onCreate can change its visibility, and given a click
    // listener; its description names lookAbout as the handler.
    view = finder.findRequiredView(source, R.id.about_layout, "field 'layoutAbout' and method 'lookAbout'");
    target.layoutAbout = view;
    view.setOnClickListener(new LookAboutClickListener(this,target));
    view = finder.findRequiredView(source, R.id.about_divider, "field 'dividerAbout'");
    target.dividerAbout = view;
    view = finder.findRequiredView(source, R.id.phone_num1, "field 'phoneNum1' and method 'callPhone'");
    target.phoneNum1 = finder.castView(view, R.id.phone_num1, "field 'phoneNum1'");
    view.setOnClickListener(new CallPhoneClickListener(this,target));
    view = finder.findRequiredView(source, R.id.phone_num2, "field 'phoneNum2' and method 'callPhone2'");
    target.phoneNum2 = finder.castView(view, R.id.phone_num2, "field 'phoneNum2'");
    view.setOnClickListener(new CallPhone2ClickListener(this,target));
    // From here on, the rows are not stored in fields: each view gets only a listener, and its
    // description names the handler method.
    view = finder.findRequiredView(source, R.id.feedback_layout, "method 'goFeedback'");
    view.setOnClickListener(new FeedbackClickListener(this,target));
    view = finder.findRequiredView(source, R.id.welcome_layout, "method 'goWelcome'");
    view.setOnClickListener(new WelcomeClickListener(this,target));
    view = finder.findRequiredView(source, R.id.new_feature_layout, "method 'goNewFeature'");
    view.setOnClickListener(new NewFeatureClickListener(this,target));
    view = finder.findRequiredView(source, R.id.tutorial_layout, "method 'lookTutorial'");
    view.setOnClickListener(new TutorialClickListener(this,target));
    view = finder.findRequiredView(source, R.id.upgrade, "method 'upgrade'");
    view.setOnClickListener(new AboutUpgradeClickListener(this,target));
    view = finder.findRequiredView(source, R.id.img_youban, "method 'switchLog'");
    view.setOnClickListener(new LogSwitchClickListener(this,target));
  }

  /**
   * Clears only the fields that bind set, so the activity stops holding those views; the click
   * listeners set in bind stay attached to the views.
   */
  @Override public void unbind(T target) {
    target.tvVersion = null;
    target.appDotView = null;
    target.layoutAbout = null;
    target.dividerAbout = null;
    target.phoneNum1 = null;
    target.phoneNum2 = null;
  }
}
