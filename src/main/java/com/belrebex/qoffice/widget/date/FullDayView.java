/*
 * Draws the period labels from a string array resource, centred across the width. Label i sits in
 * the middle of the i-th item row, below a date row. The row heights are read from dimension
 * resources on every draw.
 */
package com.belrebex.qoffice.widget.date;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.belrebex.uban.R;

/**
 * The labels of the week grid's rows: morning, afternoon and evening, each beside its row under
 * the date row.
 */
public class FullDayView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final String[] labels;

    public FullDayView(Context context) {
        this(context, null);
    }

    public FullDayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        labels = getResources().getStringArray(R.array.calendar_periods);
        paint.setColor(Color.parseColor("#a8a8a8"));
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(11 * getResources().getDisplayMetrics().scaledDensity);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // one row under the weekday names, as high as they (the schedule screen's move range counts it so)
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec),
                resolveSize((int) (28 * getResources().getDisplayMetrics().density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float dateHeight = getResources().getDimension(R.dimen.calendar_week_date_height);
        float itemHeight = getResources().getDimension(R.dimen.calendar_week_item_height);
        for (int i = 0; i < labels.length; i++) {
            // Example: a date height of 40 and an item height of 60 put the second label's centre
            // at 40 + 60 + 30 = 130, with the baseline moved down by half of ascent plus descent.
            float y = dateHeight + itemHeight * i + itemHeight / 2 - (paint.ascent() + paint.descent()) / 2;
            canvas.drawText(labels[i], getWidth() / 2f, y, paint);
        }
    }
}
