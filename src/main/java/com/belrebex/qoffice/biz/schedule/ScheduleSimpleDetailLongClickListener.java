/*
 * Copies the text shown in the activity's schedule content view to the clipboard on a long press
 * and shows a copy-success toast.
 */
package com.belrebex.qoffice.biz.schedule;

import android.view.View;

import com.dragon.freeza.util.ToastUtils;
import com.belrebex.framework.prefs.ClipboardHelper;
import com.belrebex.uban.R;

class ScheduleSimpleDetailLongClickListener implements View.OnLongClickListener {
    final ScheduleSimpleDetailActivity activity;

    ScheduleSimpleDetailLongClickListener(ScheduleSimpleDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLongClick(View arg0) {
        ClipboardHelper.copy(activity.mScheduleContentTv.getText().toString());
        ToastUtils.show(activity, R.string.copy_success);
        // Consuming the press by returning true stops any context menu or other long-click
        // handling from following the copy.
        return true;
    }
}
