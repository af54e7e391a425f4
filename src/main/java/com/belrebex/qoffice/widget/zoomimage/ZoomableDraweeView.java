/*
 * Adds zooming to a Fresco image view by drawing through a Matrix that the gesture callbacks edit.
 * The pinch, double-tap and scroll handlers change the matrix and the separately tracked scale,
 * then call limitTranslation to pull the content back over the view's bounds. onTouchEvent routes
 * events to the two detectors and keeps the parent from stealing touches while zoomed. onDraw
 * applies the matrix around the normal draw.
 */
package com.belrebex.qoffice.widget.zoomimage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * A Fresco image view that zooms with two fingers (1x to 4x), pans while zoomed and toggles 1x/2x
 * on a double tap. Single taps and long presses go to the listeners from setClickListeners.
 */
public class ZoomableDraweeView extends SimpleDraweeView {

    private static final float MAX_SCALE = 4f;
    /**
     * Transform applied to the canvas in onDraw; its scale always equals the scale field.
     */
    private final Matrix matrix = new Matrix();
    /**
     * Current zoom, held between 1 and MAX_SCALE by the clamping in onScale and by the 1x/2x
     * toggle.
     */
    private float scale = 1f;
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;
    private OnClickListener clickListener;
    private OnLongClickListener longClickListener;

    public ZoomableDraweeView(Context context) {
        super(context);
        init(context);
    }

    public ZoomableDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Clamps the step so the product stays within 1 to 4: at scale 3 a pinch factor of
                // 2 is cut to 4/3, giving 4; at scale 1 a factor of 0.5 is raised to 1.
                float factor = Math.max(1f / scale, Math.min(detector.getScaleFactor(), MAX_SCALE / scale));
                scale *= factor;
                // Scales around the fingers' focus point, so the spot under the fingers stays in
                // place before the edges are corrected.
                matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                limitTranslation();
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (scale > 1f) {
                    // Pans only when zoomed; the distances are the previous position minus the
                    // current one, so they are negated to follow the finger.
                    matrix.postTranslate(-distanceX, -distanceY);
                    limitTranslation();
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Any zoom above 1 returns to 1; at 1 it zooms to 2, around the tapped point.
                float target = scale > 1f ? 1f : 2f;
                matrix.postScale(target / scale, target / scale, e.getX(), e.getY());
                scale = target;
                limitTranslation();
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (clickListener != null) {
                    clickListener.onClick(ZoomableDraweeView.this);
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (longClickListener != null) {
                    longClickListener.onLongClick(ZoomableDraweeView.this);
                }
            }
        });
    }

    public void setClickListeners(OnClickListener clickListener, OnLongClickListener longClickListener) {
        this.clickListener = clickListener;
        this.longClickListener = longClickListener;
    }

    /**
     * Keeps the zoomed view covering its own bounds, so no empty edge is pulled in.
     */
    private void limitTranslation() {
        float[] values = new float[9];
        matrix.getValues(values);
        // At scale s the content is s times the view size, so the translation may range from
        // size·(1 − s) to 0: width 500 at scale 2 allows x from −500 to 0.
        float minX = getWidth() * (1 - scale);
        float minY = getHeight() * (1 - scale);
        // Moves just enough to bring the translation back into range: a translation of x = 30
        // gives dx = −30, and one already inside gives 0.
        float dx = Math.max(minX, Math.min(0, values[Matrix.MTRANS_X])) - values[Matrix.MTRANS_X];
        float dy = Math.max(minY, Math.min(0, values[Matrix.MTRANS_Y])) - values[Matrix.MTRANS_Y];
        matrix.postTranslate(dx, dy);
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The scale detector sees every event; the gesture detector is skipped mid-pinch so a
        // pinch does not also pan or tap.
        scaleDetector.onTouchEvent(event);
        if (!scaleDetector.isInProgress()) {
            gestureDetector.onTouchEvent(event);
        }
        if (scale > 1f) {
            // While zoomed, panning takes priority over a scrolling parent such as a pager.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        // Always consuming keeps the whole gesture stream coming, including after a down.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Saving and restoring limits the matrix to this image draw.
        int saveCount = canvas.save();
        canvas.concat(matrix);
        super.onDraw(canvas);
        canvas.restoreToCount(saveCount);
    }
}
