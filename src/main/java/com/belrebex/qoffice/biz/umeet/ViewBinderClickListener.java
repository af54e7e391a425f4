/*
 * Butter Knife's DebouncingOnClickListener ignores a click that follows another too closely and
 * calls doClick for the rest. Here doClick forwards the view to GroupPhoneCallActivity.onClick,
 * and the binder is only stored.
 */
package com.belrebex.qoffice.biz.umeet;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ViewBinderClickListener extends DebouncingOnClickListener {

    final GroupPhoneCallActivity$$ViewBinder binder;
    final GroupPhoneCallActivity activity;

    ViewBinderClickListener(GroupPhoneCallActivity$$ViewBinder GroupPhoneCallActivity$$ViewBinder, GroupPhoneCallActivity groupPhoneCallActivity) {
        binder = GroupPhoneCallActivity$$ViewBinder;
        activity = groupPhoneCallActivity;
    }

    @Override
    public void doClick(View view) {
        activity.onClick(view);
    }
}
