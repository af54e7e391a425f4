/*
 * Tap handler on the card show screen: it logs an analytics event, opens the edit screen for the
 * shown card's uuid and closes the show screen.
 */
package com.belrebex.qoffice.biz.rolodex;

import android.view.View;

class CardInputClickListener implements View.OnClickListener {
    final ActCardShow activity;

    CardInputClickListener(ActCardShow activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        com.umeng.analytics.MobclickAgent.onEvent(activity, "namecard_identification_input");
        ActCardEditActivity.start(activity, activity.cardInfo.getUuId());
        activity.finish();
    }
}
