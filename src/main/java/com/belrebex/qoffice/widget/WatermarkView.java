/*
 * Draws a tiled text watermark across the view. The constructors store the text, color and alpha,
 * and take the text size from a dimension resource. onSizeChanged keeps the largest width and
 * height seen. onDraw tiles the text over a square whose side is their sum, rotated by -37
 * degrees, with every odd row shifted sideways. Nothing is drawn when the text is empty or null.
 */
package com.belrebex.qoffice.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;

import com.belrebex.uban.R;

/**
 * 水印布局
 */
public class WatermarkView extends View {
    private String text;
    private int textSize;
    private int color;
    private int alpha;
    /**
     * These values only grow, so after the view shrinks the tiling stays sized to the largest size
     * seen.
     */
    private int maxWidth;
    private int maxHeight;

    public WatermarkView(Context context, String text) {
        // The default color is black at alpha 0x33. The separate alpha of 0x33 is applied to the
        // Paint after the color, so it replaces the color's own alpha.
        this(context, text, Color.argb(0x33, 0x00, 0x00, 0x00), 0x33);
    }

    public WatermarkView(Context context, String text, int color, int alpha) {
        super(context);
        this.text = text;
        this.textSize = context.getResources().getDimensionPixelSize(R.dimen.text_size_media_small);
        this.color = color;
        this.alpha = alpha;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w > maxWidth) {
            maxWidth = w;
        }
        if (h > maxHeight) {
            maxHeight = h;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawWatermark(canvas, maxWidth, maxHeight);
    }

    /**
     * Rotates about (x, y), draws, then rotates back by the same angle, leaving the canvas as it
     * was.
     */
    void drawRotatedText(Canvas canvas, String content, float x, float y, Paint paint, float degree) {
        if (degree != 0.0F) {
            canvas.rotate(degree, x, y);
        }
        canvas.drawText(content, x, y, paint);
        if (degree != 0.0F) {
            canvas.rotate(-degree, x, y);
        }
    }

    void drawTiledText(Canvas canvas, int width, int height, Paint paint, float degree) {
        if (degree != 0.0F) {
            canvas.rotate(degree);
        }
        int widthMargin = getContext().getResources().getDimensionPixelSize(R.dimen.security_bg_width_margin);
        int heightMargin = getContext().getResources().getDimensionPixelSize(R.dimen.security_bg_height_margin);
        // Text width is estimated as characters times textSize, not measured. For example, 4
        // characters at 30 px, with margins of 40 and 50, over a width of 3000 give 19 columns
        // spaced 160 apart and 38 rows spaced 80 apart.
        int startX = -width / 2;
        int textWidth = text.length() * textSize;
        int columns = width / (textWidth + widthMargin) + 1;
        int rows = height / (textSize + heightMargin) + 1;
        // 奇数行水平错开，形成交错排列
        int oddRowOffset = (textWidth * 2 + widthMargin) / 2 - textWidth / 2;
        for (int row = 0; row < rows; row++) {
            for (int column = 0; column < columns; column++) {
                int x = row % 2 == 0
                        ? (widthMargin + textWidth) * column + startX
                        : startX + oddRowOffset + (widthMargin + textWidth) * column;
                int y = (textSize + heightMargin) * row + heightMargin;
                canvas.drawText(text, x, y, paint);
            }
        }
        if (degree != 0.0F) {
            canvas.rotate(-degree);
        }
    }

    private void drawWatermark(Canvas canvas, int width, int height) {
        if (!TextUtils.isEmpty(text)) {
            Paint localPaint = new Paint();
            localPaint.setColor(color);
            localPaint.setAlpha(alpha);
            localPaint.setTextSize(textSize);
            // Width plus height is passed for both sides, and the grid starts half of that to the
            // left of the origin, so the rotated tiles spread past the view's corners.
            drawTiledText(canvas, width + height, width + height, localPaint, -37.0F);
        }
    }
}
