/*
 * Handles a choice in the contact action dialog for one user: position 0 copies the user's mobile
 * number, position 1 starts a single phone call, and any other position only closes the dialog.
 * Every path closes callDialog exactly once.
 */
package com.belrebex.qoffice.biz.im;

import android.view.View;
import android.widget.AdapterView;

import com.belrebex.framework.prefs.ClipboardHelper;
import com.belrebex.framework.vo.contacts.UserVo;
import com.belrebex.qoffice.biz.umeet.SinglePhoneCallActivity;
import com.belrebex.qoffice.biz.umeet.floating.FloatService;
import com.belrebex.uban.R;

class ContactActionItemClickListener implements AdapterView.OnItemClickListener {

    final ChatDetailActivity activity;
    final UserVo user;

    ContactActionItemClickListener(ChatDetailActivity activity, UserVo user) {
        this.activity = activity;
        this.user = user;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions match the order of the dialog's items, so reordering the items means changing
        // these cases.
        switch (position) {
            case 0:
                ClipboardHelper.copy(activity, user.mobile);
                break;
            case 1:
                //通话
                if (FloatService.isRunning(activity)) {
                    activity.showToast(activity.getString(R.string.in_meeting_tips));
                    activity.callDialog.dismiss();
                    // Returning here skips the shared dismiss below, which would otherwise run a
                    // second time.
                    return;
                }
                // The uid is passed as a string together with the name and the mobile number.
                SinglePhoneCallActivity.start(activity, String.valueOf(user.uid), user.name, user.mobile);
                break;
            default:
                break;
        }

        activity.callDialog.dismiss();
    }
}
