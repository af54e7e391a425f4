/*
 * Draws page indicator dots, highlighting one. onDraw centres imageCount slots of dotSize with
 * gaps of the same size. It draws the bitmap for a dot centred on its slot, or a grey circle when
 * that bitmap is unset. The count and selection change through the setters or onPageSelected, and
 * each of these triggers a redraw.
 */
package com.belrebex.qoffice.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of page dots, centred; the selected one is drawn with the selected bitmap (or a dark dot
 * when none is set). It can follow a ViewPager as its page listener.
 */
public class ImageDotView extends View implements ViewPager.OnPageChangeListener {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Bitmap selectBitmap;
    private Bitmap normalBitmap;
    private int imageCount;
    private int selection;
    /**
     * 6 dp in pixels; used both as a dot's width and as the gap between dots.
     */
    private final float dotSize;

    public ImageDotView(Context context) {
        this(context, null);
    }

    public ImageDotView(Context context, AttributeSet attrs) {
        super(context, attrs);
        dotSize = 6 * getResources().getDisplayMetrics().density;
    }

    public void setImageCount(int count) {
        imageCount = count;
        // Keeps the selection valid when the count shrinks; for example, selection 4 with a new
        // count of 3 becomes 0.
        if (selection >= count) {
            selection = 0;
        }
        invalidate();
    }

    public void setSelection(int index) {
        // Not range-checked; an index outside 0..count-1 highlights no dot.
        selection = index;
        invalidate();
    }

    public void setSelectBitmap(int resId) {
        selectBitmap = BitmapFactory.decodeResource(getResources(), resId);
        invalidate();
    }

    public void setmNormalBitmap(int resId) {
        normalBitmap = BitmapFactory.decodeResource(getResources(), resId);
        invalidate();
    }

    /**
     * Selects the pager's current page after the next layout, then follows its page changes.
     */
    public void setViewPager(ViewPager viewPager) {
        getViewTreeObserver().addOnGlobalLayoutListener(new ImageDotViewLayoutListener(this, viewPager));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A single page or none shows nothing.
        if (imageCount <= 1) {
            return;
        }
        float gap = dotSize;
        // For example, 3 dots with dotSize 12 give 3*12 + 2*12 = 60, so the row starts at (width -
        // 60) / 2.
        float total = imageCount * dotSize + (imageCount - 1) * gap;
        float x = (getWidth() - total) / 2f;
        float y = (getHeight() - dotSize) / 2f;
        for (int i = 0; i < imageCount; i++) {
            Bitmap bitmap = i == selection ? selectBitmap : normalBitmap;
            if (bitmap != null) {
                // A bitmap is centred on its slot horizontally and on the view's height
                // vertically; one larger than dotSize extends past its slot.
                canvas.drawBitmap(bitmap, x + (dotSize - bitmap.getWidth()) / 2f, (getHeight() - bitmap.getHeight()) / 2f, paint);
            } else {
                // The paint colour matters only for this fallback circle, which is darker for the
                // selected dot.
                paint.setColor(i == selection ? 0xFF888888 : 0xFFDDDDDD);
                canvas.drawCircle(x + dotSize / 2f, y + dotSize / 2f, dotSize / 2f, paint);
            }
            x += dotSize + gap;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        setSelection(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
