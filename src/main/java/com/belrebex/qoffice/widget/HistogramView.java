/*
 * Draws a seven-bar weekly step chart on a custom View and highlights the bar the user touches.
 * Each onDraw loads the sample week into weekDataList and checks that there are seven entries. It
 * then scales every bar against maxStepCount and rebuilds the seven bar rectangles. onTouchEvent
 * hit-tests those rectangles, so a touch can only be matched after at least one draw has created
 * them. The pressed0 to pressed6 flags are the state shared between the two: touching down sets at
 * most one flag and requests a redraw, which paints that bar in white with its count above it, and
 * lifting clears all the flags.
 */
package com.belrebex.qoffice.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.belrebex.framework.vo.pedometer.WeekData;
import com.belrebex.qoffice.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class HistogramView extends View {

    private Paint barPaint;
    private Paint gridPaint;
    private Paint labelPaint;

    private Context context;

    private List<WeekData> weekDataList;

    /**
     * Hit areas for the seven bars, where the number matches the weekDataList index. They are
     * rebuilt on every draw in view coordinates, so onTouchEvent compares the raw MotionEvent x
     * and y against them directly.
     */
    private RectF barRect0;
    private RectF barRect1;
    private RectF barRect2;
    private RectF barRect3;
    private RectF barRect4;
    private RectF barRect5;
    private RectF barRect6;

    /**
     * At most one of these is true at a time, because onTouchEvent clears all of them before
     * setting the matched one. A true flag makes onDraw paint that bar white and draw its count
     * above it.
     */
    private boolean pressed0;
    private boolean pressed1;
    private boolean pressed2;
    private boolean pressed3;
    private boolean pressed4;
    private boolean pressed5;
    private boolean pressed6;

    /**
     * Index, from 0 to 6, of the last bar hit by ACTION_DOWN; ACTION_UP does not clear it.
     */
    private int pressedIndex;

    /**
     * Largest stepCount seen so far. It is only ever raised in onDraw and is the value that maps
     * to a full-height bar.
     */
    private int maxStepCount;


    public HistogramView(Context context) {
        this(context, null);
    }

    public HistogramView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All constructors end here. The three paints are created once and reused by every draw, and
     * their sizes go through CommonUtils.dipToPixels so they scale with screen density.
     */
    public HistogramView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        barPaint = new Paint();
        barPaint.setAntiAlias(true);
        barPaint.setStyle(Paint.Style.FILL);
        barPaint.setColor(Color.parseColor("#F48831"));
        // barPaint's text size and centered alignment apply to the count drawn above a pressed
        // bar.
        barPaint.setTextSize(CommonUtils.dipToPixels(context, 13));
        barPaint.setTextAlign(Paint.Align.CENTER);

        gridPaint = new Paint();
        gridPaint.setAntiAlias(true);
        gridPaint.setColor(Color.parseColor("#6c7474"));
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setStrokeWidth(CommonUtils.dipToPixels(context, 2));
        gridPaint.setPathEffect(new DashPathEffect(new float[] { 5, 5, 5, 5 }, 1));

        labelPaint = new Paint();
        labelPaint.setAntiAlias(true);
        labelPaint.setStyle(Paint.Style.FILL);
        labelPaint.setColor(Color.parseColor("#1ed6ec"));
        // Centered alignment makes the x passed to drawText the middle of each weekday label.
        labelPaint.setTextAlign(Paint.Align.CENTER);
        labelPaint.setTextSize(CommonUtils.dipToPixels(context, 13));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 此处数据是假数据
        this.loadSampleData();

        // Everything below reads entries 0 to 6 directly, so drawing stops unless there are
        // exactly seven days.
        if(weekDataList==null || weekDataList.size()!=7){
            return;
        }

        for(int i=0;i<7;i++){
            int stepCount=weekDataList.get(i).stepCount;
            if(maxStepCount < stepCount){
                maxStepCount=stepCount;
            }
        }

        // The width is split into 15 equal slots and the bars sit at the odd slots 1, 3, … 13. For
        // example, a 1500 px wide view gives a step of 100 and bar left edges at 100, 300, … 1300.
        // The bottom 40 dp are kept for the weekday labels.
        final float chartWidth = getWidth();
        final float chartHeight = getHeight() - CommonUtils.dipToPixels(context, 40);//底部放文本距离底端的距离
        float step = chartWidth / 15;

        // Pixels per step, chosen so the tallest bar stops 26 dp below the top, leaving room for
        // the pressed count. Example: with chartHeight 400 px, 26 dp = 52 px at density 2 and
        // maxStepCount 8000, this gives 348/8000 = 0.0435 px per step, so 2000 steps make a bar 87
        // px tall.
        float barHeightUnit = (chartHeight - CommonUtils.dipToPixels(context, 26)) / (maxStepCount);
        final int stepCount0 = weekDataList.get(0).stepCount;
        // Each bar is 6 dp wide and grows upward from the chartHeight baseline. The same pattern
        // repeats for bars 1 to 6, with the left edge at step*(2i+1).
        barRect0 = new RectF();
        barRect0.left = step * 1f;
        barRect0.right = barRect0.left + CommonUtils.dipToPixels(context, 6);
        barRect0.top = chartHeight - stepCount0 * barHeightUnit;
        barRect0.bottom = chartHeight;
        // A corner radius of half the bar width rounds the bar ends fully. barPaint's color is set
        // again for every bar because the pressed branch leaves it white.
        if (!pressed0) {
            barPaint.setColor(Color.parseColor("#F48831"));
            canvas.drawRoundRect(barRect0,
                    (barRect0.right - barRect0.left) / 2,
                    (barRect0.right - barRect0.left) / 2, barPaint);

        } else {
            // For a pressed bar, the count text is drawn 6 dp above the bar top, centered step/2
            // to the right of the bar's left edge, and then the bar itself is drawn in white.
            barPaint.setColor(Color.parseColor("#FFFFFF"));
            canvas.drawText(stepCount0 + "", barRect0.left + step / 2,
                    barRect0.top - CommonUtils.dipToPixels(context, 6), barPaint);
            canvas.drawRoundRect(barRect0,
                    (barRect0.right - barRect0.left) / 2,
                    (barRect0.right - barRect0.left) / 2, barPaint);
        }
        // The weekday name is centered at the same x as the pressed count text, 20 dp below the
        // baseline, inside the 40 dp kept at the bottom.
        canvas.drawText(weekDataList.get(0).weekName, step * 1 + step / 2,
                chartHeight + CommonUtils.dipToPixels(context, 20), labelPaint);

        int stepCount1 = weekDataList.get(1).stepCount;
        barRect1 = new RectF();
        barRect1.left = step * 3;
        barRect1.right = barRect1.left + CommonUtils.dipToPixels(context, 6);
        barRect1.top = chartHeight - stepCount1 * barHeightUnit;
        barRect1.bottom = chartHeight;
        if (!pressed1) {
            barPaint.setColor(Color.parseColor("#F48831"));
            canvas.drawRoundRect(barRect1,
                    (barRect1.right - barRect1.left) / 2,
                    (barRect1.right - barRect1.left) / 2, barPaint);
        } else {
            barPaint.setColor(Color.parseColor("#FFFFFF"));
            canvas.drawText(stepCount1 + "", barRect1.left + step / 2,
                    barRect1.top - CommonUtils.dipToPixels(context, 6), barPaint);
            canvas.drawRoundRect(barRect1,
                    (barRect1.right - barRect1.left) / 2,
                    (barRect1.right - barRect1.left) / 2, barPaint);
        }
        canvas.drawText(weekDataList.get(1).weekName, step * 3 + step / 2,
                chartHeight + CommonUtils.dipToPixels(context, 20), labelPaint);

        // Third bar, in slot 5; same sizing and pressed handling as bar 0.
        int stepCount2 = weekDataList.get(2).stepCount;
        barRect2 = new RectF();
        barRect2.left = step * 5;
        barRect2.right = barRect2.left + CommonUtils.dipToPixels(context, 6);
        barRect2.top = chartHeight - stepCount2 * barHeightUnit;
        barRect2.bottom = chartHeight;
        if (!pressed2) {
            barPaint.setColor(Color.parseColor("#F48831"));
            canvas.drawRoundRect(barRect2,
                    (barRect2.right - barRect2.left) / 2,
                    (barRect2.right - barRect2.left) / 2, barPaint);
        } else {
            barPaint.setColor(Color.parseColor("#FFFFFF"));
            canvas.drawText(stepCount2 + "", barRect2.left + step / 2,
                    barRect2.top - CommonUtils.dipToPixels(context, 6), barPaint);
            canvas.drawRoundRect(barRect2,
                    (barRect2.right - barRect2.left) / 2,
                    (barRect2.right - barRect2.left) / 2, barPaint);
        }
        canvas.drawText(weekDataList.get(2).weekName, step * 5 + step / 2,
                chartHeight + CommonUtils.dipToPixels(context, 20), labelPaint);

        int stepCount3 = weekDataList.get(3).stepCount;
        barRect3 = new RectF();
        barRect3.left = step * 7;
        barRect3.right = barRect3.left + CommonUtils.dipToPixels(context, 6);
        barRect3.top = chartHeight - stepCount3 * barHeightUnit;
        barRect3.bottom = chartHeight;
        if (!pressed3) {
            barPaint.setColor(Color.parseColor("#F48831"));
            canvas.drawRoundRect(barRect3,
                    (barRect3.right - barRect3.left) / 2,
                    (barRect3.right - barRect3.left) / 2, barPaint);
        } else {
            barPaint.setColor(Color.parseColor("#FFFFFF"));
            canvas.drawText(stepCount3 + "", barRect3.left + step / 2,
                    barRect3.top - CommonUtils.dipToPixels(context, 6), barPaint);
            canvas.drawRoundRect(barRect3,
                    (barRect3.right - barRect3.left) / 2,
                    (barRect3.right - barRect3.left) / 2, barPaint);
        }
        canvas.drawText(weekDataList.get(3).weekName, step * 7 + step / 2,
                chartHeight + CommonUtils.dipToPixels(context, 20), labelPaint);

        int stepCount4 = weekDataList.get(4).stepCount;
        barRect4 = new RectF();
        barRect4.left = step * 9;
        barRect4.right = barRect4.left + CommonUtils.dipToPixels(context, 6);
        barRect4.top = chartHeight - stepCount4 * barHeightUnit;
        barRect4.bottom = chartHeight;
        if (!pressed4) {
            barPaint.setColor(Color.parseColor("#F48831"));
            canvas.drawRoundRect(barRect4,
                    (barRect4.right - barRect4.left) / 2,
                    (barRect4.right - barRect4.left) / 2, barPaint);
        } else {
            barPaint.setColor(Color.parseColor("#FFFFFF"));
            canvas.drawText(stepCount4 + "", barRect4.left + step / 2,
                    barRect4.top - CommonUtils.dipToPixels(context, 6), barPaint);
            canvas.drawRoundRect(barRect4,
                    (barRect4.right - barRect4.left) / 2,
                    (barRect4.right - barRect4.left) / 2, barPaint);
        }
        canvas.drawText(weekDataList.get(4).weekName, step * 9 + step / 2,
                chartHeight + CommonUtils.dipToPixels(context, 20), labelPaint);

        int stepCount5 = weekDataList.get(5).stepCount;
        barRect5 = new RectF();
        barRect5.left = step * 11;
        barRect5.right = barRect5.left + CommonUtils.dipToPixels(context, 6);
        barRect5.top = chartHeight - stepCount5 * barHeightUnit;
        barRect5.bottom = chartHeight;
        if (!pressed5) {
            barPaint.setColor(Color.parseColor("#F48831"));
            canvas.drawRoundRect(barRect5,
                    (barRect5.right - barRect5.left) / 2,
                    (barRect5.right - barRect5.left) / 2, barPaint);

        } else {
            barPaint.setColor(Color.parseColor("#FFFFFF"));
            canvas.drawText(stepCount5 + "", barRect5.left + step / 2,
                    barRect5.top - CommonUtils.dipToPixels(context, 6), barPaint);
            canvas.drawRoundRect(barRect5,
                    (barRect5.right - barRect5.left) / 2,
                    (barRect5.right - barRect5.left) / 2, barPaint);
        }
        canvas.drawText(weekDataList.get(5).weekName, step * 11 + step / 2,
                chartHeight + CommonUtils.dipToPixels(context, 20), labelPaint);

        // Last bar, in slot 13, which leaves one empty slot at the right edge to mirror slot 0 on
        // the left.
        int stepCount6 = weekDataList.get(6).stepCount;
        barRect6 = new RectF();
        barRect6.left = step * 13;
        barRect6.right = barRect6.left + CommonUtils.dipToPixels(context, 6);
        barRect6.top = chartHeight - stepCount6 * barHeightUnit;
        barRect6.bottom = chartHeight;
        if (!pressed6) {
            barPaint.setColor(Color.parseColor("#F48831"));
            canvas.drawRoundRect(barRect6,
                    (barRect6.right - barRect6.left) / 2,
                    (barRect6.right - barRect6.left) / 2, barPaint);
        } else {
            barPaint.setColor(Color.parseColor("#FFFFFF"));
            canvas.drawText(stepCount6 + "", barRect6.left + step / 2,
                    barRect6.top - CommonUtils.dipToPixels(context, 6), barPaint);
            canvas.drawRoundRect(barRect6,
                    (barRect6.right - barRect6.left) / 2,
                    (barRect6.right - barRect6.left) / 2, barPaint);
        }
        canvas.drawText(weekDataList.get(6).weekName, step * 13 + step / 2,
                chartHeight + CommonUtils.dipToPixels(context, 20), labelPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // These coordinates are relative to this view, the same space as the barRect values from
        // onDraw.
        float pressedX = event.getX();
        float pressedY = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Clearing first, followed by the else-if chain, means only the first bar that
                // contains the point becomes pressed, checked in order 0 to 6. A touch outside
                // every bar just removes the highlight.
                resetPressed();
                if (barRect0.contains(pressedX, pressedY)) {
                    pressedIndex = 0;
                    pressed0 = true;
                } else if (barRect1.contains(pressedX, pressedY)) {
                    pressedIndex = 1;
                    pressed1 = true;
                } else if (barRect2.contains(pressedX, pressedY)) {
                    pressedIndex = 2;
                    pressed2 = true;
                } else if (barRect3.contains(pressedX, pressedY)) {
                    pressedIndex = 3;
                    pressed3 = true;
                } else if (barRect4.contains(pressedX, pressedY)) {
                    pressedIndex = 4;
                    pressed4 = true;
                } else if (barRect5.contains(pressedX, pressedY)) {
                    pressedIndex = 5;
                    pressed5 = true;
                } else if (barRect6.contains(pressedX, pressedY)) {
                    pressedIndex = 6;
                    pressed6 = true;
                }
                // Queues a redraw so onDraw repaints using the new flag.
                postInvalidate();
                break;
            // Releasing anywhere removes the highlight; other actions, such as ACTION_MOVE, leave
            // the flags unchanged.
            case MotionEvent.ACTION_UP:
                resetPressed();
                postInvalidate();
                break;
        }
        // Returning true for every event consumes the gesture, which is what lets this view
        // receive the ACTION_UP that follows its ACTION_DOWN.
        return true;
    }

    /**
     * Clears all seven flags and leaves pressedIndex as it was.
     */
    private void resetPressed() {
        pressed0 = false;
        pressed1 = false;
        pressed2 = false;
        pressed3 = false;
        pressed4 = false;
        pressed5 = false;
        pressed6 = false;
    }

    /**
     * Keeps the caller's list reference as is and queues a redraw. postInvalidate may be called
     * from a thread other than the UI thread.
     */
    public void setData(List<WeekData> data) {
        this.weekDataList = data;
        postInvalidate();
    }

    /**
     * 加载样例数据
     */
    public void loadSampleData() {
        // Builds seven WeekData entries in display order, index 0 first, with counts 2000 and 5000
        // and then 8000 for the rest. As a result maxStepCount becomes 8000 and bars 2 to 6 reach
        // full height.
        List<WeekData> list = new ArrayList<WeekData>();
        WeekData data0 = new WeekData();
        data0.stepCount = 2000;
        data0.weekName = "周一";

        WeekData data1 = new WeekData();
        data1.stepCount = 5000;
        data1.weekName = "周二";

        WeekData data2 = new WeekData();
        data2.stepCount = 8000;
        data2.weekName = "周三";

        WeekData data3 = new WeekData();
        data3.stepCount = 8000;
        data3.weekName = "周四";

        WeekData data4 = new WeekData();
        data4.stepCount = 8000;
        data4.weekName = "周五";

        WeekData data5 = new WeekData();
        data5.stepCount = 8000;
        data5.weekName = "周六";

        WeekData data6 = new WeekData();
        data6.stepCount = 8000;
        data6.weekName = "周日";

        list.add(data0);
        list.add(data1);
        list.add(data2);
        list.add(data3);
        list.add(data4);
        list.add(data5);
        list.add(data6);
        // Assigns the list without requesting a redraw; onDraw calls this method itself.
        this.weekDataList = list;
    }
}
