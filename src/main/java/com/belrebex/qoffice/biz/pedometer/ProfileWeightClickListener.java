/*
 * Debounced click handler, created by the view binder, that opens weight entry on the profile
 * activity.
 */
package com.belrebex.qoffice.biz.pedometer;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ProfileWeightClickListener extends DebouncingOnClickListener {
    final ProfileActivity$$ViewBinder binder;
    final ProfileActivity activity;

    ProfileWeightClickListener(ProfileActivity$$ViewBinder binder, ProfileActivity activity) {
        this.binder = binder;
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        activity.setWeight();
    }
}
