/*
 * A LinearLayoutManager subtype that adds no behaviour of its own. Its one constructor hands every
 * argument to the base class.
 */
package com.belrebex.qoffice.biz.task.tasklist.other;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * Linear layout manager for the task list; it measures to its content (the support library's
 * auto-measure).
 */
public class WrapContentLinearLayoutManager extends LinearLayoutManager {

    public WrapContentLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        // orientation is LinearLayoutManager.VERTICAL or HORIZONTAL, and reverseLayout true lays
        // items out from the end.
        super(context, orientation, reverseLayout);
    }
}
