/*
 * Shows a list of strings as a wheel that wraps at both ends. onTouchEvent turns vertical drag
 * distance into an offset, and each half-item crossed steps currentPosition. onDraw renders seven
 * rows around the centre, shrinking and fading them with distance. On release the offset is
 * dropped and the listener gets the item that ended up in the middle. setData and setSelected set
 * the same position and offset state directly and redraw.
 */
package com.belrebex.qoffice.widget.timepicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A looping wheel of strings: the selected item sits in the middle, its neighbours fade above and
 * below. Dragging turns the wheel; on release it settles on the nearest item and reports it.
 */
public class PickerView extends View {

    /**
     * The view height is split into this many rows, so each row gets a fifth of it.
     */
    private static final int VISIBLE_ITEMS = 5;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<String> items = new ArrayList<String>();
    /**
     * Index of the item drawn at the vertical centre.
     */
    private int currentPosition;
    /**
     * Drag distance in pixels not yet turned into whole items; during a move it stays between
     * minus and plus half an item.
     */
    private float offset;
    /**
     * Y of the previous touch event, so each move adds only the new distance.
     */
    private float lastY;
    private OnSelectListener onSelectListener;

    public PickerView(Context context) {
        this(context, null);
    }

    public PickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(0xFF333333);
    }

    public void setOnSelectListener(OnSelectListener listener) {
        this.onSelectListener = listener;
    }

    public void setData(List<String> data) {
        // Holds the given list as is; null becomes an empty list. The selection is reset to 0 only
        // when it falls outside the new list.
        items = data == null ? new ArrayList<String>() : data;
        if (currentPosition >= items.size()) {
            currentPosition = 0;
        }
        offset = 0;
        invalidate();
    }

    public void setSelected(int position) {
        // Out-of-range positions are ignored, including the -1 that indexOf gives for unknown
        // text.
        if (position >= 0 && position < items.size()) {
            currentPosition = position;
            offset = 0;
            invalidate();
        }
    }

    /**
     * Selects the item with this text; unknown text keeps the current item.
     */
    public void setSelected(String text) {
        setSelected(items.indexOf(text));
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    private float itemHeight() {
        // Before layout the height is 0, so a 40 dp row height stands in.
        return getHeight() > 0 ? getHeight() / (float) VISIBLE_ITEMS : 40 * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = items.size();
        if (count == 0) {
            return;
        }
        float itemHeight = itemHeight();
        float centerY = getHeight() / 2f;
        // i runs from -3 to 3, one row more on each side than the 5 visible rows, so rows sliding
        // in during a drag are already drawn.
        for (int i = -VISIBLE_ITEMS / 2 - 1; i <= VISIBLE_ITEMS / 2 + 1; i++) {
            // Wraps negative indexes: with position 0, i = -3 and 10 items, the result is (-3 +
            // 10) % 10 = 7.
            int index = ((currentPosition + i) % count + count) % count;
            float y = centerY + i * itemHeight + offset;
            // 0 at the centre, rising to 1 at the top or bottom edge and capped there.
            float distance = Math.min(1f, Math.abs(y - centerY) / (getHeight() / 2f));
            paint.setTextSize(itemHeight * (0.55f - 0.15f * distance));
            // The centre row is drawn at 0.55 of the row height and fully opaque; at the edge it
            // shrinks to 0.40 and fades to alpha 76.
            paint.setAlpha((int) (255 * (1 - 0.7f * distance)));
            Paint.FontMetrics metrics = paint.getFontMetrics();
            // Shifts the baseline by half of ascent plus descent so each string is centred
            // vertically on y.
            canvas.drawText(items.get(index), getWidth() / 2f, y - (metrics.ascent + metrics.descent) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (items.isEmpty()) {
            return false;
        }
        float itemHeight = itemHeight();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                // Keeps a scrolling parent from taking over the vertical drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                offset += event.getY() - lastY;
                lastY = event.getY();
                // whole items moved past the centre turn the wheel by one each
                while (offset > itemHeight / 2) {
                    offset -= itemHeight;
                    // Dragging down selects earlier items: with a row height of 40, an offset of
                    // 50 becomes 10 and the position moves back one, wrapping from 0 to the last
                    // index.
                    currentPosition = (currentPosition - 1 + items.size()) % items.size();
                }
                while (offset < -itemHeight / 2) {
                    offset += itemHeight;
                    // Dragging up selects later items, wrapping from the last index to 0.
                    currentPosition = (currentPosition + 1) % items.size();
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Drops the leftover fraction; since the move loops kept it within half an item,
                // the centred item is the nearest one.
                offset = 0;
                invalidate();
                if (onSelectListener != null) {
                    // Fires on every release, even after a plain tap that changed nothing.
                    onSelectListener.onSelect(this, currentPosition, items.get(currentPosition));
                }
                break;
        }
        // Claiming every event keeps the move and up events coming after the down.
        return true;
    }

    public interface OnSelectListener {
        void onSelect(PickerView pickerView, int position, String text);
    }
}
