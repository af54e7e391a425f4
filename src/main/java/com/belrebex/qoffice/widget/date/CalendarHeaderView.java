/*
 * Draws the weekday names from a string array resource, each centred in one seventh of the width
 * and in the middle of the height. highlightDay stores the index to colour differently and
 * redraws.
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
 * The weekday names above the calendar grid, Sunday first; one of them can be highlighted.
 */
public class CalendarHeaderView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final String[] names;
    private int highlightIndex = -1;

    public CalendarHeaderView(Context context) {
        this(context, null);
    }

    public CalendarHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        names = getResources().getStringArray(R.array.calendar_week_header);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    /**
     * 0 is Sunday.
     */
    public void highlightDay(int index) {
        // Any value outside the array's range, such as -1, highlights nothing.
        highlightIndex = index;
        invalidate();
    }

    public void clearHighlight() {
        highlightDay(-1);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes the full width offered and a 28 dp height, unless the parent's spec limits or
        // fixes the height.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec),
                resolveSize((int) (28 * getResources().getDisplayMetrics().density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The column width always assumes seven columns, whatever the array holds.
        float width = getWidth() / 7f;
        // Shifting the baseline by half of ascent plus descent puts the text in the vertical
        // middle.
        float y = getHeight() / 2f - (paint.ascent() + paint.descent()) / 2;
        for (int i = 0; i < names.length; i++) {
            // The highlighted name and the others use fixed colours, not the base view's colour
            // fields.
            paint.setColor(i == highlightIndex ? Color.parseColor("#fa565a") : Color.parseColor("#a8a8a8"));
            canvas.drawText(names[i], width * i + width / 2, y, paint);
        }
    }
}
