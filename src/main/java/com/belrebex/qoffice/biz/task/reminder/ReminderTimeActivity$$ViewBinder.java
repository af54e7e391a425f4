/*
 * Wires ReminderTimeActivity to its layout for ButterKnife. bind finds each required view by id,
 * casts it into the matching activity field and attaches one click listener to each clickable row,
 * to done and to back; unbind clears the fields again. Each listener receives this binder and the
 * activity. bind must run after the content view is set, since every lookup is required.
 */
package com.belrebex.qoffice.biz.task.reminder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belrebex.qoffice.widget.FontIcon;
import com.belrebex.qoffice.widget.timepicker.TimePicker;
import com.belrebex.uban.R;

/**
 * The type parameter T lets this binder serve ReminderTimeActivity or a subclass; the fields it
 * writes must stay non-private for these assignments to work.
 */
public class ReminderTimeActivity$$ViewBinder<T extends ReminderTimeActivity> implements ButterKnife.ViewBinder<T> {
    public ReminderTimeActivity$$ViewBinder() {
    }

    /**
     * The description strings name the field and method involved, for ButterKnife's error when a
     * required view is missing or has the wrong type.
     */
    @Override
    public void bind(ButterKnife.Finder finder, T activity, Object source) {
        // For clickable views the found View is kept in view, so the listener goes on the same
        // object that was cast into the field; view is then reused for the next row.
        View view = (View) finder.findRequiredView(source, R.id.done, "field \'done\' and method \'onClick\'");
        activity.done = (TextView) finder.castView(view, R.id.done, "field \'done\'");
        view.setOnClickListener(new ReminderDoneClickListener(this, activity));
        // Each row has an icon, a tip label and a layout, and only the layout gets a listener.
        activity.oneTimeIv = (FontIcon) finder.castView((View) finder.findRequiredView(source, R.id.one_time_iv, "field \'oneTimeIv\'"), R.id.one_time_iv, "field \'oneTimeIv\'");
        activity.oneTimeTip = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.one_time_tip, "field \'oneTimeTip\'"), R.id.one_time_tip, "field \'oneTimeTip\'");
        view = (View) finder.findRequiredView(source, R.id.one_time_layout, "field \'oneTimeLayout\' and method \'onClick\'");
        activity.oneTimeLayout = (LinearLayout) finder.castView(view, R.id.one_time_layout, "field \'oneTimeLayout\'");
        view.setOnClickListener(new OnceRowClickListener(this, activity));
        // The working-day, everyday and every-week rows repeat the same icon, tip and
        // layout-with-listener pattern, each with its own listener class.
        activity.workTimeIv = (FontIcon) finder.castView((View) finder.findRequiredView(source, R.id.work_time_iv, "field \'workTimeIv\'"), R.id.work_time_iv, "field \'workTimeIv\'");
        activity.workTimeTip = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.work_time_tip, "field \'workTimeTip\'"), R.id.work_time_tip, "field \'workTimeTip\'");
        view = (View) finder.findRequiredView(source, R.id.work_time_layout, "field \'workTimeLayout\' and method \'onClick\'");
        activity.workTimeLayout = (LinearLayout) finder.castView(view, R.id.work_time_layout, "field \'workTimeLayout\'");
        view.setOnClickListener(new WorkingDaysRowClickListener(this, activity));
        activity.everydayIv = (FontIcon) finder.castView((View) finder.findRequiredView(source, R.id.everyday_iv, "field \'everydayIv\'"), R.id.everyday_iv, "field \'everydayIv\'");
        activity.everydayTip = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.everyday_tip, "field \'everydayTip\'"), R.id.everyday_tip, "field \'everydayTip\'");
        view = (View) finder.findRequiredView(source, R.id.everyday_layout, "field \'everydayLayout\' and method \'onClick\'");
        activity.everydayLayout = (LinearLayout) finder.castView(view, R.id.everyday_layout, "field \'everydayLayout\'");
        view.setOnClickListener(new DailyRowClickListener(this, activity));
        activity.everyWeekIv = (FontIcon) finder.castView((View) finder.findRequiredView(source, R.id.every_week_iv, "field \'everyWeekIv\'"), R.id.every_week_iv, "field \'everyWeekIv\'");
        activity.everyWeekTip = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.every_week_tip, "field \'everyWeekTip\'"), R.id.every_week_tip, "field \'everyWeekTip\'");
        view = (View) finder.findRequiredView(source, R.id.every_week_layout, "field \'everyWeekLayout\' and method \'onClick\'");
        activity.everyWeekLayout = (LinearLayout) finder.castView(view, R.id.every_week_layout, "field \'everyWeekLayout\'");
        view.setOnClickListener(new WeeklyRowClickListener(this, activity));
        // The time picker is bound here and is looked up again by id in the activity's
        // initTimePicker.
        activity.mTimePicker = (TimePicker) finder.castView((View) finder.findRequiredView(source, R.id.time_picker, "field \'mTimePicker\'"), R.id.time_picker, "field \'mTimePicker\'");
        activity.noneIv = (FontIcon) finder.castView((View) finder.findRequiredView(source, R.id.none_iv, "field \'noneIv\'"), R.id.none_iv, "field \'noneIv\'");
        activity.noneTip = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.none_tip, "field \'noneTip\'"), R.id.none_tip, "field \'noneTip\'");
        view = (View) finder.findRequiredView(source, R.id.none_layout, "field \'noneLayout\' and method \'onClick\'");
        activity.noneLayout = (LinearLayout) finder.castView(view, R.id.none_layout, "field \'noneLayout\'");
        // The no-reminder row is the last row bound; back then gets only a listener and no field.
        view.setOnClickListener(new NoReminderRowClickListener(this, activity));
        ((View) finder.findRequiredView(source, R.id.back, "method \'onClick\'")).setOnClickListener(new ReminderBackClickListener(this, activity));
    }

    /**
     * Clears only the bound fields. The listeners stay on their views, and back, which has no
     * field, is left as it is.
     */
    @Override
    public void unbind(T activity) {
        activity.done = null;
        activity.oneTimeIv = null;
        activity.oneTimeTip = null;
        activity.oneTimeLayout = null;
        activity.workTimeIv = null;
        activity.workTimeTip = null;
        activity.workTimeLayout = null;
        activity.everydayIv = null;
        activity.everydayTip = null;
        activity.everydayLayout = null;
        activity.everyWeekIv = null;
        activity.everyWeekTip = null;
        activity.everyWeekLayout = null;
        activity.mTimePicker = null;
        activity.noneIv = null;
        activity.noneTip = null;
        activity.noneLayout = null;
    }
}
