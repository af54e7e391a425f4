/*
 * Debounced click listener built with ContactsDisplaySettingActivity and its view binder. Each
 * click the debouncing base lets through calls departmentAdvance on the activity.
 */
package com.belrebex.qoffice.biz.setting.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class DepartmentAdvanceClickListener extends DebouncingOnClickListener {

    final ContactsDisplaySettingActivity$$ViewBinder binder;
    final ContactsDisplaySettingActivity activity;

    DepartmentAdvanceClickListener(ContactsDisplaySettingActivity$$ViewBinder binder, ContactsDisplaySettingActivity activity) {
        this.binder = binder;
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        activity.departmentAdvance();
    }
}
