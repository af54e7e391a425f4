/*
 * Creates one shared ContactsLoader lazily on the first call. The method is synchronized so that
 * calls racing on first use get the same instance, which then lasts as long as the process.
 */
package com.belrebex.qoffice.biz.contacts.addressbook;

import com.belrebex.qoffice.biz.contacts.addressbook.library.loader.ContactsLoader;

/**
 * Holds the one loader of the phone's contacts.
 */
public class AddressBookManager {

    private static ContactsLoader contactsLoader;

    public static synchronized ContactsLoader getContactsLoader() {
        if (contactsLoader == null) {
            contactsLoader = new ContactsLoader();
        }
        return contactsLoader;
    }
}
