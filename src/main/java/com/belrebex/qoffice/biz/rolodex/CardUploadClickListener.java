/*
 * Tap handler that sends the shown card to the upload flow. It logs an analytics event, deletes
 * the card's local record, starts ActUploadList with the card's single picture path and closes the
 * screen.
 */
package com.belrebex.qoffice.biz.rolodex;

import android.view.View;

import com.belrebex.framework.database.DatabaseManager;

class CardUploadClickListener implements View.OnClickListener {
    final ActCardShow activity;

    CardUploadClickListener(ActCardShow activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        com.umeng.analytics.MobclickAgent.onEvent(activity, "namecard_identification_upload");
        DatabaseManager.getInstance().getDbRolodexManager().delete(activity.cardInfo);
        // cardInfo still holds the picture path in memory after its database record is deleted.
        String[] array = {activity.cardInfo.getPicPath()};
        ActUploadList.start(activity, array);
        activity.finish();
    }
}
