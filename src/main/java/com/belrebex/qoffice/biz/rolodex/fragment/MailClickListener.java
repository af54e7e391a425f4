/*
 * Opens the mail composer for a clicked row, taking the recipient name from the card and the other
 * value from the clicked view's tag, which must be set.
 */
package com.belrebex.qoffice.biz.rolodex.fragment;

import android.view.View;

import com.belrebex.mail.activity.detail.MailWriteActivity;

class MailClickListener implements View.OnClickListener {
    final RolodexInfoFragment owner;

    MailClickListener(RolodexInfoFragment owner) {
        this.owner = owner;
    }
    @Override
    public void onClick(View v) {
        MailWriteActivity.start(owner.getActivity(), owner.cardInfo.getName(), v.getTag().toString());
    }
}
