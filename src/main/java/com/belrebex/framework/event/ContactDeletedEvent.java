/*
 * Holds the deleted contact so subscribers can tell which one to remove.
 */
package com.belrebex.framework.event;

import com.belrebex.framework.vo.contacts.CloudContactVo;

/**
 * A cloud contact was deleted.
 */
public class ContactDeletedEvent {
    public CloudContactVo contact;

    public ContactDeletedEvent(CloudContactVo contact) {
        this.contact = contact;
    }
}
