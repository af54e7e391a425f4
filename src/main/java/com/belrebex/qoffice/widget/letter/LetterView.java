/*
 * Draws the letters from letters() in rows of equal height and maps a touch's y to a row with the
 * same division, so drawing and hit-testing agree. A new row under the finger is drawn bold and
 * passed to onLetterTouched. onLetterTouched updates the overlay and either tells the change
 * listener or, without one, moves the attached ListView to that letter's first item. Up or cancel
 * clears the highlight, hides the overlay and calls the finish listener.
 */
package com.belrebex.qoffice.widget.letter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

/**
 * Vertical letter bar beside a list. Touching or sliding over it reports the letter under the
 * finger; lifting the finger reports the end. The letters are those of the attached
 * LetterSectionList (A-Z and # until one is set). Without a letter listener the bar scrolls the
 * attached list itself, and an overlay TextView, when given, shows the letter while touching.
 */
public class LetterView extends View {

    private static final String[] DEFAULT_LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
            "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Source of the letters and of the letter-to-position lookup.
     */
    private LetterSectionList<?> letterIndex;
    private ListView listView;
    private TextView overlay;
    /**
     * Row under the finger, or -1 when there is none; kept so a slide within one row reports its
     * letter only once.
     */
    private int touchedIndex = -1;
    private LetterChangeListener letterChangeListener;
    private OnLetterFinishListener letterFinishListener;

    public LetterView(Context context) {
        this(context, null);
    }

    public LetterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(0xFF666666);
        // An 11 sp text size, scaled with the user's font setting.
        paint.setTextSize(11 * getResources().getDisplayMetrics().scaledDensity);
    }

    /**
     * Call again after building a new section list; the bar then repaints with its titles.
     */
    public void setLetterIndex(LetterSectionList<?> letterIndex) {
        this.letterIndex = letterIndex;
        invalidate();
    }

    /**
     * Either argument may be null; the overlay is only shown, hidden and given text here, never
     * positioned.
     */
    public void attachListView(ListView listView, TextView overlay) {
        this.listView = listView;
        this.overlay = overlay;
    }

    public void setOnTouchingLetterChangedListener(LetterChangeListener listener) {
        this.letterChangeListener = listener;
    }

    public void setOnTouchingLetterFinishListener(OnLetterFinishListener listener) {
        this.letterFinishListener = listener;
    }

    private List<String> letters() {
        // An empty section list falls back to the full alphabet, so the bar is never blank.
        if (letterIndex != null && !letterIndex.getSectionTitles().isEmpty()) {
            return letterIndex.getSectionTitles();
        }
        return java.util.Arrays.asList(DEFAULT_LETTERS);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        List<String> letters = letters();
        // The max avoids a division by zero; 27 letters on a 540 px bar give 20 px rows.
        float itemHeight = getHeight() / (float) Math.max(letters.size(), 1);
        for (int i = 0; i < letters.size(); i++) {
            paint.setFakeBoldText(i == touchedIndex);
            // Subtracting half of ascent plus descent centres each glyph vertically in its row.
            canvas.drawText(letters.get(i), getWidth() / 2f, itemHeight * i + itemHeight / 2 - (paint.ascent() + paint.descent()) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        List<String> letters = letters();
        // y 300 on a 540 px bar with 27 letters gives 300 / 540 * 27 = 15, the row of P; a touch
        // below the bar gives an index of at least the list size, which the check below ignores.
        int index = (int) (event.getY() / getHeight() * letters.size());
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // Reports only when the finger enters a new row.
                if (index != touchedIndex && index >= 0 && index < letters.size()) {
                    touchedIndex = index;
                    onLetterTouched(letters.get(index));
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The reset lets the next touch report its first letter even if it is the same as
                // last time.
                touchedIndex = -1;
                invalidate();
                if (overlay != null) {
                    overlay.setVisibility(View.GONE);
                }
                if (letterFinishListener != null) {
                    letterFinishListener.onLetterFinished();
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    private void onLetterTouched(String letter) {
        if (overlay != null) {
            overlay.setText(letter);
            overlay.setVisibility(View.VISIBLE);
        }
        if (letterChangeListener != null) {
            letterChangeListener.onLetterChanged(letter);
        } else if (listView != null && letterIndex != null) {
            // An unknown letter gives section -1 and then position -1, so the list stays put, as
            // for a default letter that no item has.
            int position = letterIndex.getPositionForSection(letterIndex.getSectionForLetter(letter));
            if (position >= 0) {
                // Header views come before the adapter's items in ListView positions, so their
                // count is added.
                listView.setSelection(position + listView.getHeaderViewsCount());
            }
        }
    }

    public interface LetterChangeListener {
        void onLetterChanged(String letter);
    }

    public interface OnLetterFinishListener {
        void onLetterFinished();
    }
}
