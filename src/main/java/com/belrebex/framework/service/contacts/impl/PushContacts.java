/*
 * Registers, in its constructor, a processor for the "Contacts" service's notifyChange push; each
 * push with code 0 starts a forced contacts sync and posts the push's text on the EventBus.
 */
package com.belrebex.framework.service.contacts.impl;

import com.belrebex.aace.AaceManager;
import com.belrebex.aace.MessageProcessor;
import com.belrebex.aace.packet.Packet;
import com.belrebex.framework.event.ContactEvent;
import com.belrebex.framework.service.ServiceManager;
import com.belrebex.protocol.RpcBody;

import de.greenrobot.event.EventBus;

/**
 * Receives the "Contacts" service's notifyChange push once constructed: the organisations'
 * contacts changed, with a text for the user. Syncs them and posts the text as a ContactEvent.
 */
public class PushContacts {

    public PushContacts() {
        AaceManager.getInstance().addProcessor("Contacts", "notifyChange", new MessageProcessor() {
            @Override
            public void __process(Packet packet) {
                RpcBody body = new RpcBody(packet);
                // The text is read before the code is checked; pushes with a nonzero code are
                // dropped without syncing or posting.
                String content = body.string();
                if (body.code == 0) {
                    // Forced, and with no callback to answer.
                    ServiceManager.getInstance().getContactManager().syncContacts(true, null);
                    ContactEvent event = new ContactEvent();
                    event.content = content;
                    EventBus.getDefault().post(event);
                }
            }
        });
    }
}
