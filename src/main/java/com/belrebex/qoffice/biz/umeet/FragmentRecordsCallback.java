/*
 * Receives the loaded phone record list from the data layer and hands it to
 * PhoneRecordsFragment.showRecords. onDataSuccess casts its untyped result, so the loader must
 * deliver a List of PhoneRecordVo.
 */
package com.belrebex.qoffice.biz.umeet;

import android.content.Context;

import com.belrebex.framework.prefs.DataCallback;
import com.belrebex.framework.vo.umeeting.PhoneRecordVo;

import java.util.List;

class FragmentRecordsCallback extends DataCallback {
    final PhoneRecordsFragment fragment;

    FragmentRecordsCallback(final PhoneRecordsFragment fragment, final Context context) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    public void onDataSuccess(final Object o) {
        this.onRecordsLoaded((List) o);
    }

    public void onRecordsLoaded(final List<PhoneRecordVo> list) {
        this.fragment.showRecords(list);
    }
}
