/*
 * Touch listener that passes each event to a TextView's own onTouchEvent and consumes every event
 * on any other view. Once setIgnoreTouch(true) is called, the next ACTION_UP is swallowed and the
 * flag is cleared.
 */
package com.belrebex.qoffice.widget;

import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * Textview的onTouch监听，设置忽略标记后吞掉下一次抬起事件
 */
public class TextViewTouchFilter implements View.OnTouchListener {
    private boolean ignoreTouch;

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        if (event.getAction() == MotionEvent.ACTION_UP && ignoreTouch) {
            ignoreTouch = false;
            return true;
        }
        // ACTION_DOWN clears the flag, so the flag only affects a gesture that was already under
        // way when it was set.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            ignoreTouch = false;
        }
        if (v instanceof TextView) {
            try {
                return v.onTouchEvent(event);
            } catch (Exception e) {
                return true;
            }

        }
        return true;
    }

    public void setIgnoreTouch(boolean ignoreTouch) {
        this.ignoreTouch = ignoreTouch;
    }

}
