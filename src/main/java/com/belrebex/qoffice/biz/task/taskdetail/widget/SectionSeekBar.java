/*
 * A touch-driven seek bar drawn as a sectioned track with a round thumb. The first positive size
 * runs init, which builds a full background bar, a progress bar at the stored percent and the
 * thumb; onDraw draws these objects. A touch maps x to a 0–1 fraction, which moves the progress
 * bar and reports a whole percent. On release the fraction is snapped to tenths when snapping is
 * on, then committed to the listener.
 */
package com.belrebex.qoffice.biz.task.taskdetail.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.dragon.freeza.BaseApplication;
import com.belrebex.qoffice.util.CommonUtils;
import com.belrebex.uban.R;

public class SectionSeekBar extends View {
    public static final int UNIT_VALUE = 1;
    public static final int DEFAULT_SECTION_COUNT = 5;
    public static final int SECTION_GAP = CommonUtils.dipToPixels(BaseApplication.getInstance(), 2);
    public static final int BAR_HEIGHT = CommonUtils.dipToPixels(BaseApplication.getInstance(), 4);
    public static final int THUMB_PADDING = CommonUtils.dipToPixels(BaseApplication.getInstance(), 7);
    public static final int THUMB_INNER_SIZE = 4;
    public static final int THUMB_OUTER_SIZE = 7;
    public static final int THUMB_STROKE = 2;
    private static final String TAG = SectionSeekBar.class.getSimpleName();
    /**
     * Stored fraction used only to seed the progress bar in init; touches change the bar directly
     * and never update this field.
     */
    private float percent;
    private int defaultWidth = 500;
    private int defaultHeight = 100;
    /**
     * Guards init so the drawables are built once, on the first positive width; later size changes
     * keep that first geometry.
     */
    private boolean initialized = false;
    private boolean snapToStep;
    private int progressColor;
    private int sectionCount;
    private boolean paddingEnabled;
    private ProgressListener listener;
    private SectionBarDrawable progressBar;
    private SectionBarDrawable backgroundBar;
    private ThumbDrawable thumb;

    public SectionSeekBar(Context context) {
        this(context, null);
    }

    public SectionSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SectionSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Attributes are read by index: 1 is the progress color (default task_gou), 0 the section
        // count (default 5), 2 snapping (default on) and 3 padding (default off).
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.SectionSeekBar);
        this.progressColor = a.getColor(UNIT_VALUE, getResources().getColor(R.color.task_gou));
        this.sectionCount = a.getInt(0, DEFAULT_SECTION_COUNT);
        this.snapToStep = a.getBoolean(2, true);
        this.paddingEnabled = a.getBoolean(3, false);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int measuredWidth = 0;
        int measuredHeight = 0;
        // AT_MOST and EXACTLY both take the offered width; only an unspecified width falls back to
        // 500 px.
        if (widthMode == MeasureSpec.AT_MOST || widthMode == MeasureSpec.EXACTLY)
            measuredWidth = widthSize;
        else
            measuredWidth = defaultWidth;

        if (heightMode == MeasureSpec.AT_MOST) {
            measuredHeight = Math.min(defaultHeight, heightSize);
        } else if (heightMode == MeasureSpec.EXACTLY) {
            measuredHeight = heightSize;
        } else {
            measuredHeight = defaultHeight;
        }
        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w > 0 && !initialized) {
            init(w, h);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        backgroundBar.draw(canvas);
        progressBar.draw(canvas);
        // The thumb is drawn only while enabled. Its x is the progress bar's end from the draw
        // just above, so the bar must be drawn first.
        if(isEnabled()) {
            int thumbX = progressBar.getProgressEndX();
            thumb.setCenterX(thumbX);
            thumb.draw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = true;
        if (!isEnabled()) {
            handled = super.onTouchEvent(event);
        } else {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    onPressAt(event.getX());
                    break;
                case MotionEvent.ACTION_MOVE:
                    onDragTo(event.getX());
                    // While dragging, the parent is told not to intercept the touch, so a
                    // scrolling container keeps out of the gesture; up or cancel clears this
                    // again.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    getParent().requestDisallowInterceptTouchEvent(false);
                    onReleaseAt(event.getX());
                    break;
                default:
                    handled = false;
                    break;
            }
        }
        return handled;
    }

    private void onPressAt(float x) {
        float progress = toFraction(x);
        applyProgress(progress);
    }

    private void onDragTo(float x) {
        float progress = toFraction(x);
        applyProgress(progress);
    }

    private void onReleaseAt(float x) {
        float progress = toFraction(x);
        progress = snapValue(progress);
        applyProgress(progress);
        if (listener != null) {
            // Example: a release at 0.46 of the width snaps to 0.5 and commits 50; without
            // snapping it commits 46.
            int percent = (int) (progress * 100);
            listener.onProgressCommitted(percent);
        }
    }

    private float toFraction(float x) {
        // x is divided by the full view width and clamped, so a touch past either edge gives 0 or
        // 1.
        float pos = x / getWidth();
        if (pos < 0f) pos = 0f;
        if (pos > 1f) pos = 1f;
        return pos;
    }

    // Rounds to the nearest tenth when snapping is enabled.
    private float snapValue(float progress) {
        if (snapToStep) {
            // Example: 0.46 × 10 = 4.6 rounds to 5, giving 0.5. A tie such as 2.5 rounds up to 3.
            progress = (float) (Math.round(progress * 10) * 0.1);
        }
        return progress;
    }

    private void applyProgress(float progress) {
        progressBar.setProgress(progress);
        invalidate();
        if (listener != null) {
            // Every press and move reports its unsnapped percent, truncated, so 0.467 gives 46.
            int percent = (int) (progress * 100);
            listener.onProgressChanged(percent);
        }
    }

    private void init(int width, int height) {
        initialized = true;
        // Both bars and the thumb are centered at half the height. With padding on, the bars are
        // inset by THUMB_PADDING on each side.
        int offsetY = (int) (height * 0.5);
        int padding = 0;
        if (paddingEnabled) {
            padding = THUMB_PADDING;
        }
        backgroundBar = new SectionBarDrawable(getResources().getColor(R.color.seek_bar_bg), width, SECTION_GAP, BAR_HEIGHT, sectionCount, offsetY, 1, padding);
        progressBar = new SectionBarDrawable(progressColor, width, SECTION_GAP, BAR_HEIGHT, sectionCount, offsetY, percent, padding);
        thumb = new ThumbDrawable(THUMB_PADDING, THUMB_PADDING, getResources().getColor(R.color.s_white_color), getResources().getColor(R.color.pedometer_round_normal), offsetY, 1, getResources());
    }

    public void setPercent(float percent) {
        this.percent = percent;
        // Only the stored fraction changes, so a call after init does not move the bar on screen.
        this.percent = snapValue(this.percent);
        if (listener != null) {
            listener.onProgressChanged((int) (this.percent * 100));
        }
    }

    public void setPercentNotify(float percent, boolean notify) {
        this.percent = percent;
        this.percent = snapValue(this.percent);
        if (listener != null && notify) {
            listener.onProgressChanged((int) (this.percent * 100));
        }
        // Before init the bar is null, and the stored percent seeds it later.
        if (progressBar != null) {
            progressBar.setProgress(percent);
            this.invalidate();
        }
    }

    public void setListener(ProgressListener listener) {
        this.listener = listener;
    }

    public interface ProgressListener {
        void onProgressChanged(int progress);

        void onProgressCommitted(int progress);
    }

}
