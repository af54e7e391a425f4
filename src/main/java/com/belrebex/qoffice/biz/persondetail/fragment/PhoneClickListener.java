/*
 * On click, sends SinFragment.phoneNumber, read at click time, to handlePhoneClick; the second
 * flag is always false, and the third is true only for an exactly 11-character number.
 */
package com.belrebex.qoffice.biz.persondetail.fragment;

import android.view.View;

class PhoneClickListener implements View.OnClickListener {
    final SinFragment fragment;
    PhoneClickListener(SinFragment f) {fragment = f;}

    @Override
    public void onClick(View v) {
        if (fragment.phoneNumber.length() == 11) {
            fragment.handlePhoneClick(fragment.phoneNumber, false, true);
        } else {
            fragment.handlePhoneClick(fragment.phoneNumber, false, false);
        }
    }
}
