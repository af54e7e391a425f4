/*
 * Binds the week-reminder screen's views to the fields of a ReminderTimeForWeekActivity and wires
 * its click listeners, and clears those fields again on unbind. bind looks up each view in source
 * by resource id, casts it to the field's type and stores it on target. Clickable views also get a
 * listener built from this binder and the target. Each of the seven day rows pairs a plain
 * indicator view with a LinearLayout row, and only the rows get listeners. bind must run before
 * the activity touches any of these fields, and after unbind they are all null.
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
 * Generic over T, so the same binder serves ReminderTimeForWeekActivity and any subclass of it.
 */
public class ReminderTimeForWeekActivity$$ViewBinder<T extends ReminderTimeForWeekActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // Reused for each view that needs both a field and a listener, so each listener is set on
        // the view just found.
        View view;
        view = (View) finder.findRequiredView(source, R.id.back, "field 'back' and method 'onClick'");
        target.back = (FontIcon) finder.castView(view, R.id.back, "field 'back'");
        // Each clickable view gets a listener named after it. Because all of them call the same
        // onClick, swapping them changes nothing.
        view.setOnClickListener(new WeekDaysBackClickListener(this, target));
        view = (View) finder.findRequiredView(source, R.id.done, "field 'done' and method 'onClick'");
        target.done = (TextView) finder.castView(view, R.id.done, "field 'done'");
        view.setOnClickListener(new WeekDaysDoneClickListener(this, target));
        // Indicator views are only looked up and stored as View, with no castView and no listener;
        // the activity uses their visibility to mark a day as chosen.
        target.mondayIv = (View) finder.findRequiredView(source, R.id.monday_iv, "field 'mondayIv'");
        view = (View) finder.findRequiredView(source, R.id.monday_layout, "field 'mondayLayout' and method 'onClick'");
        target.mondayLayout = (LinearLayout) finder.castView(view, R.id.monday_layout, "field 'mondayLayout'");
        view.setOnClickListener(new MondayRowClickListener(this, target));
        target.tuesdayIv = (View) finder.findRequiredView(source, R.id.tuesday_iv, "field 'tuesdayIv'");
        view = (View) finder.findRequiredView(source, R.id.tuesday_layout, "field 'tuesdayLayout' and method 'onClick'");
        target.tuesdayLayout = (LinearLayout) finder.castView(view, R.id.tuesday_layout, "field 'tuesdayLayout'");
        view.setOnClickListener(new TuesdayRowClickListener(this, target));
        target.wednesdayIv = (View) finder.findRequiredView(source, R.id.wednesday_iv, "field 'wednesdayIv'");
        view = (View) finder.findRequiredView(source, R.id.wednesday_layout, "field 'wednesdayLayout' and method 'onClick'");
        target.wednesdayLayout = (LinearLayout) finder.castView(view, R.id.wednesday_layout, "field 'wednesdayLayout'");
        view.setOnClickListener(new WednesdayRowClickListener(this, target));
        target.thursdayIv = (View) finder.findRequiredView(source, R.id.thursday_iv, "field 'thursdayIv'");
        view = (View) finder.findRequiredView(source, R.id.thursday_layout, "field 'thursdayLayout' and method 'onClick'");
        target.thursdayLayout = (LinearLayout) finder.castView(view, R.id.thursday_layout, "field 'thursdayLayout'");
        view.setOnClickListener(new ThursdayRowClickListener(this, target));
        target.fridayIv = (View) finder.findRequiredView(source, R.id.friday_iv, "field 'fridayIv'");
        view = (View) finder.findRequiredView(source, R.id.friday_layout, "field 'fridayLayout' and method 'onClick'");
        target.fridayLayout = (LinearLayout) finder.castView(view, R.id.friday_layout, "field 'fridayLayout'");
        view.setOnClickListener(new FridayRowClickListener(this, target));
        target.saturdayIv = (View) finder.findRequiredView(source, R.id.saturday_iv, "field 'saturdayIv'");
        view = (View) finder.findRequiredView(source, R.id.saturday_layout, "field 'saturdayLayout' and method 'onClick'");
        target.saturdayLayout = (LinearLayout) finder.castView(view, R.id.saturday_layout, "field 'saturdayLayout'");
        view.setOnClickListener(new SaturdayRowClickListener(this, target));
        target.sundayIv = (View) finder.findRequiredView(source, R.id.sunday_iv, "field 'sundayIv'");
        view = (View) finder.findRequiredView(source, R.id.sunday_layout, "field 'sundayLayout' and method 'onClick'");
        target.sundayLayout = (LinearLayout) finder.castView(view, R.id.sunday_layout, "field 'sundayLayout'");
        view.setOnClickListener(new SundayRowClickListener(this, target));
        // The time text and, at the end, the time picker are bound as fields only and get no
        // listener here.
        target.mTimeTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.time, "field 'mTimeTv'"), R.id.time, "field 'mTimeTv'");
        view = (View) finder.findRequiredView(source, R.id.select_tiem_layout, "field 'selectTiemLayout' and method 'onClick'");
        target.selectTiemLayout = (LinearLayout) finder.castView(view, R.id.select_tiem_layout, "field 'selectTiemLayout'");
        view.setOnClickListener(new WeekTimeRowClickListener(this, target));
        target.mTimePicker = (TimePicker) finder.castView((View) finder.findRequiredView(source, R.id.time_picker, "field 'mTimePicker'"), R.id.time_picker, "field 'mTimePicker'");
    }

    @Override
    public void unbind(T target) {
        target.back = null;
        target.done = null;
        target.mondayIv = null;
        target.mondayLayout = null;
        target.tuesdayIv = null;
        target.tuesdayLayout = null;
        target.wednesdayIv = null;
        target.wednesdayLayout = null;
        target.thursdayIv = null;
        target.thursdayLayout = null;
        target.fridayIv = null;
        target.fridayLayout = null;
        target.saturdayIv = null;
        target.saturdayLayout = null;
        target.sundayIv = null;
        target.sundayLayout = null;
        target.mTimeTv = null;
        target.selectTiemLayout = null;
        target.mTimePicker = null;
    }
}
