/*
 * On confirmation, closes the dialog and copies the phone_num string resource to the clipboard for
 * CenterFragment.
 */
package com.belrebex.qoffice.biz.main.fragment;

import com.belrebex.framework.prefs.ClipboardHelper;
import com.belrebex.qoffice.widget.dialog.ConfirmDialog;
import com.belrebex.uban.R;

class PhoneNumberConfirmListener implements ConfirmDialog.ConfirmListener {
    final CenterFragment fragment;
    final ConfirmDialog dialog;

    PhoneNumberConfirmListener(CenterFragment fragment, ConfirmDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onConfirm() {
        this.dialog.dismiss();
        // The copied text is fixed by the resource and is not taken from the dialog.
        ClipboardHelper.copy(this.fragment.getActivity(), this.fragment.getString(R.string.phone_num));
    }
}
