/*
 * Steps an animated vertical move of a CalendarMoveLayout, one message at a time. Each message
 * advances the layout's scroller, and the change in y since the previous message is added to
 * moveOffset. It then sets the pager's visibility and requests layout. The same message is posted
 * again until the scroller finishes, so the loop is driven by the scroller's state shared with the
 * layout.
 */
package com.belrebex.qoffice.widget.date;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.belrebex.qoffice.biz.main.adapter.CalendarWeekAdapter;

class ScrollHandler extends Handler {
    final CalendarMoveLayout layout;

    ScrollHandler(CalendarMoveLayout layout) {
        this.layout = layout;
    }

    @Override
    public void handleMessage(Message message) {
        layout.scroller.computeScrollOffset();
        final int y = layout.scroller.getCurrY();
        // The delta is measured from lastScrollY, so that field must hold the scroller's start y
        // when the first message runs.
        int dy = y - layout.lastScrollY;
        layout.lastScrollY = y;
        if (dy != 0) {
            layout.moveOffset += dy;
            // In display mode 1, the pager stays visible only while it shows a
            // CalendarWeekAdapter. In every other mode it is made visible.
            if (layout.displayMode == 1) {
                if (layout.pager.getAdapter() instanceof CalendarWeekAdapter) {
                    layout.pager.setVisibility(View.VISIBLE);
                } else {
                    layout.pager.setVisibility(View.GONE);
                }
            } else {
                layout.pager.setVisibility(View.VISIBLE);
            }
            layout.requestLayout();
        }
        if (!layout.scroller.isFinished()) {
            layout.scrollHandler.sendEmptyMessage(message.what);
        }
    }
}
