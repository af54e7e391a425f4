/*
 * A dialog that shows a full-screen TimePicker set to the current moment and passes the confirmed
 * time to its own listener. It registers itself as the picker's listener. On confirm it dismisses
 * itself and strips the year, month and day labels from the text. When a pattern other than
 * DateUtils' minute format is set, it reformats the time with that pattern. Cancelling only
 * dismisses the dialog.
 */
package com.belrebex.qoffice.widget.timepicker;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.dragon.freeza.BaseApplication;
import com.belrebex.qoffice.util.DateUtils;
import com.belrebex.uban.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 时间的对话框，包含了时间的控件的
 */
public class TimePickerDialog extends Dialog implements TimePickerListener {

    TimePicker picker;
    TimePickerListener listener;
    /**
     * SimpleDateFormat pattern for the reported time. When it is empty or unset, the picker's text
     * is passed on as is.
     */
    private String pattern ;

    public TimePickerDialog(Context context,TimePickerListener listener) {
        super(context, R.style.share_dialog);
        this.listener = listener;
    }
    
    public void setPattern(String pattern){
        this.pattern = pattern;
    }

    @Override protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        
        // Keeps the soft keyboard hidden at start and lets the window resize if the keyboard
        // appears.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        
        picker = new TimePicker(getContext());
        // param the whole screen
        picker.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(picker);

        // init current time
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        picker.setYear(calendar.get(Calendar.YEAR));
        // selectDate expects a zero-based month, which Calendar.MONTH already is.
        picker.selectDate(calendar.get(Calendar.MONTH),calendar.get(Calendar.DATE));

        picker.setHour(calendar.get(Calendar.HOUR_OF_DAY));
        picker.setMinute(calendar.get(Calendar.MINUTE));
        // No past-time check is made, so confirm always reports the selection.
        picker.setCheckValid(false);

        //set the lisenter
        picker.setPickerListener(this);
        // Replaces the listener that the view binder put on the cancel button, so cancelling
        // closes the dialog rather than only hiding the picker.
        picker.findViewById(R.id.btnCancel).setOnClickListener(new DismissClickListener(this));
    }

    @Override public void onTimeSelectChanged(String time) {
        dismiss();
        // Year and month labels become dashes and the day label is removed.
        time = time.replace(BaseApplication.getInstance().getResources().getString(R.string.year), "-").replace(BaseApplication.getInstance().getResources().getString(R.string.month), "-").replace(BaseApplication.getInstance().getResources().getString(R.string.day), "");
        
        // A pattern equal to the minute format's own pattern leaves the text as it is.
        if (!TextUtils.isEmpty(pattern) && !pattern.equals(DateUtils.minuteFormat.toPattern())){
            // 解析时间数组
            Date date = null;
            try {
                date = DateUtils.minuteFormat.parse(time);
                SimpleDateFormat format = new SimpleDateFormat(pattern);
                time = format.format(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        
        if (listener != null) listener.onTimeSelectChanged(time);
    }

}
