/*
 * Takes a card list delivered through ApiCallback and shows it on the ActUploadList screen. It
 * builds a new CradUploadAdapter over that list, with the activity filling two of the adapter's
 * constructor arguments. It then attaches the adapter to the activity's list view.
 */
package com.belrebex.qoffice.biz.rolodex;

import com.belrebex.framework.database.generator.BCradInfo;
import com.belrebex.framework.service.ApiCallback;
import com.belrebex.qoffice.biz.rolodex.adapter.CradUploadAdapter;

import java.util.List;

class CardListCallback implements ApiCallback {

    final ActUploadList uploadList;

    CardListCallback(ActUploadList uploadList) {
        this.uploadList = uploadList;
    }

    @Override
    public void onDataReceived(Object object) {
        // The payload must be a List of BCradInfo. The cast is unchecked, so a wrong element type
        // only shows up when the adapter reads an item.
        List<BCradInfo> cards = (List<BCradInfo>) object;
        showCards(cards);
    }

    @Override
    public void onException(int errCode, String errMsg) {

    }

    @Override
    public void onProgress(Object data, int percent) {

    }

    /**
     * Each call replaces the activity's adapter field, so a second delivery discards the previous
     * list instead of merging with it.
     */
    public void showCards(List<BCradInfo> cards) {
        uploadList.adapter = new CradUploadAdapter(cards, uploadList, uploadList);
        uploadList.listView.setAdapter(uploadList.adapter);
    }
}
