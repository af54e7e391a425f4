/*
 * Draws the 3x3 grid and tracks a finger across it. Cell centres come from cellSize, the smaller
 * view side divided by three, with the square grid centred in the view. Touch events add, in
 * order, each cell whose centre lies within 0.3 of a cell size of the finger, and on release the
 * listener gets a copy of the list. setError and clearPattern only change state and request a
 * redraw. onDraw then paints rings, dots, joining lines, and a line to the finger while drawing.
 */
package com.belrebex.qoffice.biz.setting.handlock;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The 3x3 gesture grid. The finger joins cells, each at most once, into a pattern; on release the
 * listener gets the cells in drawing order, numbered 0 to 8 row by row. The drawn pattern stays on
 * screen (red after setError) until the next touch starts a new one.
 */
public class LockPatternView extends View {
    /**
     * ARGB colours for idle rings, the current pattern, and a pattern marked wrong.
     */
    private static final int COLOR_NORMAL = 0xFFC9CED6;
    private static final int COLOR_SELECTED = 0xFF5DA9F6;
    private static final int COLOR_ERROR = 0xFFFA565A;

    /**
     * Selected cells in drawing order; emptied only by clearPattern, which every new touch calls.
     */
    private final List<Integer> cells = new ArrayList<Integer>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnPatternListener listener;
    private boolean drawing;
    private boolean error;
    private float touchX;
    private float touchY;

    public interface OnPatternListener {
        void onPatternDetected(List<Integer> cells);
    }

    public LockPatternView(Context context) {
        super(context);
    }

    public LockPatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnPatternListener(OnPatternListener listener) {
        this.listener = listener;
    }

    /** Shows the pattern on screen as a wrong one. */
    public void setError() {
        error = true;
        invalidate();
    }

    public void clearPattern() {
        cells.clear();
        error = false;
        invalidate();
    }

    /** The cells as digits, e.g. "0124". */
    public static String patternToString(List<Integer> cells) {
        StringBuilder sb = new StringBuilder();
        for (Integer cell : cells) {
            sb.append(cell);
        }
        return sb.toString();
    }

    private float cellSize() {
        // E.g. a 900 by 1200 view gives 300, so the grid is a 900 square.
        return Math.min(getWidth(), getHeight()) / 3f;
    }

    private float centerX(int cell) {
        // E.g. in a 900 by 1200 view, cell 4 (column 1) gets x = 0 + 1.5 * 300 = 450.
        return (getWidth() - cellSize() * 3) / 2 + (cell % 3 + 0.5f) * cellSize();
    }

    private float centerY(int cell) {
        // Same view, cell 4 (row 1): y = 150 + 1.5 * 300 = 600, the middle of the view.
        return (getHeight() - cellSize() * 3) / 2 + (cell / 3 + 0.5f) * cellSize();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                clearPattern();
                drawing = true;
                // fall through: the first touch may already hit a cell
            case MotionEvent.ACTION_MOVE:
                touchX = event.getX();
                touchY = event.getY();
                float radius = cellSize() * 0.3f;
                // All nine cells are tested on every event, so one move can add several cells at
                // once in index order; cells the finger crosses between two events without an
                // event inside their radius are not added.
                for (int i = 0; i < 9; i++) {
                    if (!cells.contains(i) && Math.hypot(touchX - centerX(i), touchY - centerY(i)) < radius) {
                        cells.add(i);
                    }
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                drawing = false;
                invalidate();
                // A touch that hits no cell reports nothing; the copy keeps the listener's list
                // apart from the next clearPattern.
                if (!cells.isEmpty() && listener != null) {
                    listener.onPatternDetected(new ArrayList<Integer>(cells));
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = cellSize();
        int color = error ? COLOR_ERROR : COLOR_SELECTED;
        paint.setStrokeWidth(size * 0.04f);
        for (int i = 0; i < 9; i++) {
            boolean selected = cells.contains(i);
            paint.setStyle(Paint.Style.STROKE);
            // The ring radius, 0.3 of a cell, equals the hit radius in onTouchEvent, so a hit
            // lands inside the drawn ring.
            paint.setColor(selected ? color : COLOR_NORMAL);
            canvas.drawCircle(centerX(i), centerY(i), size * 0.3f, paint);
            if (selected) {
                paint.setStyle(Paint.Style.FILL);
                canvas.drawCircle(centerX(i), centerY(i), size * 0.1f, paint);
            }
        }
        paint.setColor(color);
        for (int i = 1; i < cells.size(); i++) {
            canvas.drawLine(centerX(cells.get(i - 1)), centerY(cells.get(i - 1)), centerX(cells.get(i)),
                    centerY(cells.get(i)), paint);
        }
        if (drawing && !cells.isEmpty()) {
            int last = cells.get(cells.size() - 1);
            canvas.drawLine(centerX(last), centerY(last), touchX, touchY, paint);
        }
    }
}
