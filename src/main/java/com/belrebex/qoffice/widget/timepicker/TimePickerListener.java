/*
 * Callback through which a picker hands back the chosen time as one formatted string.
 */
package com.belrebex.qoffice.widget.timepicker;

/**
 * Receives the time chosen in a TimePicker, as "yyyy-MM-dd HH:mm" unless a dialog reformats it.
 */
public interface TimePickerListener {
    void onTimeSelectChanged(String time);
}
