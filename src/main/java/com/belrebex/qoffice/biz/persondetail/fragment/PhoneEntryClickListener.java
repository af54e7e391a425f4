/*
 * Applies the same click rule to one map entry's value: the value goes to handlePhoneClick with
 * the third flag true only when it is exactly 11 characters long.
 */
package com.belrebex.qoffice.biz.persondetail.fragment;

import android.view.View;

import java.util.Map;

class PhoneEntryClickListener implements View.OnClickListener {
    final SinFragment   fragment;
    final Map.Entry entry;
    PhoneEntryClickListener(SinFragment f, Map.Entry e){
        fragment = f;
        entry = e;
    }

    @Override
    public void onClick(View v) {
        // Because the entry is raw, its value must be cast to String; a non-String value would
        // throw ClassCastException at click time.
        if (((String) entry.getValue()).length() == 11) {
            fragment.handlePhoneClick(((String) entry.getValue()), false, true);
        } else {
            fragment.handlePhoneClick(((String) entry.getValue()), false, false);
        }
    }
}
