/*
 * Stores the card list delivered by an ApiCallback on the main activity and redraws it using the
 * list type saved in preferences.
 */
package com.belrebex.qoffice.biz.rolodex;

import com.dragon.freeza.util.AppPrefs;
import com.belrebex.framework.database.generator.RolodexInfo;
import com.belrebex.framework.service.ApiCallback;

import java.util.List;

class RolodexListCallback implements ApiCallback {
    final RolodexMainActivity activity;

    RolodexListCallback(RolodexMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDataReceived(Object obj) {
        List cards = (List) obj;

        setCards(cards);
    }

    public void setCards(List<RolodexInfo> cards) {
        // The new list is stored before setListType is called with the saved Rolodex_list_type
        // value.
        activity.rolodexList = cards;
        int value = AppPrefs.getInstance().getInt("Rolodex_list_type");
        activity.setListType(value);
    }

    @Override
    public void onProgress(Object arg0, int arg1) {

    }

    @Override
    public void onException(int code, String msg) {

    }
}
