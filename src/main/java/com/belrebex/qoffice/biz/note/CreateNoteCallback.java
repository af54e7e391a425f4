/*
 * Handles the server reply to creating a note from the editor activity: on success it shows a
 * toast, hides progress and closes with result -1; on failure it re-enables the send button.
 */
package com.belrebex.qoffice.biz.note;

import android.content.Context;

import com.belrebex.framework.service.SimpleCallback;
import com.belrebex.uban.R;

class CreateNoteCallback extends SimpleCallback{

    final AddNewNoteActivity activity;

    CreateNoteCallback(AddNewNoteActivity addNewNoteActivity,
                       Context context) {
        super(context);
        this.activity = addNewNoteActivity;
    }

    @Override
    protected void onDataSuccess(Object voidR) {
        onCreateSuccess((Void) voidR);
    }
    @Override
    protected void onDataException(int errorCode, String errorMsg) {
        activity.sendButton.setClickable(true);
        if (errorCode == 552) {
            activity.showToast(activity.getString(R.string.account_no_msg_have_time));
            activity.setResult(-1);
            activity.finish();
        } else if (errorCode == 553) {
            activity.showToast(activity.getString(R.string.account_no_time_have_msg));
            activity.setResult(-1);
            activity.finish();
        } else if (errorCode == 554) {
            activity.showToast(activity.getString(R.string.account_no_msg_and_time));
            activity.setResult(-1);
            activity.finish();
        }
    }

    protected void onCreateSuccess(Void voidR) {
        activity.showToast(activity.getString(R.string.create_successful));
        activity.hideProgress();
        activity.setResult(-1);
        activity.finish();
    }
}
