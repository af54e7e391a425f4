/*
 * Callback for forwarding a received note to others: success shows the send_success string as a
 * toast through the activity, and the error override adds nothing of its own.
 */
package com.belrebex.qoffice.biz.note;

import android.content.Context;

import com.belrebex.framework.service.SimpleCallback;
import com.belrebex.uban.R;

/**
 * Result of forwarding a received note: success is confirmed with a toast.
 */
class OthersDispatchSuccessCallback extends SimpleCallback<Void> {
    final NoteFromOthersDetailsActivity activity;

    OthersDispatchSuccessCallback(NoteFromOthersDetailsActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    protected void onDataSuccess(Void data) {
        activity.showToast(activity.getString(R.string.send_success));
    }

    @Override
    protected void onDataException(int errorCode, String errorInfo) {
    }
}
