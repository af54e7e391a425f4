/*
 * Holds NoteFromMeDetailsActivity only to show a toast through it; nothing on the screen changes
 * for either outcome.
 */
package com.belrebex.qoffice.biz.note;

import android.content.Context;

import com.belrebex.framework.service.SimpleCallback;
import com.belrebex.uban.R;

/**
 * Result of forwarding the user's own note: success is confirmed with a toast.
 */
class DispatchSuccessCallback extends SimpleCallback<Void> {
    final NoteFromMeDetailsActivity activity;

    DispatchSuccessCallback(NoteFromMeDetailsActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    protected void onDataSuccess(Void data) {
        activity.showToast(activity.getString(R.string.send_success));
    }

    /**
     * Errors are swallowed here, with no toast and no change of state.
     */
    @Override
    protected void onDataException(int errorCode, String errorInfo) {
    }
}
