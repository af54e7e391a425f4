package com.belrebex.framework.service.contacts;

import com.belrebex.framework.service.ApiCallback;

/**
 * The organisations' public service numbers in the phone's address book.
 */
public interface IPublicServiceManager {

    /** Brings the numbers up to date in the background; callback may be null. */
    void syncPublicServicePhone(ApiCallback<Void> callback);
}
