/*
 * Callback for a contacts request whose success carries no data. Success does nothing, and
 * failures fall to DataCallback's own handling because no exception method is overridden.
 */
package com.belrebex.qoffice.biz.main.fragment;

import android.content.Context;

import com.belrebex.framework.prefs.DataCallback;

class ContactsVoidCallback extends DataCallback {
    final ContactsFragment fragment;

    ContactsVoidCallback(ContactsFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }
    @Override
    public void onDataSuccess(Object data) {
        handleEmptyResult((Void) data);
    }

    public void handleEmptyResult(Void result) {
    }
}
