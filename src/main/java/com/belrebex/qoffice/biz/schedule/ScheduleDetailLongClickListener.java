/*
 * Copies the text of the fragment's schedule content field to the clipboard on a long press and
 * confirms with a toast.
 */
package com.belrebex.qoffice.biz.schedule;

import android.view.View;

import com.dragon.freeza.util.ToastUtils;
import com.belrebex.framework.prefs.ClipboardHelper;
import com.belrebex.uban.R;

class ScheduleDetailLongClickListener implements View.OnLongClickListener {
    final ScheduleDetailFragment fragment;

    ScheduleDetailLongClickListener(ScheduleDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onLongClick(View arg0) {
        ClipboardHelper.copy(fragment.mScheduleContentEt.getText().toString());
        ToastUtils.show(fragment.getActivity(), R.string.copy_success);
        // Returning true consumes the long press, so no context menu or other long-click handling
        // follows the copy.
        return true;
    }
}
