/*
 * Draws the seek bar's round thumb at a fixed y and a movable x. It draws a filled circle and a
 * stroke of the given color, both with radius size − 3, then a 2 px shadow-colored ring with
 * radius size − 2. After construction only centerX changes, through setCenterX.
 */
package com.belrebex.qoffice.biz.task.taskdetail.widget;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.belrebex.uban.R;

public class ThumbDrawable {
    private Paint paint;
    private int radius;
    private int centerX;
    private int centerY;
    private int fillColor;
    private int strokeColor;
    private int strokeWidth;
    private Resources resources;

    public ThumbDrawable(int size, int centerX, int fillColor,int strokeColor,
            int centerY, int strokeWidth, Resources resources) {
        this.radius = size;
        this.centerX = centerX;
        this.strokeWidth = strokeWidth;
        this.fillColor = fillColor;
        this.strokeColor = strokeColor;
        this.centerY = centerY;
        paint = new Paint();
        paint.setAntiAlias(true);
        this.resources = resources;
    }

    /**
     * The paint is shared, so its style, color and stroke width are reset before each circle, and
     * each circle's look depends on these settings being applied in order.
     */
    void draw(Canvas canvas){
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(fillColor);
        canvas.drawCircle(centerX, centerY, radius - 3, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(strokeColor);
        paint.setStrokeWidth(strokeWidth);
        canvas.drawCircle(centerX, centerY, radius - 3, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(resources.getColor(R.color.indicator_shadow));
        paint.setStrokeWidth(2);
        canvas.drawCircle(centerX, centerY, radius - 2, paint);
    }
    public void setCenterX(int centerX){
        this.centerX = centerX;
    }
}
