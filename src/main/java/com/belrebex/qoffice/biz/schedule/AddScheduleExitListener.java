/*
 * Closes the fragment's host activity once the user confirms the exit dialog; nothing is saved on
 * this path.
 */
package com.belrebex.qoffice.biz.schedule;

import com.belrebex.qoffice.widget.dialog.ConfirmDialog;

class AddScheduleExitListener implements ConfirmDialog.ConfirmListener {
    final AddScheduleFragment fragment;

    AddScheduleExitListener(AddScheduleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onConfirm() {
        fragment.getActivity().finish();
    }

}
