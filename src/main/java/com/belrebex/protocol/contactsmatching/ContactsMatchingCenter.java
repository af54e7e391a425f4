/*
 * Registering in the constructor ties each instance to the ContactsMatching push. Every
 * notifyGetMatchingPeople packet calls the subclass's hook, and the packet's content is not read.
 * Each new instance calls addProcessor again.
 */
package com.belrebex.protocol.contactsmatching;

import com.belrebex.aace.AaceManager;
import com.belrebex.aace.MessageProcessor;
import com.belrebex.aace.packet.Packet;

/**
 * Receives the "ContactsMatching" service's notifyGetMatchingPeople push once constructed: people
 * in the user's phone contacts have joined.
 */
public abstract class ContactsMatchingCenter {

    public ContactsMatchingCenter() {
        AaceManager.getInstance().addProcessor("ContactsMatching", "notifyGetMatchingPeople", new MessageProcessor() {
            @Override
            public void __process(Packet packet) {
                notifyGetMatchingPeople();
            }
        });
    }

    protected abstract void notifyGetMatchingPeople();
}
