/*
 * Declares the frequent-contacts operations over one shared list. A contacts sync in
 * ContactManager calls init again once the colleagues have been rewritten.
 */
package com.belrebex.framework.service.contacts;

import com.belrebex.framework.service.ApiCallback;
import com.belrebex.framework.vo.contacts.FrequentUserVo;

import java.util.List;

/**
 * The user's frequent contacts. getFrequentList gives the one list this manager keeps up to date;
 * FrequentContactsEvent is posted when it changed.
 */
public interface IFrequentContactsManager {

    /** Loads the list kept from the last session. */
    void init();

    void recycle();

    List<FrequentUserVo> getFrequentList();

    boolean isFrequent(String uid);

    void addFrequentContacts(List<String> uids, ApiCallback<Void> callback);

    void delFrequentContacts(long uid, ApiCallback<Void> callback);

    /** Fetches the list from the server. */
    void syncFrequentContacts(boolean force, ApiCallback<Void> callback);
}
