/*
 * Back control of AttenderListActivity: a tap finishes that activity and sets no result.
 */
package com.belrebex.qoffice.biz.note;

import android.view.View;

class AttenderBackClickListener implements View.OnClickListener {
    final AttenderListActivity activity;

    AttenderBackClickListener(AttenderListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
