/*
 * Paints a circle behind the text: onDraw fills the circle first and then lets TextView draw the
 * icon on top.
 */
package com.belrebex.qoffice.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

/**
 * A FontIcon drawn on a filled circle of the set colour (transparent by default).
 */
public class FontIconWidget extends FontIcon {

    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public FontIconWidget(Context context) {
        this(context, null);
    }

    public FontIconWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Colour 0 is fully transparent, so until setColor the widget looks like a plain FontIcon.
        circlePaint.setColor(0);
    }

    /**
     * Fill colour of the circle, as a colour value.
     */
    public void setColor(int color) {
        circlePaint.setColor(color);
        invalidate();
    }

    /**
     * Colour and icon given as resource ids.
     */
    public void setIcon(int colorRes, int stringRes) {
        // Takes a colour resource, not a colour value; setColor then invalidates so the new fill
        // shows.
        setColor(getResources().getColor(colorRes));
        setText(stringRes);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The diameter is the shorter side, centred, so a 48x32 view gets a circle of radius 16.
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, circlePaint);
        super.onDraw(canvas);
    }
}
