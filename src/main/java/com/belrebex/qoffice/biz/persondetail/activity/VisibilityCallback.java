/*
 * Shows the activity's hint view when the request reports false; a true result leaves the view
 * unchanged.
 */
package com.belrebex.qoffice.biz.persondetail.activity;

import android.content.Context;
import android.view.View;

import com.belrebex.framework.prefs.DataCallback;

class VisibilityCallback extends DataCallback<Boolean> {
    final PersonDetailActivity activity;

    VisibilityCallback(PersonDetailActivity activity, Context ctx) {
        super(ctx);
        this.activity = activity;
    }

    @Override
    public void onDataSuccess(Boolean flag) {
        // The view is only ever made visible here and is never hidden again.
        if (!flag) {
            activity.hintView.setVisibility(View.VISIBLE);
        }
    }
}
