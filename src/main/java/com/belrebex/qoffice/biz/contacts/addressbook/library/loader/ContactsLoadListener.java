/*
 * Each ContactsLoader.load call ends in exactly one of these two methods, chosen by whether the
 * query produced a list.
 */
package com.belrebex.qoffice.biz.contacts.addressbook.library.loader;

import java.util.List;

/**
 * Told on the main thread when a ContactsLoader load ends; the list holds CloudContactVo.
 */
public interface ContactsLoadListener {

    void onContactsLoadSuccess(List list, ContactsLoader.LoadType type);

    void onContactsLoadFailed(ContactsLoader.LoadType type);
}
