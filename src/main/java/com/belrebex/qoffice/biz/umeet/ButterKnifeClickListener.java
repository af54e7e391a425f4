/*
 * Forwards each click that passes DebouncingOnClickListener's debounce to
 * GroupPhoneCallActivity.onClick with the clicked view. The activity decides what the click does,
 * and the stored binder is not used in doClick.
 */
package com.belrebex.qoffice.biz.umeet;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ButterKnifeClickListener extends DebouncingOnClickListener {
    final GroupPhoneCallActivity$$ViewBinder binder;
    final GroupPhoneCallActivity activity;

    ButterKnifeClickListener(final GroupPhoneCallActivity$$ViewBinder binder, final GroupPhoneCallActivity activity) {
        this.binder = binder;
        this.activity = activity;
    }

    @Override
    public void doClick(final View view) {
        activity.onClick(view);
    }
}
