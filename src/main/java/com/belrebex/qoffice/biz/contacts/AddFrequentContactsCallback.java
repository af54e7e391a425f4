/*
 * Ties a data request to SelectPersonActivity: success hides the progress and closes the activity,
 * while failure keeps it open.
 */
package com.belrebex.qoffice.biz.contacts;

import android.content.Context;

import com.belrebex.framework.prefs.DataCallback;

/**
 * Closes SelectPersonActivity once the request succeeds. On failure it only hides the progress.
 */
class AddFrequentContactsCallback extends DataCallback {
    final SelectPersonActivity activity;

    AddFrequentContactsCallback(SelectPersonActivity selectpersonactivity, Context context) {
        super(context);
        activity = selectpersonactivity;
    }

    @Override
    public void onDataSuccess(Object obj)
    {
        // The cast only works when the result is null, because Void has no instances.
        onFinished((Void)obj);
    }

    public void onFinished(Void void1)
    {
        activity.dismissProgress();
        activity.finish();
    }

    @Override
    public void onException(int i, String s)
    {
        // The base handling runs first, then the progress is hidden, and the picker stays open.
        super.onException(i, s);
        activity.dismissProgress();
    }
}
