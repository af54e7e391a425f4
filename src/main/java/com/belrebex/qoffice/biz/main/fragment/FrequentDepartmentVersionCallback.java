/*
 * Stores a received frequent-department version in the "frequDepartment_version" preference. It
 * writes only when the value differs from the stored one, which defaults to 0.
 */
package com.belrebex.qoffice.biz.main.fragment;

import android.content.Context;

import com.dragon.freeza.util.AppPrefs;
import com.belrebex.framework.prefs.DataCallback;

class FrequentDepartmentVersionCallback extends DataCallback {
    final ContactsFragment fragment;

    FrequentDepartmentVersionCallback(ContactsFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    public void onDataSuccess(Object data) {
        saveFrequentVersion((Long) data);
    }

    public void saveFrequentVersion(Long version) {
        if (AppPrefs.getInstance().getLong(
                "frequDepartment_version", 0L) != version) {
            AppPrefs.getInstance().putLong("frequDepartment_version",version);
        }
    }
}
