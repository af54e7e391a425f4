/*
 * Forwards clicks on a GroupPhoneCallActivity view to the activity. The debouncing base's onClick
 * decides whether each tap reaches doClick.
 */
package com.belrebex.qoffice.biz.umeet;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * This works the same as ViewBinderClickListener: every click is forwarded, with debouncing, to
 * the activity's onClick.
 */
class HostAvatarClickListener extends DebouncingOnClickListener {

    final GroupPhoneCallActivity$$ViewBinder binder;
    final GroupPhoneCallActivity activity;

    HostAvatarClickListener(GroupPhoneCallActivity$$ViewBinder GroupPhoneCallActivity$$ViewBinder, GroupPhoneCallActivity groupPhoneCallActivity) {
        binder = GroupPhoneCallActivity$$ViewBinder;
        activity = groupPhoneCallActivity;
    }

    @Override
    public void doClick(View view) {
        // Passes the tapped view on unchanged, so the activity's onClick handles it by the view.
        activity.onClick(view);
    }
}
