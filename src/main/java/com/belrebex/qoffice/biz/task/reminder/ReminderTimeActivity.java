/*
 * Lets the user pick a task reminder from rows for none, one time, working days, every day and
 * every week, each with an icon and a tip. The incoming intent's type and remindTime seed the rows
 * through TaskRemindUtils.parseRemind. Row clicks set selectedType and show the time picker, while
 * the week-day row hands off to another screen whose result arrives in onActivityResult.
 * refreshSelection redraws the rows and enables done, and done packs the choice with
 * TaskRemindUtils.formatRemind into the result intent.
 */
package com.belrebex.qoffice.biz.task.reminder;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belrebex.qoffice.biz.BaseActivity;
import com.belrebex.qoffice.biz.task.TaskNavigator;
import com.belrebex.qoffice.biz.task.filter.TaskRemindUtils;
import com.belrebex.qoffice.widget.FontIcon;
import com.belrebex.qoffice.widget.timepicker.TimePicker;
import com.belrebex.qoffice.widget.timepicker.TimePickerListener;
import com.belrebex.uban.R;

import java.util.Calendar;
import java.util.HashMap;
import java.util.TreeMap;

public class ReminderTimeActivity extends BaseActivity {
    /**
     * These match the literals "type" and "remindTime" used for extras below, both when reading
     * the request and when writing the result, so change them together.
     */
    public static final String TYPE_KEY = "type";
    public static final String REMIND_TIME_KEY = "remindTime";

    /**
     * The intent carries no extras, so initData then reads type -1 and a null remindTime.
     */
    public static Intent newIntent(Context context) {
        return new Intent(context, ReminderTimeActivity.class);
    }

    @Bind(R.id.done)
    TextView done;
    @Bind(R.id.one_time_iv)
    FontIcon oneTimeIv;
    @Bind(R.id.one_time_tip)
    TextView oneTimeTip;
    @Bind(R.id.one_time_layout)
    LinearLayout oneTimeLayout;
    @Bind(R.id.work_time_iv)
    FontIcon workTimeIv;
    @Bind(R.id.work_time_tip)
    TextView workTimeTip;
    @Bind(R.id.work_time_layout)
    LinearLayout workTimeLayout;
    @Bind(R.id.everyday_iv)
    FontIcon everydayIv;
    @Bind(R.id.everyday_tip)
    TextView everydayTip;
    @Bind(R.id.everyday_layout)
    LinearLayout everydayLayout;
    @Bind(R.id.every_week_iv)
    FontIcon everyWeekIv;
    @Bind(R.id.every_week_tip)
    TextView everyWeekTip;
    @Bind(R.id.every_week_layout)
    LinearLayout everyWeekLayout;
    @Bind(R.id.time_picker)
    TimePicker mTimePicker;
    @Bind(R.id.none_iv)
    FontIcon noneIv;
    @Bind(R.id.none_tip)
    TextView noneTip;
    @Bind(R.id.none_layout)
    LinearLayout noneLayout;

    /**
     * Reminder kind set by the row clicks: -1 none, 0 one time, 1 every day, 2 every week, 4
     * working days. Value 3 is accepted by the switches but marks no row.
     */
    private int selectedType = -1;
    /**
     * Time text for the current choice. It is package-private, so other classes in this package
     * can write it.
     */
    String remindTimeText = "";
    /**
     * The TreeMap keeps the chosen days ordered by their Integer keys; onActivityResult copies the
     * returned HashMap into a new TreeMap, so the order also holds after a return.
     */
    private TreeMap<Integer, String> selectedDays = new TreeMap<>();
    private TimePickerListener pickerListener = new ReminderTimePickerListener(this);

    /**
     * Order matters: the views must exist and be bound before initTimePicker and initData touch
     * them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_reminder_time);
        ButterKnife.bind(this);
        this.initTimePicker();
        this.initData();
    }

    /**
     * Reads the request, splits the stored reminder into days and time, and marks only the row for
     * the incoming type; the other rows are not touched.
     */
    private void initData() {
        Intent intent = this.getIntent();
        this.selectedType = intent.getIntExtra("type", -1);
        // done stays disabled until refreshSelection runs, so confirming always needs a new
        // selection first.
        this.done.setEnabled(false);
        String remindTime = intent.getStringExtra("remindTime");
        TaskRemindUtils.RemindSetting setting = TaskRemindUtils.parseRemind(this.selectedType, remindTime);
        this.selectedDays = setting.weekdays;
        this.remindTimeText = setting.time;
        switch (this.selectedType) {
            case -1:
                this.noneTip.setText(R.string.none_time);
                this.noneIv.setText(R.string.icon_font_masheng89);
                break;
            case 0:
                this.oneTimeTip.setText(this.remindTimeText);
                this.oneTimeIv.setText(R.string.icon_font_masheng89);
                break;
            case 1:
                this.everydayTip.setText(this.remindTimeText);
                this.everydayIv.setText(R.string.icon_font_masheng89);
                break;
            case 2:
                this.everyWeekTip.setText(this.remindTimeText);
                this.everyWeekIv.setText(R.string.icon_font_masheng89);
                break;
            case 3:
            default:
                break;
            case 4:
                this.workTimeTip.setText(this.remindTimeText);
                this.workTimeIv.setText(R.string.icon_font_masheng89);
        }

    }

    /**
     * Row clicks other than none and every week only set selectedType and show the picker; the
     * icons, tips and done change later, when refreshSelection runs.
     */
    @Override
    @OnClick({R.id.back, R.id.done, R.id.none_layout, R.id.one_time_layout, R.id.work_time_layout, R.id.everyday_layout, R.id.every_week_layout})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                this.finish();
                break;
            case R.id.none_layout:
                this.selectedType = -1;
                this.refreshSelection("");
                break;
            default:
                break;
            case R.id.one_time_layout:
                com.umeng.analytics.MobclickAgent.onEvent(this, "task_addtask_pushtimechoose_onlyone_click");
                this.selectedType = 0;
                // The one-time row turns setCheckValid on and setJsutSelectTimeMode off, and the
                // working-day and every-day rows do the reverse.
                this.mTimePicker.setCheckValid(true);
                this.mTimePicker.setJsutSelectTimeMode(false);
                this.mTimePicker.setVisibility(View.VISIBLE);
                break;
            case R.id.work_time_layout:
                com.umeng.analytics.MobclickAgent.onEvent(this, "task_addtask_pushtimechoose_workingday_click");
                this.selectedType = 4;
                this.mTimePicker.setCheckValid(false);
                this.mTimePicker.setJsutSelectTimeMode(true);
                this.mTimePicker.setVisibility(View.VISIBLE);
                break;
            case R.id.everyday_layout:
                com.umeng.analytics.MobclickAgent.onEvent(this, "task_addtask_pushtimechoose_everyday_click");
                this.selectedType = 1;
                this.mTimePicker.setCheckValid(false);
                this.mTimePicker.setJsutSelectTimeMode(true);
                this.mTimePicker.setVisibility(View.VISIBLE);
                break;
            case R.id.every_week_layout:
                com.umeng.analytics.MobclickAgent.onEvent(this, "task_addtask_pushtimechoose_everyweek_click");
                // selectedType is not changed here; it becomes 2 only when the week-day screen
                // returns a result.
                TaskNavigator.getInstance().startSelectWeekDay(this, this.selectedDays, this.remindTimeText);
                break;
            case R.id.done:
                this.confirmSelection();
        }

    }

    /**
     * Resets every tip to empty and every icon to masheng90, then gives the selected row masheng89
     * and its text, and enables done. Type -1 shows the none_time string instead of the time.
     */
    final void refreshSelection(String time) {
        this.noneTip.setText("");
        this.oneTimeTip.setText("");
        this.workTimeTip.setText("");
        this.everydayTip.setText("");
        this.everyWeekTip.setText("");
        this.noneIv.setText(R.string.icon_font_masheng90);
        this.oneTimeIv.setText(R.string.icon_font_masheng90);
        this.workTimeIv.setText(R.string.icon_font_masheng90);
        this.everydayIv.setText(R.string.icon_font_masheng90);
        this.everyWeekIv.setText(R.string.icon_font_masheng90);
        String[] parts;
        switch (this.selectedType) {
            case -1:
                this.noneTip.setText(R.string.none_time);
                this.noneIv.setText(R.string.icon_font_masheng89);
                break;
            case 0:
                this.oneTimeTip.setText(time);
                this.oneTimeIv.setText(R.string.icon_font_masheng89);
                break;
            case 1:
                // time must contain a space, or parts[1] throws; for a value such as "x 09:30",
                // only "09:30" is shown.
                parts = time.split(" ");
                this.everydayTip.setText(parts[1]);
                this.everydayIv.setText(R.string.icon_font_masheng89);
                break;
            case 2:
                this.everyWeekTip.setText(time);
                this.everyWeekIv.setText(R.string.icon_font_masheng89);
                break;
            case 3:
            default:
                break;
            case 4:
                parts = time.split(" ");
                this.workTimeTip.setText(parts[1]);
                this.workTimeIv.setText(R.string.icon_font_masheng89);
        }

        this.done.setEnabled(true);
    }

    /**
     * Seeds the picker with the current date and time and attaches pickerListener. Calendar.MONTH
     * is zero-based, so in March selectDate gets 2.
     */
    private void initTimePicker() {
        this.mTimePicker = (TimePicker) this.findViewById(R.id.time_picker);
        this.mTimePicker.setPickerListener(this.pickerListener);
        Calendar calendar = Calendar.getInstance();
        this.mTimePicker.setYear(calendar.get(Calendar.YEAR));
        this.mTimePicker.selectDate(calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        this.mTimePicker.setHour(calendar.get(Calendar.HOUR_OF_DAY));
        this.mTimePicker.setMinute(calendar.get(Calendar.MINUTE));
        this.mTimePicker.setPickerListener(this.pickerListener);
    }

    /**
     * Only a result of -1, which is Activity.RESULT_OK, with request code 2001 is taken; it
     * switches to every week and redraws with the returned time.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == -1 && requestCode == 2001) {
            this.selectedType = 2;
            this.selectedDays = new TreeMap<>(((HashMap) data.getSerializableExtra("whichDay")));
            this.remindTimeText = data.getStringExtra("time");
            this.refreshSelection(this.remindTimeText);
        }

    }

    /**
     * formatRemind turns the type, time text and days into the remindTime string. The result is
     * returned as -1, which is Activity.RESULT_OK, under the same two keys read in initData.
     */
    private void confirmSelection() {
        String remindTime = TaskRemindUtils.formatRemind(this.selectedType, this.remindTimeText, this.selectedDays);
        Intent intent = new Intent();
        intent.putExtra("type", this.selectedType);
        intent.putExtra("remindTime", remindTime);
        this.setResult(-1, intent);
        this.clearSelection();
        this.finish();
    }

    private void clearSelection() {
        this.selectedDays = new TreeMap<>();
        this.remindTimeText = "";
    }
}
