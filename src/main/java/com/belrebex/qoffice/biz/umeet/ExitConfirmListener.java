/*
 * When the user confirms the network dialog, the listener closes it and then checks connectivity.
 * With a network, message 7 is posted to the call handler; without one, the floating service
 * starts and the activity finishes.
 */
package com.belrebex.qoffice.biz.umeet;

import com.dragon.freeza.util.NetworkUtils;
import com.belrebex.qoffice.biz.umeet.floating.FloatService;
import com.belrebex.qoffice.widget.dialog.ConfirmDialog;

class ExitConfirmListener implements ConfirmDialog.ConfirmListener {

    ExitConfirmListener(GroupPhoneCallActivity activity) {
        this.activity = activity;
    }

    final GroupPhoneCallActivity activity;

    @Override
    public void onConfirm() {
        activity.networkDialog.dismiss();
        if (NetworkUtils.isNetworkAvailable(activity)) {
            activity.callHandler.sendMessage(
                    activity.callHandler.obtainMessage(7));
        } else {
            // The floating service is started before finish so that it is running once the
            // activity is gone.
            FloatService.start(activity);
            activity.finish();
        }
    }
}
