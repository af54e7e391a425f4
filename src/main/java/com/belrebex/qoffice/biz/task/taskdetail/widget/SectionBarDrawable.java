/*
 * Draws a horizontal bar split into equal sections with gaps between them, filled up to a progress
 * fraction. The constructor fixes the geometry once. setProgress turns the fraction into an end x
 * measured over the section lengths only. draw walks the sections and pushes that end right by one
 * gap for each gap passed, so the gaps don't use up progress. getProgressEndX returns the end
 * reached by the last draw, so it is only up to date after drawing.
 */
package com.belrebex.qoffice.biz.task.taskdetail.widget;

import android.graphics.Canvas;
import android.graphics.Paint;

public class SectionBarDrawable{
    private final Paint paint;

    private int sectionGap;
    private int barHeight;
    private int sectionCount;
    private int centerY;

    private int trackWidth;
    private int trackLeft;
    private int sectionWidth;
    private float sectionRemainder;
    private int usableLength;
    private int progressEndX;
    private float progressFraction;
    private int drawnEndX;

    public SectionBarDrawable(int color, int width, int sectionGap, int barHeight, int sectionCount, int centerY, float progress) {
        this(color, width, sectionGap, barHeight, sectionCount, centerY, progress, 0);
    }

    public SectionBarDrawable(int color,int width, int sectionGap, int barHeight, int sectionCount, int centerY, float progress, int trackLeft) {
        this.trackWidth = width - trackLeft * 2;
        this.trackLeft = trackLeft;
        this.sectionGap = sectionGap;
        this.barHeight = barHeight;
        this.sectionCount = sectionCount;
        this.centerY = centerY;
        // Example: width 500, trackLeft 0, gap 4 and 5 sections give a usable length of 500 − 16 =
        // 484, so 96.8 px per section, split into a width of 96 and a remainder of 0.8.
        this.usableLength = this.trackWidth - (this.sectionCount - 1) * this.sectionGap;
        float second = (float) this.usableLength / this.sectionCount;
        int third = (int) second;
        this.sectionWidth = third;
        this.sectionRemainder = second - third;
        setProgress(progress);


        this.paint = new Paint();
        this.paint.setAntiAlias(true);
        this.paint.setColor(color);
    }

    void draw(Canvas canvas){
        int top = centerY - (int) (0.5 * barHeight);
        int bottom = centerY + (int) (0.5 * barHeight);

        int x = trackLeft;
        drawnEndX = progressEndX;
        for (int i=0; i < sectionCount; ++i) {
            int y = x + sectionWidth;
            // The section that reaches the progress end is drawn only up to that end, and drawing
            // stops there. A progress of 0 draws a zero-width rectangle at trackLeft.
            if (y >= drawnEndX) {
                canvas.drawRect(x, top, drawnEndX, bottom, paint);
                break;
            }
            canvas.drawRect(x, top, y, bottom, paint);
            if (i == sectionCount - 1) {
                continue;
            }
            // Each gap shifts the end point so progress excludes the gaps between sections.
            x = y + sectionGap + (int) (sectionRemainder * (i + 1));
            drawnEndX += sectionGap;
        }
    }

    public void setProgress(float progress) {
        this.progressFraction = progress;
        this.progressEndX = trackLeft + (int) (usableLength * this.progressFraction);
    }

    public int getProgressEndX() {
        return drawnEndX;
    }
}
