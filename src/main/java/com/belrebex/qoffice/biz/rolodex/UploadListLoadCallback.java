/*
 * Builds a new CradUploadAdapter from the delivered card list and sets it on the upload screen's
 * list. UploadListCallback later refills the adapter stored here on each reload.
 */
package com.belrebex.qoffice.biz.rolodex;

import com.belrebex.framework.database.generator.BCradInfo;
import com.belrebex.framework.service.ApiCallback;
import com.belrebex.qoffice.biz.rolodex.adapter.CradUploadAdapter;

import java.util.List;

class UploadListLoadCallback implements ApiCallback {
    final ActUploadList activity;

    UploadListLoadCallback(ActUploadList activity) {
        this.activity = activity;
    }

    @Override
    public void onDataReceived(Object arg0) {
        List cards = (List) arg0;
        onCardsLoaded(cards);
    }

    public void onCardsLoaded(List<BCradInfo> cards) {
        // The activity is passed twice, for the adapter's second and third constructor arguments.
        activity.adapter = new CradUploadAdapter(cards, activity, activity);
        activity.listView.setAdapter(activity.adapter);
    }

    @Override
    public void onProgress(Object arg0, int arg1) {

    }

    @Override
    public void onException(int code, String msg) {

    }
}
