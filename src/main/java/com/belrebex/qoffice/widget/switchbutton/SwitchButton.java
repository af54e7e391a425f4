/*
 * Draws a two-state toggle entirely in onDraw on top of CompoundButton, which keeps the checked
 * state and the listener. onMeasure gives a 50 by 30 dp default size. onDraw derives the track
 * radius, the thumb size and the thumb position from the current height and checked state, so the
 * switch scales with whatever size the layout assigns.
 */
package com.belrebex.qoffice.widget.switchbutton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.CompoundButton;

/**
 * An on/off switch: a rounded track, coloured when checked, with a round thumb at the left (off)
 * or right (on). A tap toggles it and reports the change through the checked-change listener.
 */
public class SwitchButton extends CompoundButton {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        // Clears the inherited check drawable and background so that onDraw paints everything.
        setButtonDrawable(null);
        setBackground(null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // resolveSize keeps the dp default unless the parent demands an exact size or allows less
        // room.
        setMeasuredDimension(resolveSize((int) (50 * density), widthMeasureSpec),
                resolveSize((int) (30 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float height = getHeight();
        // A corner radius of half the height gives fully round ends.
        float radius = height / 2;
        rect.set(0, 0, getWidth(), height);
        paint.setColor(isChecked() ? 0xFF4CD964 : 0xFFE5E5E5);
        canvas.drawRoundRect(rect, radius, radius, paint);
        // The thumb sits slightly inside the track: at a height of 30 px, the inset is 2 and the
        // thumb radius is 13.
        float inset = height / 15;
        // The thumb centre sits one radius from the chosen end, so it lines up with that end's
        // rounded cap.
        float cx = isChecked() ? getWidth() - radius : radius;
        paint.setColor(0xFFFFFFFF);
        canvas.drawCircle(cx, radius, radius - inset, paint);
    }
}
