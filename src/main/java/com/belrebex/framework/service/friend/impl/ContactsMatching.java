/*
 * Routes the contacts-matching callback for matched people to the friend manager, which then
 * updates its matched contacts.
 */
package com.belrebex.framework.service.friend.impl;

import com.belrebex.protocol.contactsmatching.ContactsMatchingCenter;
import com.belrebex.framework.service.ServiceManager;

public class ContactsMatching extends ContactsMatchingCenter {

	@Override
	protected void notifyGetMatchingPeople() {
		ServiceManager.getInstance().getFriendManager().updateContactMatched();
	}

}
