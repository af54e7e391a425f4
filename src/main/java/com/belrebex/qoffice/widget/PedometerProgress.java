/*
 * Draws a ring gauge: a 300-degree background arc starting at 120 degrees, with a second arc over
 * it whose sweep is progress / max of those 300 degrees. Colors and a 12 dp stroke are fixed at
 * construction. setProgress clamps the value and requests a redraw.
 */
package com.belrebex.qoffice.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.belrebex.qoffice.util.CommonUtils;
import com.belrebex.uban.R;

public class PedometerProgress extends View {
    
    private Paint paint;
    /**
     *当前进度
     */
    private int progress = 80;
    /**
     * 最大进步
     */
    private int max = 100;
    /**
     *底部圆的颜色
     */
    private int roundColor;
    /**
     *步数颜色
     */
    private int progressColor;
    /**
     *宽度
     */
    private float strokeWidth;
    
    private RectF rect;

    public PedometerProgress(Context context) {
        this(context, null);
    }

    public PedometerProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PedometerProgress(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        rect = new RectF();
        paint = new Paint();
        
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundProgressBar);

        roundColor = context.getResources().getColor(R.color.roundColor);
        progressColor = context.getResources().getColor(R.color.pedometer_main_color);
        strokeWidth = CommonUtils.dipToPixels(context, 12);

        mTypedArray.recycle();
    }

   
    
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Centre and radius both come from the width, so the ring fits a square of side width at
        // the view's top-left. For example, width 200 px with a 24 px stroke gives centre 100,
        // radius 88 and rect 12..188, which keeps the stroke inside the view.
        int centre = this.getWidth() / 2;
        int radius = (int) (centre - strokeWidth / 2f); // 圆环半径

        rect.set(centre - radius, centre - radius, centre + radius, centre + radius);

        // 画没有进度的部分
        paint.setColor(roundColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setAntiAlias(true);
        canvas.drawArc(rect,120,300,false, paint);

        paint.setColor(progressColor);

        // For example, progress 80 of max 100 sweeps 240 of the 300 degrees; progress 0 draws no
        // progress arc.
        float sweepAngle = 300 * ((float) progress / max);

        if (sweepAngle > 0) {
            canvas.drawArc(rect, 120, sweepAngle, false, paint);
        }

    }

    public synchronized int getMax() {
        return max;
    }

    public synchronized void setMax(int max) {

        this.max = max;

    }

    public synchronized int getProgress() {
        return progress;
    }

    /**
     * Clamps into 0..max, so -5 becomes 0 and 150 with max 100 becomes 100. postInvalidate lets
     * this be called from a thread other than the UI thread.
     */
    public synchronized void setProgress(int progress) {
        if (progress < 0) {
            progress = 0;
        }
        if (progress > max) {
            progress = max;
        }
        if (progress <= max) {
            this.progress = progress;
            postInvalidate();
        }

    }
}
