/*
 * Lets the user pick one or more weekdays and a time of day for a weekly reminder, then returns
 * them to the caller as an activity result. onCreate binds the views, sets up the time picker
 * through checkGestureLock and replays any days and time from the starting intent through
 * logTopActivity. Day rows flip their indicator and selectedDays through toggleDay, and a picked
 * time reaches mTimeTv through ReminderTimeForWeekPickerListener. Both paths call
 * checkGestureOnStop, which gates the done button. Tapping done puts the days and the time on the
 * result intent under the same two keys used for input.
 */
package com.belrebex.qoffice.biz.task.reminder;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belrebex.qoffice.biz.BaseActivity;
import com.belrebex.qoffice.widget.FontIcon;
import com.belrebex.qoffice.widget.timepicker.TimePicker;
import com.belrebex.qoffice.widget.timepicker.TimePickerListener;
import com.belrebex.uban.R;

import java.io.Serializable;
import java.util.Calendar;
import java.util.HashMap;
import java.util.TreeMap;

public class ReminderTimeForWeekActivity extends BaseActivity {
    /**
     * Key for the selected-days map in both the starting intent and the result; the value is a
     * HashMap keyed by day numbers 1 (Monday) to 7 (Sunday).
     */
    public static final String EXTRA_WHICH_DAY = "whichDay";
    public static final String EXTRA_TIME = "time";

    @Bind(R.id.back)
    FontIcon back;
    @Bind(R.id.done)
    TextView done;
    @Bind(R.id.monday_iv)
    View mondayIv;
    @Bind(R.id.monday_layout)
    LinearLayout mondayLayout;
    @Bind(R.id.tuesday_iv)
    View tuesdayIv;
    @Bind(R.id.tuesday_layout)
    LinearLayout tuesdayLayout;
    @Bind(R.id.wednesday_iv)
    View wednesdayIv;
    @Bind(R.id.wednesday_layout)
    LinearLayout wednesdayLayout;
    @Bind(R.id.thursday_iv)
    View thursdayIv;
    @Bind(R.id.thursday_layout)
    LinearLayout thursdayLayout;
    @Bind(R.id.friday_iv)
    View fridayIv;
    @Bind(R.id.friday_layout)
    LinearLayout fridayLayout;
    @Bind(R.id.saturday_iv)
    View saturdayIv;
    @Bind(R.id.saturday_layout)
    LinearLayout saturdayLayout;
    @Bind(R.id.sunday_iv)
    View sundayIv;
    @Bind(R.id.sunday_layout)
    LinearLayout sundayLayout;
    @Bind(R.id.time)
    TextView mTimeTv;
    @Bind(R.id.select_tiem_layout)
    LinearLayout selectTiemLayout;
    @Bind(R.id.time_picker)
    TimePicker mTimePicker;

    /**
     * Chosen days keyed 1 to 7 with empty-string values, so only the keys carry meaning; the
     * TreeMap keeps the keys in ascending order.
     */
    private TreeMap<Integer, String> selectedDays = new TreeMap<>();


    /**
     * Created when the activity is constructed, holding this activity, and registered on the
     * picker in checkGestureLock.
     */
    private TimePickerListener pickerListener = new ReminderTimeForWeekPickerListener(this);

    /**
     * Carries no extras; a caller that wants days or a time preselected adds EXTRA_WHICH_DAY and
     * EXTRA_TIME itself.
     */
    public static Intent createIntent(Context context) {
        Intent intent = new Intent(context, ReminderTimeForWeekActivity.class);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reminder_time_for_week);
        // Must come before the two calls below, which use the bound views.
        ButterKnife.bind(this);

        checkGestureLock();
        logTopActivity();

        // Runs after logTopActivity, so done starts disabled even when days and a time were passed
        // in. The next day toggle or time pick evaluates it again.
        done.setEnabled(false);
    }


    private void logTopActivity() {
        Serializable obj = getIntent().getSerializableExtra(EXTRA_WHICH_DAY);
        // The extra is copied into a TreeMap so days are replayed in ascending order. A missing
        // extra yields null, and an extra that is not a HashMap throws ClassCastException.
        TreeMap<Integer, String> whichDays = obj == null ? null : new TreeMap<Integer, String>((HashMap) obj);
        String time = getIntent().getStringExtra(EXTRA_TIME);
        if (whichDays != null && whichDays.size() > 0) {
            // Each key from 1 to 7 toggles its row, so keys 1 and 5 select Monday and Friday; any
            // other key is ignored.
            for (int day : whichDays.keySet()) {
                switch (day) {
                    case 1:
                        toggleDay(mondayIv, 1);
                        break;
                    case 2:
                        toggleDay(tuesdayIv, 2);
                        break;
                    case 3:
                        toggleDay(wednesdayIv, 3);
                        break;
                    case 4:
                        toggleDay(thursdayIv, 4);
                        break;
                    case 5:
                        toggleDay(fridayIv, 5);
                        break;
                    case 6:
                        toggleDay(saturdayIv, 6);
                        break;
                    case 7:
                        toggleDay(sundayIv, 7);
                        break;
                }

            }
            // The passed-in time is shown only when at least one day was passed in.
            mTimeTv.setText(time);
        }
    }


    private void checkGestureLock() {
        mTimePicker = (TimePicker) findViewById(R.id.time_picker);
        mTimePicker.setPickerListener(pickerListener);
        // The picker starts at the current date and time, with validity checking off and time-only
        // mode on. Its listener keeps only the time part of what it reports.
        Calendar calendar = Calendar.getInstance();

        mTimePicker.setYear(calendar.get(Calendar.YEAR));

        mTimePicker.selectDate(calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        mTimePicker.setHour(calendar.get(Calendar.HOUR_OF_DAY));
        mTimePicker.setMinute(calendar.get(Calendar.MINUTE));
        mTimePicker.setCheckValid(false);
        mTimePicker.setJsutSelectTimeMode(true);

    }


    /**
     * Package-private so ReminderTimeForWeekPickerListener can call it. done is enabled only when
     * at least one day is selected and the time text is non-empty.
     */
    final void checkGestureOnStop() {
        if (selectedDays.size() == 0 || TextUtils.isEmpty(mTimeTv.getText())) {
            done.setEnabled(false);
        } else {
            done.setEnabled(true);
        }


    }

    @Override
    @OnClick({R.id.back, R.id.done, R.id.monday_layout, R.id.tuesday_layout, R.id.wednesday_layout,
            R.id.thursday_layout, R.id.friday_layout, R.id.saturday_layout, R.id.sunday_layout, R.id.select_tiem_layout})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.done:
                // Leaves the screen open without a result when no day is selected.
                if(selectedDays.size() == 0 || mTimeTv.getText() == null){
                    break;
                }
                Intent returnIntent = new Intent();
                Bundle bundle = new Bundle();
                // A HashMap copy of selectedDays, the type the caller casts to, is put under
                // EXTRA_WHICH_DAY, which is the same key logTopActivity reads.
                bundle.putSerializable(EXTRA_WHICH_DAY, new HashMap<Integer, String>(selectedDays));
                returnIntent.putExtras(bundle);
                returnIntent.putExtra(EXTRA_TIME, mTimeTv.getText().toString());
                setResult(RESULT_OK, returnIntent);
                finish();
                break;
            case R.id.monday_layout:
                toggleDay(mondayIv, 1);
                break;
            case R.id.tuesday_layout:
                toggleDay(tuesdayIv, 2);
                break;
            case R.id.wednesday_layout:
                toggleDay(wednesdayIv, 3);
                break;
            case R.id.thursday_layout:
                toggleDay(thursdayIv, 4);
                break;
            case R.id.friday_layout:
                toggleDay(fridayIv, 5);
                break;
            case R.id.saturday_layout:
                toggleDay(saturdayIv, 6);
                break;
            case R.id.sunday_layout:
                toggleDay(sundayIv, 7);
                break;
            case R.id.select_tiem_layout:
                // Only reveals the picker; the time text changes later, when the picker reports a
                // selection.
                mTimePicker.setVisibility(View.VISIBLE);
                break;

            default:
                break;
        }
    }

    /**
     * The indicator's visibility is the selection state, with visible meaning selected. Tapping
     * Wednesday twice first shows wednesdayIv and puts key 3, then hides it and removes key 3;
     * either way done is evaluated again.
     */
    private void toggleDay(View view, int index) {
        if (view.getVisibility() == View.VISIBLE) {
            view.setVisibility(View.GONE);
            selectedDays.remove(index);
        } else {
            view.setVisibility(View.VISIBLE);
            selectedDays.put(index, new String());
        }
        checkGestureOnStop();
    }
}
