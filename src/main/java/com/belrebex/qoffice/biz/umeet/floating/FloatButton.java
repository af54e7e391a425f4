/*
 * A draggable overlay view that shows a running chronometer and moves its own window with the
 * finger. FloatService creates it, gives it the window's LayoutParams through
 * setWindowManagerLayout and adds it to the WindowManager. From then on, each move or release
 * rewrites layoutParams.x/y and calls updateViewLayout. On release, a finger that moved less than
 * 10 pixels on both axes counts as a click and goes to the stored listener. Otherwise the final
 * position is saved to the "Setting" preferences under "x" and "y", the keys FloatService reads
 * when it places the button.
 */
package com.belrebex.qoffice.biz.umeet.floating;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.Chronometer;

import com.belrebex.uban.R;

/**
 * 悬浮的呼吸Button，继承自chronometer，支持拖动
 *
 */
public class FloatButton extends Chronometer {

    //WindowManager，用于操作悬浮窗
    private WindowManager windowManager = (WindowManager)getContext().getApplicationContext().getSystemService(Context.WINDOW_SERVICE);

    //悬浮窗的位置信息
    private LayoutParams layoutParams = null;

    // 此控件的点击事件监听器  
    private OnClickListener clickListener = null;

    //上一次触摸事件的坐标位置
    private float rawX;
    private float rawY;

    /**
     * Raw screen position at ACTION_DOWN, compared with the release position to tell a tap from a
     * drag.
     */
    private float downRawX;
    private float downRawY;


    //此控件的触摸偏移量  
    private float touchOffsetX;
    private float touchOffsetY;

    /**
     * Opened in the constructor and written only after a drag, never read here.
     */
    private SharedPreferences preferences;

    public FloatButton(Context context) {
        super(context);
        preferences = context.getSharedPreferences("Setting", Context.MODE_PRIVATE);
    }

    /**
     * 设置在WindowManger中的位置信息
     */
    public void setWindowManagerLayout(LayoutParams layoutParams) {
        // Must be called before the first touch, because updateWindowPosition and the drag-save
        // branch both dereference this object.
        this.layoutParams = layoutParams;
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        //获取状态栏的高度
        Rect frame = new Rect();
        getWindowVisibleDisplayFrame(frame);
        // The top of the visible display frame is used as the status bar height, so rawY is
        // measured from the same origin as the TOP-gravity window y.
        int statusBarHeight = frame.top;

        rawX = event.getRawX();
        //调整Y坐标，防止到状态栏
        rawY = event.getRawY() - statusBarHeight;

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN://按下
                // The touch point is stored relative to the view, so the view keeps the same spot
                // under the finger instead of jumping its corner to it. Example: a touch at 20,15
                // inside the view at raw 500,300 keeps the window at 480,285.
                touchOffsetX = event.getX();
                touchOffsetY = event.getY();
                downRawX = rawX;
                downRawY = rawY;

                this.setAlpha(1.0f);
                this.setBackgroundResource(R.drawable.bg_umeeting_action_floating_press);
                this.setTextColor(getResources().getColor(R.color.red));
                break;

            case MotionEvent.ACTION_MOVE://滑动
                //更新位置信息，使之追随手指
                updateWindowPosition();
                //不进行Click、Press事件  
                break;

            case MotionEvent.ACTION_UP://抬起  
                this.setBackgroundResource(R.drawable.bg_umeeting_action_floating);
                this.setTextColor(getResources().getColor(R.color.s_white_color));

                // The final finger position is applied before the drag distance is measured.
                updateWindowPosition();

                touchOffsetX = touchOffsetY = 0;
                float deltaX = rawX - downRawX;
                float deltaY = rawY - downRawY;
                // 如果此事件不是滑动事件，则处理为点击事件  
                if ((deltaX > 0 ? deltaX : -deltaX) < 10 && (deltaY > 0 ? deltaY : deltaY * -1) < 10) {
                    if (this.clickListener != null) {
                        this.clickListener.onClick(this);
                    }
                } else {
                    preferences.edit().putInt("x", layoutParams.x).commit();
                    preferences.edit().putInt("y", layoutParams.y).commit();
                }
                // The button returns to the translucent idle look. Returning true below consumes
                // every event, so Chronometer's own press and click handling never runs.
                this.setAlpha(0.3f);
                break;
            default:
                break;
        }
        return true;
    }


    /**
     * 设置点击事件监听器
     */
    @Override  
    public void setOnClickListener(OnClickListener l) {
        // The listener is kept here rather than passed to super, so only the release branch of
        // onTouchEvent invokes it.
        this.clickListener = l;
    }

    /**
     * 更新窗口位置
     */
    private void updateWindowPosition() {
        // The window's top-left is the finger's raw position minus the touch offset inside the
        // view.
        layoutParams.x = (int) (this.rawX - this.touchOffsetX);
        layoutParams.y = (int) (this.rawY - this.touchOffsetY);
        windowManager.updateViewLayout(this, layoutParams);
    }
}
