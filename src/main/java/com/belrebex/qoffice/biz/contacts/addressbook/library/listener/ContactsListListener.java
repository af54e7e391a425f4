/*
 * Contract between a contact list view and its owner: the list calls one method per row tap and
 * one per long-press menu choice, and the owner decides what each does.
 */
package com.belrebex.qoffice.biz.contacts.addressbook.library.listener;

import android.app.Dialog;
import android.widget.ListView;

/**
 * Receives the clicks of a BaseContactsListView: a row (list position and id, headers
 * included) and an entry of the long-press menu (adapter position and menu index).
 */
public interface ContactsListListener {

    void onContactItemClick(ListView l, android.view.View v, int position, long id);

    void onContactMenuClick(Dialog dialog, int position, int index);
}
