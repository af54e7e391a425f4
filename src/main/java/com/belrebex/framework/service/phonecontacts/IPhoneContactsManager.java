/*
 * Declares the asynchronous operations on the server copy: upload the list, fetch it, and delete
 * either every entry or selected ones. Each result or failure comes back through the given
 * ApiCallback.
 */
package com.belrebex.framework.service.phonecontacts;

import com.belrebex.framework.service.ApiCallback;
import com.belrebex.framework.vo.contacts.CloudContactVo;

import java.util.ArrayList;
import java.util.List;

/**
 * The cloud address book: the phone's contacts backed up on the server.
 */
public interface IPhoneContactsManager {

    void setUserPhoneData(List<CloudContactVo> list, ApiCallback<Void> callback);

    void getUserPhoneData(ApiCallback<List<CloudContactVo>> callback);

    void delAllUserPhoneData(ApiCallback<Void> callback);

    /**
     * Selected entries are named by their Long ids.
     */
    void delUserPhoneData(ArrayList<Long> list, ApiCallback<Void> callback);
}
