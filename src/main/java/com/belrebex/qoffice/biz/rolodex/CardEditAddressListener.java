/*
 * Click handler that forwards a tap to ActCardEditActivity.onAddressClick, passing the activity
 * itself as the Context.
 */
package com.belrebex.qoffice.biz.rolodex;

import android.content.Context;
import android.view.View;

class CardEditAddressListener implements View.OnClickListener {
    final ActCardEditActivity activity;

    CardEditAddressListener(ActCardEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onAddressClick((Context) activity);
    }
}
