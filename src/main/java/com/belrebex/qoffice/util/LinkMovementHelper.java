/*
 * A shared LinkMovementMethod that passes a touch on to the default link handling only when it
 * lands on a ClickableSpan.
 */
package com.belrebex.qoffice.util;

import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * Makes links in a message clickable; a touch outside every link is not taken by the movement
 * method.
 */
public class LinkMovementHelper extends LinkMovementMethod {

    private static LinkMovementHelper instance;

    /**
     * Created on the first call, with no locking.
     */
    public static LinkMovementHelper getInstance() {
        if (instance == null) {
            instance = new LinkMovementHelper();
        }
        return instance;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        // Removes the padding and adds the scroll so the point is in the layout's own coordinates,
        // which getLineForVertical and getOffsetForHorizontal expect.
        int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
        int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
        Layout layout = widget.getLayout();
        // The nearest offset is taken, so a tap just past the end of a line maps to its last
        // character and can still hit a link there.
        int offset = layout.getOffsetForHorizontal(layout.getLineForVertical(y), x);
        if (buffer.getSpans(offset, offset, ClickableSpan.class).length == 0) {
            // Returning false leaves the touch unhandled by this method, so other handlers of the
            // TextView or its parents can take it.
            return false;
        }
        return super.onTouchEvent(widget, buffer, event);
    }
}
