/*
 * Shared base of the calendar grids. The constructor builds the paints and converts fixed dp and
 * sp sizes to pixels. onDraw stores the canvas in a field and calls drawItems, so subclass draw
 * helpers may use canvas only during that call. A touch that goes down and up within touch slop is
 * mapped by cellIndexAt to a cell index and passed to onCellClick. The schedule setters simply
 * forward their lists to the subclass loaders.
 */
package com.belrebex.qoffice.widget.date;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.belrebex.framework.vo.calendar.AppScheduleVo;
import com.belrebex.framework.vo.calendar.ScheduleVo;

import java.util.Calendar;
import java.util.List;

/**
 * Base of the calendar grids: shared paints, colours and sizes, tap handling (a tap becomes
 * onCellClick of the cell under it) and the schedule setters. Subclasses draw into canvas in
 * drawItems.
 */
public abstract class CalendarBaseView extends View {

    public interface OnCalendarClickListener {
        void onDateSelected(Calendar calendar);
    }

    protected Paint basePaint;
    protected Paint textPaint;
    protected Paint circlePaint;
    protected Paint dotPaint;
    /**
     * Holds the canvas of the latest onDraw and is meaningful only while drawing.
     */
    protected Canvas canvas;
    /**
     * Captured at construction; subclasses may refresh it before drawing.
     */
    protected Calendar today = Calendar.getInstance();
    /**
     * Selected cell, -1 for none.
     */
    protected int selectedIndex = -1;
    protected OnCalendarClickListener dateSelectListener;
    protected int dayTextColor = Color.parseColor("#333333");
    protected int selectedTextColor = Color.WHITE;
    protected int todayTextColor = Color.parseColor("#fa565a");
    protected int normalColor = Color.parseColor("#a8a8a8");
    protected int highlightColor = Color.parseColor("#fa565a");
    protected float topPadding;
    protected float textOffset;
    protected float textSpacing;
    protected float circleSize;
    protected float dotRadius;
    private float downX, downY;
    private final int touchSlop;

    public CalendarBaseView(Context context) {
        this(context, null);
    }

    public CalendarBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        basePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Each copy keeps basePaint's anti-alias flag, but can then be styled on its own.
        textPaint = new Paint(basePaint);
        // Text size uses scaledDensity, so it follows the user's font scale.
        textPaint.setTextSize(15 * getResources().getDisplayMetrics().scaledDensity);
        textPaint.setColor(dayTextColor);
        circlePaint = new Paint(basePaint);
        circlePaint.setStyle(Paint.Style.FILL);
        dotPaint = new Paint(basePaint);
        dotPaint.setStyle(Paint.Style.FILL);
        topPadding = 12 * density;
        // moves a baseline to the optical middle of the digits
        textOffset = (textPaint.ascent() + textPaint.descent()) / 2;
        textSpacing = 4 * density;
        circleSize = 30 * density;
        dotRadius = 2 * density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnCalendarClickListener(OnCalendarClickListener listener) {
        this.dateSelectListener = listener;
    }

    public void setSchedules(List<ScheduleVo> schedules) {
        onSchedulesLoaded(schedules);
    }

    public void setAppSchedules(List<AppScheduleVo> appSchedules) {
        onAppSchedulesLoaded(appSchedules);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        this.canvas = canvas;
        drawItems();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                // DOWN must be consumed to receive the matching UP.
                return true;
            case MotionEvent.ACTION_UP:
                // Both axes must stay under slop; moving a full slop in either direction is not a
                // tap.
                if (Math.abs(event.getX() - downX) < touchSlop && Math.abs(event.getY() - downY) < touchSlop) {
                    int index = cellIndexAt(event.getX(), event.getY());
                    // A negative index means the point lies in no cell.
                    if (index >= 0) {
                        onCellClick(index);
                    }
                }
                return true;
        }
        // MOVE and all other actions get View's default handling.
        return super.onTouchEvent(event);
    }

    protected abstract void onCellClick(int position);

    protected abstract int cellIndexAt(float x, float y);

    public abstract void selectFirstDay();

    protected abstract void drawItems();

    /**
     * Draws the selected cell with canvas, so it is called only from drawItems; x and y are the
     * text position.
     */
    public abstract void drawSelectedDay(float x, float y, int index, int month, int year);

    protected abstract void drawDot(float x, float y, int color);

    public abstract void onSchedulesLoaded(List<ScheduleVo> schedules);

    public abstract void onAppSchedulesLoaded(List<AppScheduleVo> appSchedules);
}
