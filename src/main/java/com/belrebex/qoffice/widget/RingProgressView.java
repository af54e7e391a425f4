/*
 * Draws one arc whose sweep is progress percent of a full circle, starting at 12 o'clock. Progress
 * is clamped to 0..100 and starts at 100, a full ring.
 */
package com.belrebex.qoffice.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring filled clockwise from the top by progress (0 to 100). The "progress" property is animated
 * while a call rings.
 */
public class RingProgressView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int progress = 100;

    public RingProgressView(Context context) {
        this(context, null);
    }

    public RingProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(0xFF4CD964);
        // 3 dp green stroke, so only the outline is drawn.
        paint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        // For example, -5 becomes 0 and 130 becomes 100.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float half = paint.getStrokeWidth() / 2;
        // Inset by half the stroke so the ring is not clipped at the view's edges.
        rect.set(half, half, getWidth() - half, getHeight() - half);
        // -90 starts at the top; for example, progress 25 gives a 90° sweep. Dividing by 100f
        // keeps fractional degrees.
        canvas.drawArc(rect, -90, 360 * progress / 100f, false, paint);
    }
}
