/*
 * Passes the public-service sync straight to the OpenPhoneManager from ServiceManager.
 */
package com.belrebex.framework.service.contacts.impl;

import com.belrebex.framework.service.ApiCallback;
import com.belrebex.framework.service.ServiceManager;
import com.belrebex.framework.service.contacts.IPublicServiceManager;

/**
 * The public service numbers are the open phones OpenPhoneManager keeps in the address book.
 */
public class PublicServiceManager implements IPublicServiceManager {

    /** The sync reports no result, so the callback is not called. */
    @Override
    public void syncPublicServicePhone(ApiCallback<Void> callback) {
        ServiceManager.getInstance().getOpenPhoneManager().syncOpenPhones();
    }
}
