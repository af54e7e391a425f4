/*
 * On confirmation, resets CenterFragment's avatar and closes its content dialog, but only when a
 * network is available. Otherwise it shows a no-network toast and the dialog stays open.
 */
package com.belrebex.qoffice.biz.main.fragment;

import com.dragon.freeza.util.NetworkUtils;
import com.belrebex.qoffice.widget.dialog.ConfirmDialog;
import com.belrebex.uban.R;

class NetworkCheckConfirmListener implements ConfirmDialog.ConfirmListener {
    final CenterFragment fragment;

    NetworkCheckConfirmListener(CenterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onConfirm() {
        if (!NetworkUtils.isNetworkAvailable(this.fragment.getActivity())) {
            this.fragment.showToast(this.fragment.getString(R.string.net_not_work));
        } else {
            this.fragment.resetAvatar();
            this.fragment.contentDialog.dismiss();
        }
    }
}
