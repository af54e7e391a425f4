/*
 * Closes the host activity of the schedule fragment once the user confirms the dialog; nothing is
 * saved here.
 */
package com.belrebex.qoffice.biz.schedule;

import com.belrebex.qoffice.widget.dialog.ConfirmDialog;

class ScheduleConfirmListener implements ConfirmDialog.ConfirmListener{
    final AddScheduleFragment fragment;
    ScheduleConfirmListener(AddScheduleFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onConfirm() {
        fragment.getActivity().finish();
    }
}
