/*
 * A mutable notice about one conversation. The constructor sets only cid, and the sender then sets
 * whichever flags apply. Every flag starts false and memberId starts null.
 */
package com.belrebex.framework.event;

/**
 * The conversation list changed; cid names the conversation concerned, or is empty.
 */
public class ConversationChangeEvent {
    public String cid;
    /** The conversation was deleted, quit or unfollowed; its chat screen closes. */
    public boolean closed;
    /** A member who left or was removed. */
    public String memberId;
    public boolean removed;
    public boolean backgroundChanged;
    public boolean nameChanged;
    public boolean skipRefresh;

    public ConversationChangeEvent(String cid) {
        this.cid = cid;
    }
}
