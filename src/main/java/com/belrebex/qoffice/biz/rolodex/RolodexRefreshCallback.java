/*
 * Replaces the main activity's card list with freshly delivered data and redraws it in the saved
 * list type, keeping the scroll position.
 */
package com.belrebex.qoffice.biz.rolodex;

import com.dragon.freeza.util.AppPrefs;
import com.belrebex.framework.database.generator.RolodexInfo;
import com.belrebex.framework.service.ApiCallback;

import java.util.List;

class RolodexRefreshCallback implements ApiCallback {
    final RolodexMainActivity activity;

    RolodexRefreshCallback(RolodexMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDataReceived(Object arg0) {
        List cards = (List) arg0;

        refreshCards(cards);
    }

    public void refreshCards(List<RolodexInfo> cards) {
        // The first visible row is read before the rebuild and restored afterwards, e.g. row 12
        // stays at the top instead of jumping back to 0.
        int pos = activity.listView.getFirstVisiblePosition();
        activity.rolodexList = cards;
        int value = AppPrefs.getInstance().getInt("Rolodex_list_type");
        activity.setListType(value);
        activity.listView.setSelection(pos);
    }

    @Override
    public void onProgress(Object arg0, int arg1) {

    }

    @Override
    public void onException(int code, String msg) {

    }
}
