/*
 * All fields are public and the sender fills them in after construction.
 */
package com.belrebex.framework.event;

/**
 * A pushed vote invitation; type 10008 invites to vote voteId sent by name.
 */
public class VoteInviteEvent {
    public int type;
    public String name;
    public String voteId;
}
