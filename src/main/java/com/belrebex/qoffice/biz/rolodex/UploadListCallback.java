/*
 * Puts a reloaded card list into the existing upload adapter, redraws it and scrolls to the
 * position given at construction.
 */
package com.belrebex.qoffice.biz.rolodex;

import com.belrebex.framework.database.generator.BCradInfo;
import com.belrebex.framework.service.ApiCallback;

import java.util.List;

class UploadListCallback implements ApiCallback {
    final ActUploadList adapterOwner;
    final int position;

    UploadListCallback(ActUploadList adapterOwner, int position) {
        this.adapterOwner = adapterOwner;
        this.position = position;
    }

    @Override
    public void onDataReceived(Object arg0) {
        List cards = (List) arg0;
        onCardsLoaded(cards);
    }

    public void onCardsLoaded(List<BCradInfo> cards) {
        adapterOwner.adapter.setCards(cards);
        adapterOwner.adapter.notifyDataSetChanged();
        // setSelection comes after notifyDataSetChanged so the position applies to the new data.
        adapterOwner.listView.setSelection(position);
    }

    @Override
    public void onProgress(Object arg0, int arg1) {

    }

    @Override
    public void onException(int code, String msg) {

    }
}
