/*
 * Fills one PickerView wheel with the labels for a date, hour or minute column and remembers the
 * row chosen for it. The date column lists every day of the current calendar year as a month plus
 * a two-digit day. It also keeps a month-length table that TimePicker uses to turn a month and day
 * into a row index. populate may run again at any time: it rebuilds the labels and applies the
 * remembered row again.
 */
package com.belrebex.qoffice.widget.timepicker;

import com.belrebex.uban.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 时间的列
 *
 */
public class TimeColumn {
    public static final int TYPE_DATE = 1;
    public static final int TYPE_HOUR = 2;
    public static final int TYPE_MINUTE = 3;
    /** No selection. */
    private static final int NO_SELECTION = -1;
    private int type ;
    private List<String> items;

    private PickerView pickerView;
    /**
     * Row last set through selectIndex. It stays NO_SELECTION until selectIndex is first called.
     */
    private int selectedIndex = -1;

    /**
     * Month lengths for the year built by buildDateItems. Only the date column sets this.
     */
    private int[] daysPerMonth ;

    public TimeColumn(PickerView pickerView, int type) {
        this.pickerView = pickerView;
        // Any type outside 1..3 is rejected before populate runs, so the switch there always
        // matches a case.
        checkType(type);
        this.type = type;
        populate();
    }

    public void selectIndex(int index){
        selectedIndex = index;
        pickerView.setSelected(index);
    }

    public void populate(){

        switch (type) {
            case TYPE_DATE:
                items = buildDateItems();
                break;

            case TYPE_HOUR:
                items = new ArrayList<String>(24);
                for (int i = 0; i <= 23; i++) {
                    items.add(String.format("%02d",i));
                }
                break;

            case TYPE_MINUTE:
                items = new ArrayList<String>(60);
                for (int i = 0; i <= 59; i++) {
                    items.add(String.format("%02d",i));
                }
                break;
        }

        pickerView.setData(items);
        // Applies the remembered row again after the wheel receives new data.
        if(selectedIndex != NO_SELECTION)
        pickerView.setSelected(selectedIndex);
    }

    public int[] getDaysPerMonth() {
        // Other column types return null, so a caller that loops over the result must be holding
        // the date column.
        return type != TYPE_DATE ? null : daysPerMonth;
    }

    /**
     * 构造一年中的日期
     */
    private List<String> buildDateItems() {

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        int year = calendar.get(Calendar.YEAR);

        // Gregorian leap rule: 2024 gives 366 days, 1900 gives 365 and 2000 gives 366.
        int dayOfYear = 365;
        // 得到当前年份有多少天 以便初始化容量，闰年366天
        if ((year % 4 == 0 && year % 100 != 0) || year % 400 == 0) {
            dayOfYear = 366;
        }
        List<String> items = new ArrayList<String>(dayOfYear);

        int[] daysPerMon = new int[] { 31, dayOfYear == 365 ? 28 : 29, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31 };
        this.daysPerMonth = daysPerMon;
        for (int i = 0; i < daysPerMon.length; i++) {
            for (int j = 1; j <= daysPerMon[i]; j++) {
                StringBuilder sb = new StringBuilder();
                // The month number is not padded but the day is, so March 7 becomes 3, the month
                // label, 07, then the day label. TimePicker.parseDate splits on the month label
                // and reads the first two characters after it.
                sb.append(i+1).append(pickerView.getContext().getString(R.string.month)).append(String.format("%02d",j)).append(pickerView.getContext().getString(R.string.day));
                items.add(sb.toString());
            }
        }

        return items;
    }

    private void checkType(int type) {
        if (type < 1 || type >3)
            throw new IllegalArgumentException("The value of type is between 1 to 3!");
    }

}
