/*
 * A three-wheel picker for a date within one calendar year, an hour and a minute, with title texts
 * for the year and for the date with its weekday. Setters and wheel callbacks keep the date, hour
 * and minute texts in step with the wheels. getTimeText joins those texts with the year title into
 * "yyyy-MM-dd HH:mm". confirm hands that string to the listener and can refuse times that are
 * already past. Inflation and view binding happen in the constructors, so the columns and views
 * exist before any setter is called.
 */
package com.belrebex.qoffice.widget.timepicker;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dragon.freeza.util.AppLogger;
import com.belrebex.qoffice.util.DateFormatUtils;
import com.belrebex.qoffice.util.DateUtils;
import com.belrebex.uban.R;

import java.util.Calendar;

public class TimePicker extends RelativeLayout implements PickerView.OnSelectListener {
    
    /**
     * Tag for the log line that getTimeText writes.
     */
    private static final String TAG = TimePicker.class.getSimpleName();
    
    private Context context ;

    @Bind(R.id.layout)
    RelativeLayout layout ;
    private TimePickerListener pickerListener ;

    /**
     * Year shown in the title. onSelect moves it by one when the date wheel crosses between
     * December and January.
     */
    private int year = -1 ;
    /**
     * One-based month of the current date row. onSelect compares it with the new row to detect the
     * year crossing.
     */
    private int month ;

    @Bind(R.id.pvDate)
    PickerView pvDate;
    @Bind(R.id.pvHour)
    PickerView pvHour;
    @Bind(R.id.pvMinute)
    PickerView pvMinute;

    @Bind(R.id.tvTitleYear)
    TextView tvTitleYear;
    @Bind(R.id.tvTitleDate)
    TextView tvTitleDate;

    @Bind(R.id.btnConfirm)
    TextView btnConfirm ;

    private TimeColumn dateColumn;
    private TimeColumn hourColumn;
    private TimeColumn minuteColumn;

    /**
     * Text pieces kept from the last setter or wheel change. getTimeText reads all three, so a
     * date, an hour and a minute must be set before it runs.
     */
    private String dateText;
    private String hourText;
    private String minuteText;
    private String timeText;

    /**
     * When true, confirm checks the chosen time against the present before reporting it.
     */
    private boolean checkValid = false ;


    public static final int TYPE_DATE = 1;

    public static final int TYPE_TIME = 2;

    /**
     * confirm compares this with TYPE_DATE to decide how a choice in the past is handled.
     */
    private int type = 0;


    public TimePicker(Context context) {
        super(context);
        this.context = context ;
        initView();
    }

    public TimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context ;
        initView();
    }

    /**
     *
     * @param type
     * @function Set the type of Picker.
     */
    public void setType(int type){
        this.type = type;
    }

    public void setPickerListener(TimePickerListener pickerListener) {
        this.pickerListener = pickerListener;
    }

    private void formatDateText(int month,int day){
        // Pads both parts to two digits, so month 3 and day 7 give "03", the month label, "07",
        // then the day label. getTimeText depends on this fixed layout.
        this.dateText = String.format("%02d",month)
                + getContext().getString(R.string.month)
                + String.format("%02d",day)
                +  getContext().getString(R.string.day);
    }

    public void setTime(String time) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        // DateUtils.parseMinute turns the string into epoch millis, which then drive every field
        // read below.
        calendar.setTimeInMillis(DateUtils.parseMinute(time));
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DATE);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        // Sets the title year first, then the date row and title, then the hour and minute rows.
        setYear(calendar.get(Calendar.YEAR));
        selectDate(month,day,calendar);
        setHour(hour);
        setMinute(minute);
        // Repopulating each column rebuilds its labels for the current year and applies the rows
        // just selected again.
        dateColumn.populate();
        hourColumn.populate();
        minuteColumn.populate();
    }

    /**
     * Runs the same steps as setTime(String). confirm uses it to replace a choice in the past
     * while in date mode.
     */
    public void setTimeForVote(String time) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.setTimeInMillis(DateUtils.parseMinute(time));
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DATE);
        int hour =calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        setYear(calendar.get(Calendar.YEAR));
        selectDate(month,day,calendar);
        setHour(hour);
        setMinute(minute);
        dateColumn.populate();
        hourColumn.populate();
        minuteColumn.populate();
    }

    /**
     *
     * @param month Starting at 0.
     * @param day It depends on the month.
     * @see TimeColumn.getDaysPerMonth() --> days.
     */
    public void selectDate(int month, int day){
        // The month is stored one-based so that onSelect can compare it with the one-based month
        // parsed from wheel labels.
        this.month = month + 1;
        formatDateText(month + 1, day);
        int[] daysPerMon = dateColumn.getDaysPerMonth();
        int index = 0;
        // The row index is the sum of the full months before the target plus day - 1. For example,
        // month 2 (March) and day 7 in a 365-day year give 31 + 28 + 6 = 65.
        for (int i = 0; i < daysPerMon.length; i++) {
            if (month == i) {
                index += day-1;
                break;
            }
            index += daysPerMon[i];
        }
        dateColumn.selectIndex(index);
        // The weekday comes from a calendar for the current year, not for the year in the title.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DAY_OF_MONTH, day);
        String[] week = getContext().getResources().getStringArray(R.array.full_week);
        // DAY_OF_WEEK runs from 1 (Sunday) to 7, so subtracting one gives a 0..6 index into the
        // full_week array.
        int index1 = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        tvTitleDate.setText(dateText + " " + week[index1]);
    }

    /**
     * Same steps as the two-argument form, but the weekday comes from the given calendar, so the
     * title matches that calendar's year.
     */
    public void selectDate(int month, int day, Calendar calendar){
        this.month = month + 1;
        formatDateText(month + 1, day);
        int[] daysPerMon = dateColumn.getDaysPerMonth();
        int index = 0;
        for (int i = 0; i < daysPerMon.length; i++) {
            if (month == i) {
                index += day-1;
                break;
            }
            index += daysPerMon[i];
        }
        dateColumn.selectIndex(index);
        String[] week = getContext().getResources().getStringArray(R.array.full_week);
        tvTitleDate.setText(dateText + " " + week[calendar.get(Calendar.DAY_OF_WEEK) - 1]);
    }


    public void setYear(int year){
        // The title text starts with the year digits. getTimeText reads its first four characters
        // back.
        tvTitleYear.setText(year + getContext().getString(R.string.year));
        this.year = year ;
    }

    /**
     *
     * @param hour Starting at 0.
     */
    public void setHour(int hour){
        hourText = String.format("%02d",hour);
        // The row equals the value because the hour column lists 00..23 starting at row 0. The
        // minute column is built the same way for 00..59.
        hourColumn.selectIndex(hour);
    }

    /**
     *
     * @param minute Starting at 0.
     */
    public void setMinute(int minute){
        minuteText = String.format("%02d",minute);
        minuteColumn.selectIndex(minute);
    }

    /**
     * Sets the title, rows and texts from epoch millis in the default time zone. Unlike
     * setTime(String), it does not repopulate the columns.
     */
    public void setTime(long type) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(type);
        setYear(calendar.get(Calendar.YEAR));
        selectDate(calendar.get(Calendar.MONTH),calendar.get(Calendar.DATE), calendar);
        setHour(calendar.get(Calendar.HOUR_OF_DAY));
        setMinute(calendar.get(Calendar.MINUTE));
    }

    public void setCheckValid(boolean checkValid) {
        this.checkValid = checkValid;
    }

    private void initView() {
        LayoutInflater.from(context).inflate(R.layout.time_picker, this);
        // Binding must come before the TimeColumn constructors, because they populate the wheels
        // at once and need the bound PickerViews.
        ButterKnife.bind(this);

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        setYear(calendar.get(Calendar.YEAR));

        dateColumn = new TimeColumn(pvDate, TimeColumn.TYPE_DATE);
        hourColumn = new TimeColumn(pvHour, TimeColumn.TYPE_HOUR);
        minuteColumn = new TimeColumn(pvMinute, TimeColumn.TYPE_MINUTE);

        // The picker itself receives every wheel change through onSelect.
        pvDate.setOnSelectListener(this);
        pvHour.setOnSelectListener(this);
        pvMinute.setOnSelectListener(this);
    }

    public void setJsutSelectTimeMode(boolean justSelectTime){
        if (justSelectTime){
            pvDate.setVisibility(View.GONE);
            // The title row is hidden together with the date wheel, so only the hour and minute
            // wheels stay visible.
            findViewById(R.id.title).setVisibility(View.GONE);
        }else{
            pvDate.setVisibility(View.VISIBLE);
            findViewById(R.id.title).setVisibility(View.VISIBLE);
        }
    }

    private String getTimeText(){
        StringBuilder text = new StringBuilder();
        // k is the length of the month label, which sits between the two-digit month and the
        // two-digit day in dateText. With a one-character label, the month is characters 0..2 and
        // the day is characters 3..5.
        int k = context.getResources().getString(R.string.month).length();
        // The result has the form yyyy-MM-dd HH:mm, which confirm and the dialog parse back.
        text.append(tvTitleYear.getText().toString().substring(0, 4))
                .append("-" + dateText.substring(0,2))
                .append("-" + dateText.substring(k+2,k+4))
                .append(" " + hourText).append(":" + minuteText);
        AppLogger.e(TAG, text.toString());
        return text.toString();
    }

    private int[] parseDate(String text) {
        // Splits a date-wheel label on the month label. For 3, label, 07, day label, split[0]
        // gives the month and the first two characters of split[1] give the day. It also rewrites
        // dateText from the parsed values.
        String[] split = text.split(context.getResources().getString(R.string.month));
        int[] ints = new int[] { Integer.parseInt(split[0]),
                Integer.parseInt(split[1].substring(0,2))};
        formatDateText(ints[0],ints[1]);
        return ints;
    }

    @OnClick(R.id.btnCancel)
    void cancel(){
        setVisibility(GONE);
    }

    @OnClick(R.id.layout)
    void layoutCancel(){
        // Intentionally does nothing.
    }

    @OnClick(R.id.btnConfirm)
    void confirm(){
        // Without the check, the picker hides and reports whatever is selected.
        if(!checkValid){
            setVisibility(GONE);
            if(pickerListener != null)
                pickerListener.onTimeSelectChanged(getTimeText());
        }else{
            // With the check on, a time before now is never reported as the user's choice.
            if(DateUtils.isBeforeNow(DateUtils.parseMinute(getTimeText()))){
                // In date mode an outdated choice is replaced by the time from formatDefault
                // and confirmed. Otherwise confirm is disabled until a wheel changes.
                if (type == TYPE_DATE){
                    setTimeForVote(DateFormatUtils.formatDefault(System.currentTimeMillis() + 87000000));
                    setVisibility(GONE);
                    if(pickerListener != null)
                        pickerListener.onTimeSelectChanged(getTimeText());
                }else{
                    // The grey colour marks the disabled button. onSelect restores clickability
                    // and the accent colour.
                    btnConfirm.setClickable(false);
                    btnConfirm.setTextColor(Color.parseColor("#767676"));
                }
                // The toast is shown in both branches.
                Toast.makeText(context,getResources().getString(R.string.time_outdate), Toast.LENGTH_SHORT).show();
            }else{
                setVisibility(GONE);
                if(pickerListener != null)
                    pickerListener.onTimeSelectChanged(getTimeText());
            }
        }
    }

    @Override
    public void onSelect(PickerView pickerView, int i, String text) {
        // Chooses what to update from the id of the wheel that changed.
        switch (pickerView.getId()) {
            case R.id.pvDate:
                int[] ints = parseDate(text);
                Calendar calendar = Calendar.getInstance();
                calendar.set(Calendar.YEAR, year);
                // A move from January to December is read as one year back, and December to
                // January as one year forward, because the date wheel holds only one year of days.
                if ( month == 1 && ints[0] == 12){
                    year--;
                    calendar.set(Calendar.YEAR, year);
                    setYear(year);
                }
                if ( month == 12 && ints[0] == 1){
                    year++;
                    calendar.set(Calendar.YEAR, year);
                    setYear(year);
                }
                // Calendar months are zero-based, so one is subtracted from the parsed month.
                calendar.set(Calendar.MONTH, ints[0] - 1);
                calendar.set(Calendar.DAY_OF_MONTH, ints[1]);
                String[] week = getContext().getResources().getStringArray(R.array.full_week);
                int index = calendar.get(Calendar.DAY_OF_WEEK) - 1 ;
                tvTitleDate.setText(dateText  + " " +week[index]);
                // Updated after the year check, so the next change is compared with this row's
                // month.
                month = ints[0];
                break;
            case R.id.pvHour:
                hourText = text;
                break;
            case R.id.pvMinute:
                minuteText = text;
                break;
        }
        // Any wheel change enables the confirm button again if confirm disabled it.
        if (!btnConfirm.isClickable()){
            btnConfirm.setClickable(true);
            btnConfirm.setTextColor(Color.parseColor("#fffa565a"));
        }
    }

}
