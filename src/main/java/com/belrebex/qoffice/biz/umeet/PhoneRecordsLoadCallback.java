/*
 * DataCallback for loading phone records. A successful result is cast to a list of PhoneRecordVo
 * and passed straight to the fragment's showRecords. Errors are left to DataCallback's own
 * handling.
 */
package com.belrebex.qoffice.biz.umeet;

import android.content.Context;

import com.belrebex.framework.prefs.DataCallback;
import com.belrebex.framework.vo.umeeting.PhoneRecordVo;

import java.util.List;

class PhoneRecordsLoadCallback extends DataCallback {

    PhoneRecordsLoadCallback(PhoneRecordsFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    final PhoneRecordsFragment fragment;

    @Override
    public void onDataSuccess(Object data) {
        showRecords((List<PhoneRecordVo>) data);
    }

    public void showRecords(List<PhoneRecordVo> records) {
        fragment.showRecords(records);
    }
}
